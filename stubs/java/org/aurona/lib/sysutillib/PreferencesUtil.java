/* Replacement of the outside library's PreferencesUtil: string values in named SharedPreferences. */
package org.aurona.lib.sysutillib;

import android.content.Context;

public class PreferencesUtil {

    public static String get(Context context, String name, String key) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE).getString(key, null);
    }

    public static void save(Context context, String name, String key, String value) {
        context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }
}
