// Stand-in for Google Mobile Ads (AdMob), which is not rebuilt here: the reward that a watched video earns.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
