/*
 * Wraps the app's default SharedPreferences to persist a first-run flag and two integer values.
 * Every call fetches the preferences again from the stored context. Writes use apply(), so they
 * reach disk asynchronously but later reads in the same process already see them.
 */
package com.almefen.sms.messenger.Util;

import android.content.Context;
import android.preference.PreferenceManager;

public class SharedPreferenceManager {

    private Context context;
    private String firstTimeLabel = "firstTime";
    private String PKIDLabel = "PKID";
    String PKIDLastLabel = "PKIDLastLebel";




    public SharedPreferenceManager(Context context) {

        this.context = context;

    }

    public void setFirstTime() {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(firstTimeLabel, false).apply();
    }

    /**
     * Returns true until setFirstTime has stored false under the same key.
     */
    public Boolean getFirstTime() {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(firstTimeLabel, true);
    }

    public void setPKID(int PKID) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(PKIDLabel, PKID).apply();
    }

    /**
     * Both integer getters fall back to 1 when nothing has been stored yet.
     */
    public int getPKID() {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(PKIDLabel, 1);
    }
    public void setLastPK(int PKID) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(PKIDLastLabel, PKID).apply();
    }

    public int getLastPK() {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(PKIDLastLabel, 1);
    }
}
