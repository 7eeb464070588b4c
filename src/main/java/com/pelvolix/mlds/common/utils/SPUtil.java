/*
 * Wraps one private SharedPreferences file behind a lazily created shared instance. init must be
 * called with a Context before any get or put, since until then the preferences field is null;
 * later init calls keep the first file.
 */
package com.pelvolix.mlds.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtil {
    private SharedPreferences sp = null;
    public static final String SP_NAME = "huarundaxue_sp";
    public static SPUtil mSpUtil = null;
    public synchronized void init(Context c) {
        if(sp == null)
            sp = c.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }
    public synchronized static SPUtil getInstance() {
        if(mSpUtil == null)
            mSpUtil = new SPUtil();
        return mSpUtil;
    }
    public void putString(String k, String v) {
        // apply updates memory at once and writes to disk in the background, so a value read
        // straight after a put is already visible.
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(k,v);
        editor.apply();
    }
    public String getString(String k, String d) {
        return sp.getString(k,d);
    }
    public void putInt(String k, int v) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(k,v);
        editor.apply();
    }
    public int getInt(String k, int d) {
        return sp.getInt(k,d);
    }
    public void putBoolean(String k, boolean v) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(k,v);
        editor.apply();
    }
    public boolean getBoolean(String k, boolean d) {
        return sp.getBoolean(k,d);
    }
}
