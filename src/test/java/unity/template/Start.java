package unity.template;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.unity3d.player.Host;
import com.unity3d.player.UnityApplication;
import com.unity3d.player.db.Dbutils;

import com.unity3d.player.events.RequestStartupEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * The start, with Robolectric as the Android host: the Application (the manifest's, or the Mediation one) and the
 * launcher Activity are created and resumed, and the config that the launcher asked for is printed;
 * -Drobolectric.logging=stdout prints their log. Surefire's default includes skip this class.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        launch();
    }

    @Test
    @org.robolectric.annotation.Config(application = MediationApplication.class)
    public void mediation() throws Exception {
        launch();
    }

    private static void launch() throws Exception {
        UnityApplication app = (UnityApplication) RuntimeEnvironment.getApplication();
        System.out.println("[start] database " + ((android.database.sqlite.SQLiteDatabase) app.GetDb().getRawDatabase()).getPath() + ", rating row " + (Dbutils.GetRateDb(app) != null)
                + ", EventBus registered " + EventBus.getDefault().isRegistered(app));
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        System.out.println("[start] application " + app.getClass().getName() + ", launcher " + intent.getComponent());
        // the launcher asks for the cross-promotion config when it is created (answered from -Dlambda.response)
        Host.Recorder config = new Host.Recorder();
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        System.out.println("[start] resumed " + activity.getClass().getName() + ", title " + activity.getTitle());

        RequestStartupEvent e = config.await(RequestStartupEvent.class);
        EventBus.getDefault().unregister(config);
        System.out.println("[start] config: cross button " + e.bshowcrossButton + ", more url '" + e.gobackUrl
                + "', free times " + e.freetimes + ", hours to unlock " + e.hours + ", money first " + e.bmoneyfirst);
    }
}
