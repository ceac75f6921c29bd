/*
 * Shows a high-priority reminder notification when its broadcast arrives, unless a one-shot skip
 * flag is set in the private preferences file "noticheck". The flag is read under key "noti". When
 * it is absent, a notification that opens MainActivity is built and posted. When it holds any
 * value, nothing is shown and the flag is cleared, so only this one broadcast is suppressed.
 */
package com.alsalin.universalnotepadlanguage.Util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.alsalin.universalnotepadlanguage.MainActivity;
import com.alsalin.universalnotepadlanguage.R;

public class AlarmReceiver extends BroadcastReceiver {
    /**
     * Notification id, starting at 100. The increment after each post only affects later
     * broadcasts handled by this same receiver object, and reusing an id replaces the earlier
     * notification.
     */
    int notificationId = 100;

    @Override
    public void onReceive(Context context, Intent intent) {
        long when = System.currentTimeMillis();
        SharedPreferences pref = context.getSharedPreferences("noticheck", Context.MODE_PRIVATE);
        String noticheck = pref.getString("noti", null);
        if (noticheck==null) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // From Android O on, a notification must name a channel, so the "default" channel that
            // the builder below uses is registered here. Registering it again on later broadcasts
            // is allowed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel("default", "Channel name", NotificationManager.IMPORTANCE_HIGH);
                notificationChannel.setDescription("Channel description");
                notificationManager.createNotificationChannel(notificationChannel);
            }
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);

            Intent openIntent = new Intent(context, MainActivity.class);
            openIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent across broadcasts
            // instead of adding new ones.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, openIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "default");
            builder.setContentTitle(context.getResources().getString(R.string.app_name));
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.bigText("Create note using multiple languages option, Click to start");
            builder.setStyle(bigTextStyle);
            builder.setSound(sound);
            builder.setSmallIcon(R.drawable.noti_icon);
            builder.setLargeIcon(bitmap);
            builder.setPriority(NotificationCompat.PRIORITY_HIGH);
            builder.setAutoCancel(true);
            builder.setWhen(when);
            builder.setContentIntent(pendingIntent);
            // The pattern alternates off and on durations in milliseconds: wait 1 s, vibrate 1 s,
            // pause 1 s, vibrate 1 s, pause 1 s.
            builder.setVibrate(new long[]{1000, 1000, 1000, 1000, 1000});
            Notification notification = builder.build();
            notificationManager.notify(notificationId, notification);
            notificationId++;
        }
        else {
            SharedPreferences.Editor editor = pref.edit();
            // Storing null removes the key, so the next broadcast reads null and posts again.
            // commit writes synchronously before onReceive returns.
            editor.putString("noti", null);
            editor.commit();

        }
    }
}
