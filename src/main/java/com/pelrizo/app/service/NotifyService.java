/*
 * Posts a persistent notification with a custom layout each time the service is started, and
 * tapping it opens StartActivity. onCreate caches the NotificationManager. onStartCommand calls
 * showNotification and then returns the default Service start result. On Android O and later, the
 * notification channel is created first so the notification has a channel to post on. Any
 * exception while building or posting is caught and passed to ResultKt.createFailure, so it does
 * not escape onStartCommand.
 */
package com.pelrizo.app.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.pelrizo.a.activity.StartActivity;
import com.lanrira.qupthapea.R;

import kotlin.ResultKt;

public final class NotifyService extends Service {

    /**
     * Set in onCreate. When the system lookup yields null, channel creation and posting are both
     * skipped.
     */
    private NotificationManager notificationManager;

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so clients cannot bind. The service is driven only through start requests.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    @SuppressLint("WrongConstant")
    private void showNotification() {
        try {
            // Channels exist only on API 26+. Creating a channel whose id already exists does not
            // add a second one, so this can run on every start.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(
                        getString(R.string.notify_channel_id), getString(R.string.notify_channel_name), NotificationManager.IMPORTANCE_DEFAULT);
                // Clearing the channel sound makes notifications on this channel silent.
                channel.setSound(null, null);
                if (notificationManager != null) {
                    notificationManager.createNotificationChannel(channel);
                }
            }
            RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.layout_notify);
            remoteViews.setImageViewResource(R.id.img_logo, R.drawable.img_notify_logo);
            // Request code 1 with FLAG_UPDATE_CURRENT reuses and updates one PendingIntent across
            // starts. API 31+ requires an explicit mutability flag.
            PendingIntent intent = PendingIntent.getActivity(
                    this,
                    1,
                    new Intent(this, StartActivity.class),
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
            // The builder's channel id must match the channel created above, or the post fails on
            // API 26+.
            Notification notification =
                    new NotificationCompat.Builder(this, getString(R.string.notify_channel_id))
                            .setCustomContentView(remoteViews)
                            .setSmallIcon(R.mipmap.ic_launcher)
                            .setPriority(Notification.PRIORITY_MAX)
                            .setAutoCancel(false)
                            .setContentIntent(intent)
                            .build();
            // Replaces the flags set by the builder with only FLAG_ONGOING_EVENT, which keeps the
            // user from swiping the notification away.
            notification.flags = Notification.FLAG_ONGOING_EVENT;
            if (notificationManager != null) {
                // The fixed id 1 means each later start replaces this notification instead of
                // adding another.
                notificationManager.notify(1, notification);
            }
        } catch (Throwable e) {
            ResultKt.createFailure(e);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        showNotification();
        return super.onStartCommand(intent, flags, startId);
    }
}
