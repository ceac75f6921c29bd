/*
 * Shows an animated splash image for three seconds, then opens MainActivity and finishes. During
 * onCreate it also initialises the ads SDK, stores today's date in preferences and schedules a
 * repeating daily alarm that broadcasts to AlarmReceiver. The delayed launch is posted on a
 * Handler owned by this activity, which onDestroy clears.
 */
package com.alsalin.universalnotepadlanguage;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.AudienceNetworkAds;
import com.alsalin.universalnotepadlanguage.Util.AlarmReceiver;

import e.a.a.a.e_2;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class SplashActivity extends AppCompatActivity {
    ImageView splashImage;
    private final Handler handler = new Handler();

    private void openMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        AudienceNetworkAds.initialize(this);
        this.splashImage = (ImageView) findViewById(R.id.splashimg);
        e.a.a.a.a splashAnimation = e_2.h(this.splashImage);
        splashAnimation.m();
        splashAnimation.d();
        splashAnimation.n(250.0f, 280.0f);
        splashAnimation.d();
        splashAnimation.i(10.0f, 280.0f);
        splashAnimation.e(2500L);
        splashAnimation.k();
        Calendar calendar = Calendar.getInstance();

        // Formatted as two-digit day, two-digit month and four-digit year, and stored under key
        // "noti" in the "noticheck" preferences.
        String today = new SimpleDateFormat("dd-MM-yyyy").format(calendar.getTime());

        SharedPreferences.Editor editor = getSharedPreferences("noticheck", Context.MODE_PRIVATE).edit();
        editor.putString("noti", today);
        // commit writes synchronously on the main thread; its success result is ignored.
        editor.commit();
        // Daily reminder at 11:00
        calendar.set(Calendar.HOUR_OF_DAY, 11);
        // The trigger falls exactly on the hour of the current day.
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        // Request code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent on every launch,
        // so setRepeating replaces the earlier alarm rather than adding another.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, new Intent(this, AlarmReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // If 11:00 has already passed today the start time lies in the past, so the alarm fires
        // right away and then repeats daily.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
        handler.postDelayed(() -> openMainActivity(), 3000L);
    }

    /**
     * A splash that is left or recreated before its three seconds pass opens nothing itself.
     */
    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
