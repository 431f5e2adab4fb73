package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

import cn.jpush.android.service.JPushMessageReceiver;

/**
 * Stand-in for JPush's JPushInterface (JPush and its push service are not served here).
 * init() gives this install a registration id (kept in its storage), as the push service would,
 * and broadcasts it to the app's receiver (a JPushMessageReceiver declared in the manifest with the
 * action JPushMessageReceiver.ACTION), which gets it in onRegister.
 * openNotification() is the entry for the launcher or a test to tap a notification that carries
 * the given extras JSON: the receiver gets it in onNotifyMessageOpened, as after a real tap.
 */
public class JPushInterface {
    public static void init(Context context) {
        SharedPreferences install = context.getSharedPreferences("jpush", Context.MODE_PRIVATE);
        String registrationId = install.getString("registrationId", null);
        if (registrationId == null) {
            // The id is made on the device here; JPush's server issues the real one.
            registrationId = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
            install.edit().putString("registrationId", registrationId).apply();
        }
        send(context, JPushMessageReceiver.EVENT_REGISTER, registrationId);
    }

    public static void openNotification(Context context, String extrasJson) {
        send(context, JPushMessageReceiver.EVENT_NOTIFICATION_OPENED, extrasJson);
    }

    private static void send(Context context, String event, String value) {
        context.sendBroadcast(new Intent(JPushMessageReceiver.ACTION).setPackage(context.getPackageName())
                .putExtra(JPushMessageReceiver.EXTRA_EVENT, event)
                .putExtra(JPushMessageReceiver.EXTRA_VALUE, value));
    }
}
