/*
 * Feeds push messages to FirebaseMSGService under Robolectric. The app's single process is marked
 * foreground or cached through the shadow ActivityManager. In the background, a message becomes a
 * system notification, and the test checks where its content intent leads. In the foreground, the
 * open map shows the message in a dialog and no notification is posted. The foreground test also
 * fixes the order used when several keys are present: live, then key, then url with its
 * description.
 */
package com.norvefen.dots.games.connect.dots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.norvefen.dots.games.connect.dots.Activity.MainActivity;
import com.norvefen.dots.games.connect.dots.Activity.SplashActivity;
import com.norvefen.dots.games.connect.dots.Networking.FirebaseMSGService;
import com.norvefen.dots.games.connect.dots.Networking.JobServices;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** A push message, with the app in the background and in the foreground. */
public class PushTest extends AppRun {

    /**
     * Every message carries this notification part, with title Dots. Only the data map changes
     * between tests.
     */
    private static final RemoteMessage.Notification PART = new RemoteMessage.Notification("Dots", "Come back and play");

    /**
     * Registers one running process for the app's package, with foreground or cached importance,
     * so the service sees the app as in front or not.
     */
    private static void foreground(boolean inFront) {
        Context app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, new String[]{app.getPackageName()});
        process.importance = inFront ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
    }

    /**
     * Builds the map from key, value pairs. An odd count throws ArrayIndexOutOfBoundsException,
     * and a null value still creates the key.
     */
    private static Map<String, String> data(String... pairs) {
        Map<String, String> data = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) data.put(pairs[i], pairs[i + 1]);
        return data;
    }

    /**
     * Builds a new service for each message. idle() lets a posted dialog or notification appear
     * before the checks.
     */
    private static FirebaseMSGService receive(Map<String, String> data) {
        FirebaseMSGService service = Robolectric.buildService(FirebaseMSGService.class).create().get();
        service.onMessageReceived(new RemoteMessage(data, PART));
        idle();
        return service;
    }

    @Test
    public void inTheBackgroundASystemNotificationOpensTheLinkOrTheApp() {
        foreground(false);
        FirebaseMSGService service = receive(data("url", "https://example.com/offer"));
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Dots", shadowOf(notification).getContentTitle().toString());
        // The url message's notification opens a view intent for that url, read from the
        // PendingIntent's saved intent.
        Intent link = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://example.com/offer", link.getDataString());
        // A data payload schedules JobServices.
        assertEquals(JobServices.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());

        // Without a url, the notification opens the splash screen with msg as an extra, the same
        // extra the map turns into its dialog.
        service = receive(data("msg", "Free lives"));
        Intent open = shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("Free lives", open.getStringExtra("msg"));
    }

    @Test
    public void inTheForegroundTheOpenScreenShowsTheMessage() {
        MainActivity map = startMap();
        foreground(true);
        receive(data("url", "https://example.com/news", "description", "Read the news", "title", "News"));
        assertEquals("Read the news", shadowOf(messageDialog()).getMessage().toString());
        // In front, the message goes to the dialog only, and no notification is posted.
        assertTrue(shadowOf((NotificationManager) map.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());

        // A key comes before the url.
        receive(data("key", "Weekend bonus", "url", "https://example.com/news"));
        assertEquals("Weekend bonus", shadowOf(messageDialog()).getMessage().toString());
        // A live entry without a value: the key shows.
        receive(data("live", null, "key", "Spring bonus"));
        assertEquals("Spring bonus", shadowOf(messageDialog()).getMessage().toString());

        // A live message comes first, and its button starts the app afresh.
        receive(data("live", "Live now", "key", "Weekend bonus"));
        AlertDialog dialog = messageDialog();
        assertEquals("Live now", shadowOf(dialog).getMessage().toString());
        // Drains any activity already started, so the next read returns only what the button
        // started.
        shadowOf(map).getNextStartedActivity();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent restart = shadowOf(map).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        // The restart intent clears the task, and nothing else is started after it.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertNull(shadowOf(map).getNextStartedActivity());
    }
}
