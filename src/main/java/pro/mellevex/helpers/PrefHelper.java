package pro.mellevex.helpers;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes single values in the private SharedPreferences file with the given name. Each
 * save commits at once, so the next read, from any PrefHelper over the same file, sees it.
 */
public class PrefHelper {

    private SharedPreferences mPrefs;

    public PrefHelper(Context context, String name) {
        mPrefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key, String def) {
        return mPrefs.getString(key, def);
    }

    public void saveString(String key, String value) {
        mPrefs.edit().putString(key, value).commit();
    }

    public int getInt(String key, int def) {
        return mPrefs.getInt(key, def);
    }

    public void saveInt(String key, int value) {
        mPrefs.edit().putInt(key, value).commit();
    }

    public long getLong(String key, long def) {
        return mPrefs.getLong(key, def);
    }

    public void saveLong(String key, long value) {
        mPrefs.edit().putLong(key, value).commit();
    }

    public boolean getBoolean(String key, boolean def) {
        return mPrefs.getBoolean(key, def);
    }

    public void saveBoolean(String key, boolean value) {
        mPrefs.edit().putBoolean(key, value).commit();
    }
}
