/*
 * Tracks charger state in two static flags and, when power is connected, may post a charging
 * notification. onReceive sets the flags for each action, and on a connect it calls
 * sendPluginNotification. That method checks a saved toggle and a six-hour gap since the last
 * recorded notification time, then customNotificationBatteryBoost builds a HomePage PendingIntent,
 * shows it through showButtonNotification and stores the current time. Every helper reads the
 * context saved by onReceive, so they work only after onReceive has stored it.
 */
package com.talsara.batteryanalyzer.reciver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.talsara.batteryanalyzer.R;
import com.talsara.batteryanalyzer.storage_pakg.Util;
import com.talsara.batteryanalyzer.ui.HomePage;
import com.talsara.batteryanalyzer.util.SharedPrefUtil;

public class BatteryPlugged extends BroadcastReceiver {

    /**
     * Replaced on every onReceive; the notification helpers read it instead of taking a parameter.
     */
    private Context context;
    /**
     * Static, so the values outlive this receiver instance and are shared process-wide;
     * isPowerConnected changes only on connect/disconnect, while ispluggedin is also set by
     * battery-changed broadcasts.
     */
    public static boolean ispluggedin, isPowerConnected;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Must be stored before sendPluginNotification runs, since that path and its helpers use
        // this field.
        this.context = context;

        Log.e("BatteryPlugged", "PDS: BATTERY PLUGGED");
        if (Intent.ACTION_POWER_CONNECTED.equals(intent.getAction())) {
            ispluggedin = true;
            isPowerConnected = true;
            sendPluginNotification();
        } else if (Intent.ACTION_POWER_DISCONNECTED.equals(intent.getAction())) {
            ispluggedin = false;
            isPowerConnected = false;
        } else if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
            // Only ispluggedin is touched here; isPowerConnected keeps whatever the last connect
            // or disconnect set.
            ispluggedin = true;
        }
    }

    private void sendPluginNotification() {
        SharedPrefUtil sharedPrefUtil = new SharedPrefUtil(context);
        // Nothing is posted unless the "NOTICHARGING" toggle is on.
        if (sharedPrefUtil.getBooleanToggle("NOTICHARGING")) {
            // 21600000 ms is six hours; e.g. a last notification five hours ago gives 18000000,
            // which is not greater, so nothing is shown.
            if (Util.checkTimeDifference(System.currentTimeMillis() + "", "" + sharedPrefUtil.getLong("NOTI_SHOWED")) > 21600000) { //6hr
                customNotificationBatteryBoost();
            }
        }
    }

    private void displayNotification() {

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from API 26, where a builder's channel id must name a created
        // channel for the notification to appear.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("simplifiedcoding", "simplifiedcoding", NotificationManager.IMPORTANCE_DEFAULT);
            if (manager != null) {
                manager.createNotificationChannel(channel);
            }
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "simplifiedcoding");
        builder.setAutoCancel(true);

        builder.setContentTitle(context.getString(R.string.battery) + " " + context.getString(R.string.alert).toLowerCase() + "!");

        builder.setContentText(context.getResources().getString(R.string.msg_noti));

        builder.setSmallIcon(R.drawable.ic_optimal_state);

        builder.setColor(ContextCompat.getColor(context, R.color.noti_color));

        Intent mainIntent = new Intent(context, HomePage.class);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mainIntent.putExtra("backstack", true);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(contentIntent);

        if (manager != null) {
            // Cancelling id 3 first drops any earlier alert before posting the new one under the
            // same id.
            manager.cancel(3);
            manager.notify(3, builder.build());
        }
    }

    public void customNotificationBatteryBoost() {
        Intent intent = new Intent(context, HomePage.class);
        intent.putExtra("FROMPLUGIN", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 4000 with FLAG_ONE_SHOT makes this PendingIntent usable for one launch
        // only.
        PendingIntent pendingIntent = PendingIntent.getActivity(context,
                4000,
                intent, PendingIntent.FLAG_ONE_SHOT);

        try {
            showButtonNotification(pendingIntent);
            // The time is saved only after showing succeeds, so a thrown exception leaves the old
            // timestamp and the next connect can try again.
            SharedPrefUtil sharedPrefUtil = new SharedPrefUtil(context);
            sharedPrefUtil.saveLong("NOTI_SHOWED", System.currentTimeMillis());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showButtonNotification(PendingIntent pendingIntent) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_layout);

        String mTitle = context.getString(R.string.battery) + " " + context.getString(R.string.alert).toLowerCase() + "!";
        String mText = "" + context.getString(R.string.msg_noti);

        remoteViews.setTextViewText(R.id.upper_text, mTitle);
        remoteViews.setTextViewText(R.id.bottom_text, mText);

        Notification notification = new Notification.Builder(context)
                .setAutoCancel(true)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentIntent(pendingIntent)
                .setContentTitle(mTitle)
                .setContentText(mText)
                .addAction(0, "", pendingIntent)
                .build();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Adds system default sound, vibration and lights to the notification built above.
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        notification.defaults |= Notification.DEFAULT_LIGHTS;

        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // The custom layout, filled with the same title and text, is used as the expanded view.
        notification.bigContentView = remoteViews;
        // Fixed id 4000, so a newer charging alert replaces an older one still shown.
        notificationManager.notify(4000, notification);
    }
}
