/*
 * onCreate lets the base activity set up first, then calls UnityUtils.InitActivity, then posts a
 * RequestAwsEvent on the default EventBus. The remaining overrides hand fixed values to the base
 * activity: the folder "game" and file "game.dat", a countdown of 3, debug on, and empty strings
 * for the guide icon and description URLs.
 */
package unity.template;

import android.os.Bundle;

import com.unity3d.player.UnityApplication;
import com.unity3d.player.UnityPlayeAppActivity;
import com.unity3d.player.UnityUtils;
import com.unity3d.player.events.RequestAwsEvent;

import org.greenrobot.eventbus.EventBus;

/** The game's launcher activity: it joins the bridge to the game's scripts and asks for the cross-promotion config. */
public class GameActivity extends UnityPlayeAppActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnityUtils.InitActivity(this);
        // The cast requires the manifest's Application to extend UnityApplication, or it throws
        // ClassCastException.
        UnityApplication application = (UnityApplication) getApplication();
        // The application goes in twice: as the request's context, and as the CrossListener that
        // receives the config.
        EventBus.getDefault().post(new RequestAwsEvent(application, application));
    }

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
