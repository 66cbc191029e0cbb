/*
 * Robolectric tests for the two Firebase services: one logs a refreshed token, the other turns a
 * data message into a notification. Both services are built with Robolectric and handed their
 * event intent directly.
 */
package com.zalvanex.lite.vender_lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;
import com.zalvanex.lite.vender_lite.Activities.Splash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Jobs 3 and 11: a refreshed push token is logged; a push message becomes a notification. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void newTokenReachesTheRefreshService() {
        // Asking for a token leads to a started INSTANCE_ID_EVENT service intent, which the
        // manifest must resolve to the app's token service.
        String token = FirebaseInstanceId.getInstance().getToken();
        Intent event = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("com.google.firebase.INSTANCE_ID_EVENT", event.getAction());
        assertEquals(FirebaseInstanceIDService.class.getName(),
                app.getPackageManager().resolveService(event, 0).serviceInfo.name);
        Robolectric.buildService(FirebaseInstanceIDService.class, event).create().startCommand(0, 1);
        // The service logs the same token under the tag MyFirebaseIIDService.
        assertTrue(ShadowLog.getLogsForTag("MyFirebaseIIDService").stream()
                .anyMatch(log -> log.msg.equals("Refreshed token: " + token)));
    }

    @Test
    public void messageBecomesANotificationThatOpensSplash() {
        // The title and the message travel as intent extras, which is the form the messaging
        // service reads.
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("title", "New order").putExtra("message", "Order 1001 is booked");
        Robolectric.buildService(FireBaseMessagingService.class, message).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // The notification carries a fixed channel id and a small icon; Android requires a small
        // icon for every notification and a channel on API 26 and later.
        assertEquals("ZALVANEX NOTIFICATION", notification.getChannelId());
        assertNotNull(notification.getSmallIcon());
        assertEquals("New order", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Order 1001 is booked", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Tapping the notification fires its saved intent, which opens Splash, so the launch
        // routing picks the screen.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntents()[0];
        assertEquals(Splash.class.getName(), tap.getComponent().getClassName());
    }
}
