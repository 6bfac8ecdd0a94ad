/*
 * Wraps one SharedPreferences file, named after the application's label, behind a lazily created
 * singleton. Every read and write looks the file up again with the shared _MODE value, and every
 * write is committed synchronously.
 */
package com.rr.androidbase.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * Singleton access to the application's shared preferences.
 */
public class SharedPreferencesManager {
    private static SharedPreferencesManager instance;
    private Context context;

    private String mPrefName;

    /**
     * Public and mutable; a change affects every later lookup in this class.
     */
    public static int _MODE = Context.MODE_PRIVATE;

    private SharedPreferencesManager(Context context, String mPrefName) {
        this.context = context;
        this.mPrefName = mPrefName;
    }

    public static SharedPreferencesManager getInstance(Context context) {
        // Only the first call's context is kept; later calls ignore their argument and return the
        // existing instance.
        if (instance == null) {

            instance = new SharedPreferencesManager(context, context.getApplicationInfo().loadLabel(context.getPackageManager()).toString());
        }
        return instance;
    }

    public SharedPreferences getSharedPrefs() {
        return context.getSharedPreferences(mPrefName, _MODE);
    }

    public void removerAllKeys() {
        SharedPreferences pref = context.getSharedPreferences(
                mPrefName, _MODE);
        // Only the keys are used, so entries that hold non-string values are removed without a
        // cast failure.
        Map<String, String> keys = (Map<String, String>) pref.getAll();
        SharedPreferences.Editor editor = pref.edit();
        for (Map.Entry<String, String> entry : keys.entrySet())

        {
            editor.remove(entry.getKey());
        }
        // All removals are applied in one commit.
        editor.commit();
    }

    public void removekey(String key) {

        SharedPreferences pref = context.getSharedPreferences(
                mPrefName, _MODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.remove(key);
        editor.commit();

    }

    public String getValue(String key) {
        SharedPreferences prefs = getSharedPrefs();
        // Returns null when the key is absent.
        return prefs.getString(key, null);
    }

    public void setValue(String key, String value) {
        SharedPreferences prefs = getSharedPrefs();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.commit();
    }
    public int getIntValue(String key) {
        SharedPreferences prefs = getSharedPrefs();
        // Returns 0 when the key is absent, so a stored 0 and a missing key look the same.
        return prefs.getInt(key, 0);
    }

    public void setIntValue(String key, int value) {
        SharedPreferences prefs = getSharedPrefs();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.commit();
    }

}
