/*
 * Runs as a started service, not a bound one, and puts itself in the foreground with a download
 * notification on a channel it creates. onCreate and every onStartCommand both call
 * startForeground with id 1, so repeated starts replace the same notification instead of adding
 * new ones.
 */
package com.quavorio.martin.companion;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class ForegroundService extends Service {

    private static final String CHANNEL_ID = "qt_download_channel";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        System.out.println("Java Foreground Service created: ");
        super.onCreate();

        // NotificationChannel exists from API 26 onward. Creating a channel whose id already
        // exists leaves that channel in place, so repeating this in each onCreate is harmless.
        NotificationChannel channel = new NotificationChannel(
                CHANNEL_ID,
                "Download Service Channel",
                NotificationManager.IMPORTANCE_DEFAULT
        );

        NotificationManager manager = getSystemService(NotificationManager.class);
        if (manager != null) {
            manager.createNotificationChannel(channel);
        }

        Notification notification =
                new Notification.Builder(this, CHANNEL_ID)
                        .setContentTitle("Background Download")
                        .setContentText("Download in progress...")
                        .setSmallIcon(android.R.drawable.stat_sys_download)
                        .build();

        startForeground(1, notification);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        System.out.println("Java Foreground Service started ");
        Notification notification =
                new Notification.Builder(this, CHANNEL_ID)
                        .setContentTitle("Background Download")
                        .setContentText("Download in progress...")
                        .setSmallIcon(android.R.drawable.stat_sys_download)
                        .build();

        startForeground(1, notification);

        // START_STICKY asks the system to recreate the service after it is killed and call
        // onStartCommand again, possibly with a null intent, which this method never reads.
        return START_STICKY;
    }
}
