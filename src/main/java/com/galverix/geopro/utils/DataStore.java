/*
 * Process-wide wrapper over one private SharedPreferences file named prefs. init must run before
 * getInstance, which throws otherwise, and later init calls are ignored. Writes go into one shared
 * editor created on demand and stay pending until commit or startEdit applies them. Reads go
 * straight to the stored preferences, so they do not see pending writes.
 */
package com.galverix.geopro.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class DataStore {
    public static final String PREFS_NAME = "prefs";
    private static DataStore instance = null;
    private SharedPreferences.Editor prefsEditor;
    /**
     * Static and set only on the first init, so the Context passed to any later init call is never
     * used.
     */
    private static SharedPreferences sharedPrefs;

    public static DataStore getInstance() {
        if (instance == null) throw new RuntimeException("DataStore has not initialized!");
        return instance;
    }

    public static void init(Context ctx) {
        if (instance == null) {
            instance = new DataStore();
            sharedPrefs = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }
    }

    public DataStore saveString(String key, String content) {
        // Reuses the pending editor if one exists, so chained save calls build a single batch;
        // returning this allows chains such as startEdit().saveInt(k, 1).commit().
        if (prefsEditor == null) prefsEditor = sharedPrefs.edit();
        prefsEditor.putString(key, content);
        return this;
    }

    public DataStore saveInt(String key, int value) {
        if (prefsEditor == null) prefsEditor = sharedPrefs.edit();
        prefsEditor.putInt(key, value);
        return this;
    }

    public DataStore saveLong(String key, long value) {
        if (prefsEditor == null) prefsEditor = sharedPrefs.edit();
        prefsEditor.putLong(key, value);
        return this;
    }

    public DataStore saveFloat(String key, float value) {
        if (prefsEditor == null) prefsEditor = sharedPrefs.edit();
        prefsEditor.putFloat(key, value);
        return this;
    }

    public DataStore saveBoolean(String key, boolean value) {
        if (prefsEditor == null) prefsEditor = sharedPrefs.edit();
        prefsEditor.putBoolean(key, value);
        return this;
    }

    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String defaultValue) {
        String kq = defaultValue;
        // Any exception, such as a key that holds a non-string value, is swallowed and the default
        // is returned; the other getters do not catch.
        try {
            kq = sharedPrefs.getString(key, defaultValue);
        } catch (Exception ex) {
        }
        return kq;
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int defaultValue) {
        return sharedPrefs.getInt(key, defaultValue);
    }

    public long getLong(String key) {
        return getLong(key, 0);
    }

    public long getLong(String key, long defaultValue) {
        return sharedPrefs.getLong(key, defaultValue);
    }

    public float getFloat(String key) {
        return getFloat(key, 0);
    }

    public float getFloat(String key, float defaultValue) {
        return sharedPrefs.getFloat(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return sharedPrefs.getBoolean(key, defaultValue);
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public DataStore removeKey(String key) {
        if (prefsEditor == null) prefsEditor = sharedPrefs.edit();
        prefsEditor.remove(key);
        return this;
    }

    /**
     * Applies anything still pending before starting a fresh editor, so earlier writes that were
     * never committed are not dropped.
     */
    public DataStore startEdit() {
        if (prefsEditor != null) {
            prefsEditor.apply();
        }
        prefsEditor = sharedPrefs.edit();
        return this;
    }

    /**
     * Throws if no save call or startEdit has created an editor yet; apply writes asynchronously,
     * and the same editor object stays in place for later writes.
     */
    public DataStore commit() {
        if (prefsEditor == null) throw new RuntimeException("Pref Editor not started");
        prefsEditor.apply();
        return this;
    }

}
