package com.app.utility;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.app.R;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

public final class RatingUtility {

    private RatingUtility() {
    }

    public static boolean checkInAppReviewDialog(Activity activity) {
        boolean response = false;
        PreferenceManager preferenceManager = new PreferenceManager();
        int value = preferenceManager.getInAppReviewDialogCounter();

        // -1 means the review is done for good; otherwise ask every fifth call, from count 5 on
        if (value != -1) {
            if (value >= 5 && value % 5 == 0) {
                response = true;
            }
            if (response) showInAppReviewDialog(activity);
            // The counter advances on every call, including calls that ask for the review.
            preferenceManager.setInAppReviewDialogCounter(value + 1);
        }
        return response;
    }

    private static void showInAppReviewDialog(Activity activity) {
        ReviewManager manager = ReviewManagerFactory.create(activity);
        // Google Play decides whether the review dialog really shows; a failed request shows
        // nothing.
        manager.requestReviewFlow().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                manager.launchReviewFlow(activity, task.getResult());
            }
        });
    }

    public static void checkRateAppPrompt(Activity activity) {
        PreferenceManager preferenceManager = new PreferenceManager();
        int value = preferenceManager.getRateAppPromptCounter();

        // -1 means the user already opened the store page; otherwise prompt every seventh call
        if (value != -1) {
            if (value >= 7 && value % 7 == 0) showRateAppPrompt(activity);
            preferenceManager.setRateAppPromptCounter(value + 1);
        }
    }

    private static void showRateAppPrompt(Activity activity) {
        PreferenceManager preferenceManager = new PreferenceManager();
        // The duration is in milliseconds, so the prompt stays for 60 seconds. The activity must
        // contain R.id.bottom_nav.
        Snackbar.make(activity.findViewById(R.id.bottom_nav), activity.getString(R.string.rate_message), 60000)
                .setAction(R.string.rate_button, view -> {

                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + activity.getPackageName()));
                        activity.startActivity(intent);
                        // Set only after startActivity returns, so an ActivityNotFoundException
                        // leaves the prompt active.
                        preferenceManager.setRateAppPromptCounter(-1);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }

                }).show();
    }
}
