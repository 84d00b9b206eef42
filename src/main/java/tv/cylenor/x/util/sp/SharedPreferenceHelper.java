package tv.cylenor.x.util.sp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the app-wide preferences file that MetaSpUtil keeps its keys in. A missing string
 * reads as "", a missing int as 0 (or the given default), a missing boolean as false.
 */
public class SharedPreferenceHelper {

    private static final String PREFS_NAME = "cylenor";

    private final SharedPreferences sp;

    public SharedPreferenceHelper(Context context) {
        sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void removeKey(String key) {
        sp.edit().remove(key).apply();
    }

    public int getKeyInt(String key) {
        return sp.getInt(key, 0);
    }

    public int getKeyInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public String getKeyStr(String key) {
        return sp.getString(key, "");
    }

    public boolean getKeyBoolean(String key) {
        return sp.getBoolean(key, false);
    }

    public void setKeyInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public void setKeyStr(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public void setKeyBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }
}
