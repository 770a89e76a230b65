package com.unity3d.player;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Looper;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.runner.RunWith;
import org.greenrobot.eventbus.Subscribe;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import unity.template.GameActivity;
import unity.template.GameApplication;

/**
 * What the tests share: the game's side of the host (its events, its activity) and two configs of the game. The
 * default EventBus outlives each test's application, so what a test registers is unregistered after it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Host {
    private static final List<Object> REGISTERED = new ArrayList<Object>();

    /** The game with enough free memory for Facebook ads (Robolectric reports none free). */
    public static class RoomyApplication extends GameApplication {
        @Override
        public void onCreate() {
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            info.availMem = 1L << 30;
            shadowOf((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
            super.onCreate();
        }
    }

    /** The game with no AdMob and no Unity Ads ids. */
    public static class NoIdsApplication extends GameApplication {
        @Override public String GetFullAdsId() { return ""; }
        @Override public String GetBannerAdsId() { return " "; }
        @Override public String GetRewardAdsId() { return ""; }
        @Override public String GetUnityAdsId() { return ""; }
    }

    /** Records every event posted while registered, as the game's own subscribers would see it. */
    public static class Recorder {
        private final List<Object> mEvents = new ArrayList<Object>();

        public Recorder() {
            EventBus.getDefault().register(this);
            REGISTERED.add(this);
        }

        @Subscribe
        public synchronized void onEvent(Object event) {
            mEvents.add(event);
        }

        public synchronized <T> List<T> of(Class<T> type) {
            List<T> found = new ArrayList<T>();
            for (Object event : mEvents) {
                if (type.isInstance(event)) {
                    found.add(type.cast(event));
                }
            }
            return found;
        }

        /** Waits up to ten seconds for an event of that type from another thread. */
        public <T> T await(Class<T> type) throws InterruptedException {
            for (int i = 0; i < 200 && of(type).isEmpty(); i++) {
                Thread.sleep(50);
            }
            assertTrue("no " + type.getSimpleName(), !of(type).isEmpty());
            return of(type).get(0);
        }
    }

    /** The messages that reached the game through the engine. */
    public static List<String> messagesToGame() {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnityPlayer")) {
            messages.add(item.msg);
        }
        return messages;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Posts from a worker thread, so BACKGROUND subscribers run before this returns. */
    public static void postFromWorker(final Object event) throws InterruptedException {
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(event);
            }
        });
        worker.start();
        worker.join();
    }

    /** The launcher activity created, started and resumed, as the manifest starts it. */
    public static ActivityController<GameActivity> launch() {
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        REGISTERED.add(controller.get());
        idle();
        return controller;
    }

    @After
    public void unregister() {
        for (Object subscriber : REGISTERED) {
            EventBus.getDefault().unregister(subscriber);
        }
        REGISTERED.clear();
        ((UnityApplication) RuntimeEnvironment.getApplication()).GetDb().close();
    }
}
