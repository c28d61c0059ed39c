/*
 * Checks that ForegroundService, once created and started, moves to the foreground with a download
 * notification on its own channel, and asks to be restarted if killed.
 */
package com.quavorio.martin.companion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class ForegroundServiceTest {
    @Test
    public void runsInTheForegroundWithItsDownloadNotification() {
        ServiceController<ForegroundService> controller = Robolectric.buildService(ForegroundService.class).create();
        ForegroundService service = controller.get();
        // A null intent is passed, as the system does when it restarts a sticky service, and
        // START_STICKY comes back.
        assertEquals(Service.START_STICKY, service.onStartCommand(null, 0, 1));
        assertEquals(1, shadowOf(service).getLastForegroundNotificationId());
        assertFalse(shadowOf(service).isForegroundStopped());
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("qt_download_channel", notification.getChannelId());
        assertEquals("Background Download", notification.extras.getString(Notification.EXTRA_TITLE));
        // The channel is looked up through NotificationManager, so it must have been registered
        // with default importance, not merely named on the notification.
        assertEquals(NotificationManager.IMPORTANCE_DEFAULT, service.getSystemService(NotificationManager.class)
                .getNotificationChannel("qt_download_channel").getImportance());
    }
}
