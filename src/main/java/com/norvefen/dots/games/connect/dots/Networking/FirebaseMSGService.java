/*
 * Handles incoming Firebase Cloud Messaging messages. onMessageReceived schedules a JobServices
 * job whenever the message carries data. Only if the message also has a notification part does it
 * go further: while the app is in the background it shows a system notification through
 * sendNotification, and in the foreground it posts a NotificationEvent built from the data fields
 * on the default EventBus. A message with data but no notification part only schedules the job.
 */
package com.norvefen.dots.games.connect.dots.Networking;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.norvefen.dots.games.connect.dots.Activity.SplashActivity;
import com.norvefen.dots.games.connect.dots.Model.NotificationEvent;
import com.norvefen.dots.games.connect.dots.R;
import com.norvefen.dots.games.connect.dots.Util.ShoterUtils;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class FirebaseMSGService extends FirebaseMessagingService {
    private static final String TAG = "FCM Service";
    /**
     * A fixed ID means each new notification replaces the one shown before instead of stacking.
     */
    private static final int NOTIFICATION_ID = 6578;
    private static final int REQUEST_CODE = 1;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        String title = "";
        String body = "";
        String msg = "";
        String url = "";
        String key = "";
        String live = "";
        if (remoteMessage.getData().size() > 0) {
            scheduleJob();
        }
        if (remoteMessage.getNotification() != null) {
            // String.valueOf turns a missing body or title into the text "null"; sendNotification
            // later swaps a "null" title for the app name.
            body = String.valueOf(remoteMessage.getNotification().getBody());
            title = String.valueOf(remoteMessage.getNotification().getTitle());
            // Each pass overwrites key and msg, so only the last data entry reached is passed on;
            // with a single entry such as url=value, that pair decides the action.
            for (Map.Entry<String, String> entry : remoteMessage.getData().entrySet()) {
                key = entry.getKey();
                msg = entry.getValue();
            }
            if (ShoterUtils.isAppIsInBackground(getApplicationContext())) {
                sendNotification(body, title, key, msg);
            } else {
                String description = "";
                String imageUrl = "";
                String dataTitle = "";
                String keyValue = "";
                // Keys are matched without regard to case and unknown ones are ignored; if two
                // keys differ only in case, the one iterated last wins, and a missing key leaves
                // its field as "".
                for (Map.Entry<String, String> entry : remoteMessage.getData().entrySet()) {
                    String k = entry.getKey();
                    String v = entry.getValue();
                    Log.d(TAG, "onMessageReceived: " + k + "   " + v);
                    if (k.equalsIgnoreCase("description")) {
                        description = v;
                    }
                    if (k.equalsIgnoreCase("imageurl")) {
                        imageUrl = v;
                    }
                    if (k.equalsIgnoreCase("url")) {
                        url = v;
                    }
                    if (k.equalsIgnoreCase("title")) {
                        dataTitle = v;
                    }
                    if (k.equalsIgnoreCase("key")) {
                        keyValue = v;
                    }
                    if (k.equalsIgnoreCase("live")) {
                        live = v;
                    }
                }

                // Subscribers on the default EventBus receive the fields in this order: url,
                // description, imageUrl, title, key, live.
                EventBus.getDefault().post(new NotificationEvent(url, description, imageUrl, dataTitle, keyValue, live));
            }
        }
    }

    /**
     * Queues a JobServices job through the Google Play driver under one fixed tag.
     */
    private void scheduleJob() {
        FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(this));
        Job myJob = dispatcher.newJobBuilder()
                .setService(JobServices.class)
                .setTag("my-job-tag")
                .build();
        dispatcher.schedule(myJob);
    }

    /**
     * key picks the action: "url" opens value as a link, "msg" opens SplashActivity with value as
     * an extra, and anything else, including an empty key, opens SplashActivity plainly.
     */
    private void sendNotification(String messageBody, String messageTitle, String key, String value) {
        Intent intent = null;
        if (key.equalsIgnoreCase("url")) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("" + value));
        } else if (key.equalsIgnoreCase("msg")) {
            intent = new Intent(this, SplashActivity.class);
            intent.putExtra("msg", "" + value);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // In this branch and the next the activity opens at once, and the same intent also
            // backs the notification tap; the url branch opens only on tap.
            startActivity(intent);
        } else {
            intent = new Intent(this, SplashActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        // FLAG_ONE_SHOT lets this pending intent be sent only once.
        PendingIntent mPendingIntent = PendingIntent.getActivity(FirebaseMSGService.this, REQUEST_CODE,
                intent, PendingIntent.FLAG_ONE_SHOT);

        String channelId = getString(R.string.default_notification_channel_id);
        // Matches the text String.valueOf produces for a missing title, and also a real title
        // spelled null in any case.
        if (messageTitle.equalsIgnoreCase("null"))
            messageTitle = getString(R.string.app_name);
        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.app_icon);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.drawable.app_icon)
                .setLargeIcon(icon)
                .setContentTitle(messageTitle)
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setContentIntent(mPendingIntent);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // From Android 8.0 a notification needs an existing channel, so the channel is created
        // before notify; creating one with an ID that already exists does not duplicate it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId,
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }
        notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
    }
}
