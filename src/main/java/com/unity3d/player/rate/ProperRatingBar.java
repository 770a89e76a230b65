/*
 * A horizontal LinearLayout that creates five star TextViews in its constructor, and each star's
 * click handler remembers its own rating from 1 to 5. A tap stores that rating, gives the picked
 * color to every star up to it and the unpicked color to the rest, then notifies the listener if
 * one is set. The rating starts at 0, and only a tap changes it.
 */
package com.unity3d.player.rate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Five tappable stars: a tap picks that many and tells the listener. */
public class ProperRatingBar extends LinearLayout {
    private static final int STARS = 5;
    private static final int COLOR_PICKED = 0xFFFFB300;
    private static final int COLOR_UNPICKED = 0xFF9E9E9E;

    private int mRating = 0;
    private RatingListener mListener;

    /**
     * This two-argument constructor is the one that layout inflation calls, so the bar can be
     * declared in XML.
     */
    public ProperRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < STARS; i++) {
            // Copied into a final local because the loop variable i cannot be captured by the
            // anonymous listener; the third star gets rating 3.
            final int rating = i + 1;
            TextView star = new TextView(context);
            star.setText("\u2605");
            star.setTextSize(36);
            star.setTextColor(COLOR_UNPICKED);
            star.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mRating = rating;
                    // With mRating 3, children 0 to 2 take the picked color and 3 to 4 the
                    // unpicked one; the cast assumes the stars are the bar's only children.
                    for (int j = 0; j < STARS; j++) {
                        ((TextView) getChildAt(j)).setTextColor(j < mRating ? COLOR_PICKED : COLOR_UNPICKED);
                    }
                    // The listener is optional; without one, a tap still repaints the stars and
                    // updates getRating.
                    if (mListener != null) {
                        mListener.onRatePicked(ProperRatingBar.this);
                    }
                }
            });
            addView(star);
        }
    }

    public int getRating() {
        return mRating;
    }

    public void setListener(RatingListener listener) {
        mListener = listener;
    }
}
