/*
 * Handles a tapped push notification by reading its launch URL and its optional "id" and
 * "post_type" extras, then starting a screen from the application context. If a launch URL is
 * present or either extra is missing, it opens the URL with a view intent. Otherwise "movie" and
 * "serie" open the matching detail screen above its parent stack, and any other type opens the
 * main screen. Null, JSON and cancelled-intent exceptions also fall back to the main screen.
 */
package com.app.fcm;

import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.app.TaskStackBuilder;

import com.app.MainApp;
import com.app.screens.MainActivity;
import com.app.screens.MovieActivity;
import com.app.screens.SerieActivity;
import com.onesignal.OSNotification;
import com.onesignal.OSNotificationOpenedResult;
import com.onesignal.OneSignal;

import org.json.JSONException;
import org.json.JSONObject;

public class OneSignalHandler implements OneSignal.OSNotificationOpenedHandler {
    @Override
    public void notificationOpened(OSNotificationOpenedResult result) {
        // No activity is at hand, so each start goes through the application context, which is why
        // every intent carries FLAG_ACTIVITY_NEW_TASK.
        Context appContext = MainApp.appContext;
        try {
            OSNotification notification = result.getNotification();
            String launchURL = notification.getLaunchURL();
            JSONObject data = notification.getAdditionalData();

            String id = null;
            String type = null;

            if (data != null) {

                if (data.has("id")) id = data.getString("id");
                if (data.has("post_type")) type = data.getString("post_type");
            }

            // The URL branch wins whenever a URL is set, so a payload reaches the type checks only
            // when it has no launch URL and carries both extras.
            if (launchURL != null || id == null || type == null) {

                try {
                    Uri web = Uri.parse(launchURL);
                    Intent intent = new Intent(Intent.ACTION_VIEW, web);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    appContext.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }

            } else if (type.equals("movie")) {

                Intent intent = new Intent(appContext, MovieActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The id arrives as a string and is passed on as an Integer extra; for example,
                // "42" becomes 42.
                intent.putExtra("id", Integer.valueOf(id));

                // addNextIntentWithParentStack places the screen's declared parent activities
                // beneath it, so Back leads into the app instead of out of it.
                TaskStackBuilder tsb = TaskStackBuilder.create(appContext);
                tsb.addNextIntentWithParentStack(intent);
                // The stack is launched by sending a PendingIntent, with request code 0 and
                // FLAG_IMMUTABLE so its contents cannot be changed by the sender.
                tsb.getPendingIntent(0, PendingIntent.FLAG_IMMUTABLE).send();

            } else if (type.equals("serie")) {

                Intent intent = new Intent(appContext, SerieActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("id", Integer.valueOf(id));

                TaskStackBuilder tsb = TaskStackBuilder.create(appContext);
                tsb.addNextIntentWithParentStack(intent);
                tsb.getPendingIntent(0, PendingIntent.FLAG_IMMUTABLE).send();

            } else {

                Intent intent = new Intent(appContext, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                appContext.startActivity(intent);
            }
        } catch (NullPointerException |
                 JSONException |
                 PendingIntent.CanceledException e) {
            e.printStackTrace();
            // Every caught failure still opens the main screen, so the tap always leads somewhere.
            Intent intent = new Intent(appContext, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            appContext.startActivity(intent);
        }
    }
}
