/*
 * Stand-in for Tencent XG push (com.tencent.android.tpush), a cloud service that no registry
 * serves. Registration answers this device's push token (made once and kept in the app's
 * preferences). A screen counts as opened from a push notification when its intent carries
 * EXTRA_NOTIFICATION (the notification's text).
 */
package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class XGPushManager {
    public static final String EXTRA_NOTIFICATION = "com.tencent.android.tpush.notification";

    public static void registerPush(Context context, final XGIOperateCallback callback) {
        SharedPreferences prefs = context.getSharedPreferences("xg_push", Context.MODE_PRIVATE);
        final String token = prefs.getString("token", UUID.randomUUID().toString().replace("-", ""));
        prefs.edit().putString("token", token).apply();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(token, 0);
            }
        });
    }

    public static XGPushClickedResult onActivityStarted(Activity activity) {
        return activity.getIntent().hasExtra(EXTRA_NOTIFICATION) ? new XGPushClickedResult() : null;
    }
}
