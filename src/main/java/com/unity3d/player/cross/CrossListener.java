package com.unity3d.player.cross;

/** Receives the cross-promotion config once the request to the server has finished, or failed with the defaults. */
public interface CrossListener {
    void OnRequestCrossFinish(boolean bshowcrossButton, boolean bshowcrossTab, boolean bshowmorecrossTab,
            String gobackUrl, String tabUrl, String moretabUrl, int freetimes, boolean bshowyoutubetab,
            String youtubetaburl, int hours, boolean bmoneyfirst);
}
