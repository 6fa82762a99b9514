/*
 * Schedules a weekly reminder alarm and posts a notification that opens the splash screen when the
 * alarm fires. The scheduling constructor registers a repeating RTC_WAKEUP alarm whose broadcast
 * targets this same class. The system later creates the receiver through the no-argument
 * constructor and calls onReceive, which builds and shows the notification.
 */
package com.pelrono.soundenergy.data.service

import android.app.AlarmManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import android.os.Bundle

import androidx.core.app.NotificationCompat

import com.pelrono.soundenergy.R
import com.pelrono.soundenergy.ui.splash.SplashActivity

import java.util.Calendar
import java.util.concurrent.TimeUnit

class AlarmBroadcastReceiver : BroadcastReceiver {
    val REMINDER_BUNDLE = "MyReminderBundle"

    /**
     * Needed so the system can instantiate the receiver when the alarm broadcast arrives.
     */
    constructor()

    /**
     * Used only for scheduling. The first trigger is timeoutInSeconds from now, then it repeats
     * every 7 days; for example, 86400 fires at this time tomorrow and weekly after that.
     */
    constructor(context: Context, bundle: Bundle, timeoutInSeconds: Int) : this() {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val intent = Intent(
            context,
            AlarmBroadcastReceiver::class.java
        )
        intent.putExtra(REMINDER_BUNDLE, bundle)
        // Request code 0 with FLAG_UPDATE_CURRENT makes each new scheduling reuse the same
        // PendingIntent and update its bundle extra. setRepeating then replaces any alarm already
        // set for it rather than adding a second one.
        val pendingIntent = PendingIntent.getBroadcast(
            context, 0, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = System.currentTimeMillis()
        calendar.add(Calendar.SECOND, timeoutInSeconds)
        alarmManager.setRepeating(
            AlarmManager.RTC_WAKEUP,
            calendar.timeInMillis,
            TimeUnit.DAYS.toMillis(7),
            pendingIntent
        ) // repeats every 7 days
    }

    /**
     * The intent and its reminder bundle are not read, so every broadcast shows the same fixed
     * reminder.
     */
    override fun onReceive(ctx: Context?, intent: Intent?) {
        showNotification(ctx!!)
    }

    private fun showNotification(ctx: Context) {
        val notificationManager =
            ctx.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notificationIntent = Intent(ctx, SplashActivity::class.java)
        val pendingIntent = PendingIntent.getActivity(ctx, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE)
        val builder = NotificationCompat.Builder(ctx, "SoundHealz")
            .setContentTitle("SoundHealz")
            .setContentText("You forgot to meditate today")
            .setSmallIcon(R.drawable.ic_logo_share)
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)
            .setStyle(NotificationCompat.BigTextStyle().bigText("Hi! It seems like you just forgot to meditate today.\nI just wanted to remind you. \uD83C\uDF31\uD83D\uDE07"))
            .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
            .setPriority(NotificationCompat.PRIORITY_MAX)

        // From Android O a notification needs a channel. Creating an existing channel ID again
        // does not override settings the user has changed for it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val CHANNEL_ID = "10001"
            val NOTIFICATION_CHANNEL_NAME = "NOTIFICATION_CHANNEL_NAME"
            val notificationChannel = NotificationChannel(
                CHANNEL_ID,
                NOTIFICATION_CHANNEL_NAME,
                NotificationManager.IMPORTANCE_HIGH
            )
            notificationChannel.enableLights(true)
            notificationChannel.enableVibration(true)
            notificationChannel.vibrationPattern =
                longArrayOf(100, 200, 300, 400, 500, 400, 300, 200, 100)
            builder.setChannelId(CHANNEL_ID)
            notificationManager.createNotificationChannel(
                notificationChannel
            )
        }

        // The fixed ID 101 makes each reminder replace the previous one instead of stacking.
        notificationManager.notify(101, builder.build())
    }
}
