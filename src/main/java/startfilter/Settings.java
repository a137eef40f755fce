/*
 * Keeps string values in the private SharedPreferences file delete_report; numbers such as
 * next_heart are stored as decimal text.
 */
package startfilter;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存上报服务的设置
 */
final class Settings {

    private final SharedPreferences preferences;

    Settings(Context context) {
        preferences = context.getSharedPreferences("delete_report", Context.MODE_PRIVATE);
    }

    String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    void putString(String key, String value) {
        // apply updates memory at once, so a later getString sees the value, and writes it to disk
        // in the background.
        preferences.edit().putString(key, value).apply();
    }
}
