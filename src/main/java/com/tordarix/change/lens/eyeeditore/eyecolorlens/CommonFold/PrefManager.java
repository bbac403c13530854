/*
 * Wraps one private SharedPreferences file with typed getters and setters over a single shared
 * editor. Each setter writes one key and commits it synchronously before returning. A missing key
 * reads as "" for strings, 0 for ints and false for booleans. The first-launch flag is the
 * exception: it reads as true until it is stored.
 */
package com.tordarix.change.lens.eyeeditore.eyecolorlens.CommonFold;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefManager {
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Context _context;

    // shared pref mode
    int PRIVATE_MODE = 0;

    private static final String PREF_NAME = "TordaRixChangesDetails";

    private static final String IS_FIRST_TIME_LAUNCH = "IsFirstTimeLaunch";

    public PrefManager(Context context) {
        this._context = context;
        pref = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    public void setFirstTimeLaunch(boolean isFirstTime) {
        editor.putBoolean(IS_FIRST_TIME_LAUNCH, isFirstTime);
        editor.commit();
    }

    public boolean isFirstTimeLaunch() {
        return pref.getBoolean(IS_FIRST_TIME_LAUNCH, true);
    }

    public void setStringprefrence(String keyname, String keyvalue) {
        editor.putString(keyname, keyvalue);
        editor.commit();
    }

    public String getStringvalue(String keyname) {
        return pref.getString(keyname, "");
    }

    public void setIntprefrence(String keyname, int keyvalue) {
        editor.putInt(keyname, keyvalue);
        editor.commit();
    }

    public int getIntvalue(String keyname) {
        return pref.getInt(keyname, 0);
    }

    public void setBoolprefrence(String keyname, Boolean keyvalue) {
        editor.putBoolean(keyname, keyvalue);
        editor.commit();
    }

    public Boolean geBoolvalue(String keyname) {
        return pref.getBoolean(keyname, false);
    }
}
