/*
 * The constructor takes one object that is both a click listener and a RatingListener, through an
 * intersection-type generic, and keeps it under both types. Only the resource-id overload of
 * setContentView wires the views, so the layout must contain rate_cancel and rate_bar.
 */
package com.unity3d.player.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.unity3d.player.rate.ProperRatingBar;
import com.unity3d.player.rate.RatingListener;

import unity.template.R;

/** The rate dialog: its stars and cancel button go to the listener once the layout is set. */
public class RateDialog extends Dialog {
    private final View.OnClickListener mClickListener;
    private final RatingListener mRatingListener;

    public <T extends View.OnClickListener & RatingListener> RateDialog(Context context, T listener) {
        super(context);
        mClickListener = listener;
        mRatingListener = listener;
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // findViewById returns null for an id the layout lacks, which would throw
        // NullPointerException here.
        findViewById(R.id.rate_cancel).setOnClickListener(mClickListener);
        ((ProperRatingBar) findViewById(R.id.rate_bar)).setListener(mRatingListener);
    }
}
