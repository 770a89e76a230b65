package unity.template;

import com.unity3d.player.UnityPlayeAppActivity;

/** The game's launcher activity. */
public class GameActivity extends UnityPlayeAppActivity {
    @Override public void DoStartGame() { }
    @Override public Class<?> GetGameEmuClass() { return GameActivity.class; }
    @Override public String GetGameFilePath() { return "game"; }
    @Override public String GetGameFileName() { return "game.dat"; }
    @Override public String GetGameGuideIconUrl() { return ""; }
    @Override public boolean IsDebug() { return true; }
    @Override public String GetFacebookPageUrl() { return getString(R.string.facebook_page_url); }
    @Override public int CountDownTimes() { return 3; }
    @Override public String GetGameDescriptionUrl() { return ""; }
}
