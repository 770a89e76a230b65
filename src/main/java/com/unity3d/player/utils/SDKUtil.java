/*
 * Reports whether a package is installed: true when Utils finds its PackageInfo.
 */
package com.unity3d.player.utils;

import android.content.Context;

import com.unity3d.player.aws.Utils;

public class SDKUtil {
    public static boolean IsPackInstalled(Context context, String packName) {
        return Utils.getPackageInfo(context, packName) != null;
    }
}
