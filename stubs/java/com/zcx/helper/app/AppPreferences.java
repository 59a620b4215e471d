// Stand-in for the com.zcx.helper library's AppPreferences: values kept in the SharedPreferences
// of the given name.
package com.zcx.helper.app;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {

    private final SharedPreferences preferences;

    public AppPreferences(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }
}
