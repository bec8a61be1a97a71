/*
 * Decides when to ask the user to share the app, using a counter stored through PreferenceManager.
 * Each check increments the counter and shows a snackbar on every ninth value. Tapping the share
 * action sends plain text and sets the counter to -1, which stops both prompting and counting.
 */
package com.app.utility;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.app.R;
import com.google.android.material.snackbar.Snackbar;

public final class ShareUtility {

    private ShareUtility() {
    }

    public static boolean checkShareAppPrompt(Activity activity) {
        boolean response = false;
        PreferenceManager preferenceManager = new PreferenceManager();
        int value = preferenceManager.getShareAppPromptCounter();

        // -1 means the user already shared the app; otherwise prompt every ninth call
        if (value != -1) {
            // The counter is tested before it is incremented, so stored values 9, 18, 27 and so on
            // prompt, while 0 to 8 never do.
            if (value >= 9 && value % 9 == 0) {
                response = true;
            }
            if (response) showShareAppPrompt(activity);
            // The counter is incremented whether or not a prompt was shown; for example, 18 shows
            // the prompt and stores 19.
            preferenceManager.setShareAppPromptCounter(value + 1);
        }
        return response;
    }

    private static void showShareAppPrompt(Activity activity) {
        PreferenceManager preferenceManager = new PreferenceManager();
        // The snackbar is anchored to the bottom_nav view and stays for 60000 ms, one minute,
        // unless it is dismissed.
        Snackbar.make(activity.findViewById(R.id.bottom_nav), activity.getString(R.string.share_message), 60000)
                .setAction(R.string.share_button, view -> {

                    try {
                        String body = preferenceManager.getShareAppText();
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
                        intent.putExtra(Intent.EXTRA_TEXT, body);
                        activity.startActivity(intent);
                        // The counter is set to -1 only after startActivity returns, so a launch
                        // that throws leaves prompting active.
                        preferenceManager.setShareAppPromptCounter(-1);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }

                }).show();
    }
}
