// Stand-in for the private support library com.android.support.jhf: stored settings, in the
// app's shared preferences.
package com.android.support.jhf.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class ConfigManager {
    private static final String PREFERENCES_NAME = "config";

    private final SharedPreferences mSharedPreferences;

    private ConfigManager(Context context) {
        mSharedPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The settings of context's application (read afresh, so a new application sees its own).
     */
    public static ConfigManager getInstance(Context context) {
        return new ConfigManager(context.getApplicationContext());
    }

    public void putString(String key, String value) {
        mSharedPreferences.edit().putString(key, value).commit();
    }

    /** The stored string, or null if none. */
    public String loadString(String key) {
        return mSharedPreferences.getString(key, null);
    }
}
