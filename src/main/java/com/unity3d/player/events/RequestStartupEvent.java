/*
 * Mirrors CrossListener.OnRequestCrossFinish: the same eleven values, with the same names and in
 * the same order, held as public, mutable fields. The strings are stored as given, null included.
 */
package com.unity3d.player.events;

/** The cross-promotion config that the server answered, as UnityApplication.OnRequestCrossFinish hands it on. */
public class RequestStartupEvent {
    public boolean bshowcrossButton;
    public boolean bshowcrossTab;
    public boolean bshowmorecrossTab;
    public String gobackUrl;
    public String tabUrl;
    public String moretabUrl;
    public int freetimes;
    public boolean bshowyoutubetab;
    public String youtubetaburl;
    public int hours;
    public boolean bmoneyfirst;

    /**
     * Arguments are positional, and five are booleans, four Strings and two ints, so swapping two
     * of the same type still compiles; match the order of OnRequestCrossFinish.
     */
    public RequestStartupEvent(boolean bshowcrossButton, boolean bshowcrossTab, boolean bshowmorecrossTab,
            String gobackUrl, String tabUrl, String moretabUrl, int freetimes, boolean bshowyoutubetab,
            String youtubetaburl, int hours, boolean bmoneyfirst) {
        this.bshowcrossButton = bshowcrossButton;
        this.bshowcrossTab = bshowcrossTab;
        this.bshowmorecrossTab = bshowmorecrossTab;
        this.gobackUrl = gobackUrl;
        this.tabUrl = tabUrl;
        this.moretabUrl = moretabUrl;
        this.freetimes = freetimes;
        this.bshowyoutubetab = bshowyoutubetab;
        this.youtubetaburl = youtubetaburl;
        this.hours = hours;
        this.bmoneyfirst = bmoneyfirst;
    }
}
