package com.fenrimex.team.breathe.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.fenrimex.team.breathe.Tinker.SampleApplicationContext;

/**
 * Reads and writes strings in the app's default preferences (the same store the screens use).
 */
public class SharePreferenceUtils {

    private static SharedPreferences sp() {
        return PreferenceManager.getDefaultSharedPreferences(SampleApplicationContext.context);
    }

    public static String getString(String key, String def) {
        return sp().getString(key, def);
    }

    public static void commitString(String key, String value) {
        sp().edit().putString(key, value).commit();
    }
}
