/*
 * Stores and reads int and string settings in one private SharedPreferences file named "config".
 * Each save writes a single key. Reads fall back to 0 or null when the key was never written.
 */
package top.sydedor.footbath.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地配置 (uid, role_type, city) 的存取
 */
public class PreferencesHelper {
    private final SharedPreferences mPrefs;

    public PreferencesHelper() {
        // The application object must already exist, because the file is opened through it when
        // this helper is constructed.
        mPrefs = GenApplication.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    public void saveConfig(String key, int value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after a save already sees the new value.
        mPrefs.edit().putInt(key, value).apply();
    }

    public void saveConfig(String key, String value) {
        mPrefs.edit().putString(key, value).apply();
    }

    /** 没有保存过时返回 0 */
    public int getIntConfig(String key) {
        return mPrefs.getInt(key, 0);
    }

    public String getStringConfig(String key) {
        // Returns null, not an empty string, for a key that was never saved.
        return mPrefs.getString(key, null);
    }
}
