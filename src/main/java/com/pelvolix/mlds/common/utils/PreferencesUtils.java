/*
 * Typed read and write helpers over one private SharedPreferences file, always reached through the
 * application context from ZXYApplication. Every getter has a one-argument form that supplies a
 * default: null for strings, -1 for int, long and float, and false for booleans. A -1 result
 * therefore cannot be told apart from a key that was never written.
 */
package com.pelvolix.mlds.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelvolix.mlds.business.main.ZXYApplication;

/**
 * 应用偏好设置（PreferencesDB 的各项设置存在这里），使用应用的 Context。
 */
public class PreferencesUtils {

    public static final String PREFERENCE_NAME = "mlds_preferences";

    private static SharedPreferences getSp() {
        // The preferences are looked up on every call instead of being cached, so
        // ZXYApplication.getContext() must already be set before the first use.
        return ZXYApplication.getContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean putString(String key, String value) {
        // commit() writes to disk synchronously and returns whether the write succeeded, so
        // calling these setters on the main thread blocks until the disk write finishes.
        return getSp().edit().putString(key, value).commit();
    }

    public static String getString(String key) {
        return getString(key, null);
    }

    public static String getString(String key, String defaultValue) {
        return getSp().getString(key, defaultValue);
    }

    public static boolean putInt(String key, int value) {
        return getSp().edit().putInt(key, value).commit();
    }

    public static int getInt(String key) {
        // Reading a key with a getter of a different type than the one used to write it makes
        // SharedPreferences throw a ClassCastException.
        return getInt(key, -1);
    }

    public static int getInt(String key, int defaultValue) {
        return getSp().getInt(key, defaultValue);
    }

    public static boolean putLong(String key, long value) {
        return getSp().edit().putLong(key, value).commit();
    }

    public static long getLong(String key) {
        return getLong(key, -1);
    }

    public static long getLong(String key, long defaultValue) {
        return getSp().getLong(key, defaultValue);
    }

    public static boolean putFloat(String key, float value) {
        return getSp().edit().putFloat(key, value).commit();
    }

    public static float getFloat(String key) {
        return getFloat(key, -1);
    }

    public static float getFloat(String key, float defaultValue) {
        return getSp().getFloat(key, defaultValue);
    }

    public static boolean putBoolean(String key, boolean value) {
        return getSp().edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return getSp().getBoolean(key, defaultValue);
    }
}
