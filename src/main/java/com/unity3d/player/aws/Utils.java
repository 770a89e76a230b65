/*
 * Static helpers that look up a package and build implicit intents: a chooser for plain-text
 * shares and ACTION_VIEW for web links. Every start adds FLAG_ACTIVITY_NEW_TASK, which Android
 * requires when the context is not an activity.
 */
package com.unity3d.player.aws;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import unity.template.R;

/** Package look-up, and the share, follow, rate and link intents; each may start from the application context. */
public class Utils {
    /** Returns null when the package is not installed. */
    public static PackageInfo getPackageInfo(Context context, String packName) {
        try {
            // Flags 0 asks only for the basic PackageInfo, with no extra sections.
            return context.getPackageManager().getPackageInfo(packName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String GetStoreUrl(Context context) {
        // Builds the Play Store details page for this app's own package id, whatever package the
        // caller has in mind.
        return "https://play.google.com/store/apps/details?id=" + context.getPackageName();
    }

    public static void ShareText(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // The chooser's title is the share_name string; the flag goes on the chooser, because the
        // chooser is the activity actually started.
        Intent chooser = Intent.createChooser(intent, context.getString(R.string.share_name));
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    public static void ShareApp(Context context) {
        // The text reads "<share_name> : <store url>&referrer=utm_source%3Dshare"; %3D is an
        // encoded equals sign, so the referrer arrives as utm_source=share.
        ShareText(context, context.getString(R.string.share_name) + " : " + GetStoreUrl(context) + "&referrer=utm_source%3Dshare");
    }

    public static void FollowFB(Context context) {
        OpenUrl(context, context.getString(R.string.facebook_page_url));
    }

    public static void RateApp(Context context) {
        Rate(context);
    }

    public static void Rate(Context context) {
        OpenUrl(context, GetStoreUrl(context));
    }

    public static void OpenUrl(Context context, String url) {
        // Uri.parse does not validate the URL; if no installed app handles it, startActivity
        // throws ActivityNotFoundException to the caller.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
