/*
 * Keeps the consent flag in private shared preferences held in one static field, so init must run
 * before either accessor.
 */
package com.example.haiyue.SPF;

import android.content.Context;
import android.content.SharedPreferences;

public class ShPreFer {
    private static SharedPreferences sp;

    public static void init(Context context) {
        sp = context.getSharedPreferences("haiyue", Context.MODE_PRIVATE);
    }

    public static void setAgree(boolean agree) {
        sp.edit().putBoolean("agree", agree).apply();
    }

    public static boolean getAgree() {
        // Returns false when nothing has been stored yet.
        return sp.getBoolean("agree", false);
    }
}
