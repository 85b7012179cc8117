/*
 * STAND-IN for the JPush SDK (cn.jpush.android.api.JPushInterface), which is not served here.
 * Written from the app's callers only (App.setLoginInfo, PushReceiver). It keeps the alias that
 * the app sets, in the SharedPreferences file "jpush_stand_in", and does no network work: no push
 * arrives unless something broadcasts the intents named below to the app's PushReceiver.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

public final class JPushInterface {

    /** Intent actions and extras, with the same strings PushReceiver compares against. */
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    static final String PREFS = "jpush_stand_in";
    static final String KEY_ALIAS = "alias";
    static final String KEY_SEQUENCE = "sequence";

    private JPushInterface() {
    }

    /** Stores alias for this device; sequence is the caller's request number, kept with it. */
    public static void setAlias(Context context, int sequence, String alias) {
        prefs(context).edit().putString(KEY_ALIAS, alias).putInt(KEY_SEQUENCE, sequence).apply();
    }

    /** Removes the stored alias. */
    public static void deleteAlias(Context context, int sequence) {
        prefs(context).edit().remove(KEY_ALIAS).putInt(KEY_SEQUENCE, sequence).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
