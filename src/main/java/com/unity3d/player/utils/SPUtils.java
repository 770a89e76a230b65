/*
 * Wraps the private preferences file named in the constructor. Each getter returns the given
 * default when the key is absent. Each put or remove opens its own editor and saves with apply,
 * which updates memory at once and writes to disk in the background.
 */
package com.unity3d.player.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** One SharedPreferences file, read and written by key. */
public class SPUtils {
    private final SharedPreferences mPreferences;

    public SPUtils(Context context, String name) {
        mPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defValue) {
        // A key stored with another type makes these getters throw ClassCastException instead of
        // returning the default.
        return mPreferences.getBoolean(key, defValue);
    }

    public String getString(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return mPreferences.getLong(key, defValue);
    }

    public void put(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    public void put(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }

    public void put(String key, long value) {
        mPreferences.edit().putLong(key, value).apply();
    }

    public void remove(String key) {
        mPreferences.edit().remove(key).apply();
    }
}
