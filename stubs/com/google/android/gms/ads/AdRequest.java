// Stand-in for Google Mobile Ads (AdMob), which is not rebuilt here: an ad request with its keywords.
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

public final class AdRequest {
    /** The stand-in's "no fill" error code, reported for a load without a unit id. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private final List<String> mKeywords;

    private AdRequest(List<String> keywords) {
        mKeywords = keywords;
    }

    public static final class Builder {
        private final List<String> mKeywords = new ArrayList<String>();

        public Builder addKeyword(String keyword) {
            mKeywords.add(keyword);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(new ArrayList<String>(mKeywords));
        }
    }
}
