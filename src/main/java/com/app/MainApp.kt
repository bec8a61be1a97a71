/*
 * Runs once at process start: forces night mode, keeps the application context in a static field,
 * turns on Firebase Analytics and, given a OneSignal app id, registers OneSignal. The device's
 * OneSignal user id is stored in PreferenceManager at startup and again whenever it becomes
 * subscribed.
 */
package com.app

import android.app.Application
import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import com.app.fcm.OneSignalHandler
import com.app.utility.PreferenceManager
import com.google.firebase.analytics.FirebaseAnalytics
import com.onesignal.OneSignal
import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp(Application::class)
open class MainApp : Hilt_MainApp() {

    companion object {
        /**
         * Assigned in onCreate, so reading it before then throws
         * UninitializedPropertyAccessException.
         */
        lateinit var appContext: Context
    }

    override fun onCreate() {
        // Set before super.onCreate, so activities created later already start in night mode.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        super.onCreate()
        appContext = applicationContext
        FirebaseAnalytics.getInstance(applicationContext).setAnalyticsCollectionEnabled(true)
        initOneSignal(getString(R.string.onesignal_app_id))
    }

    open fun initOneSignal(oneSignalAppId: String) {
        if (oneSignalAppId != "") {

            OneSignal.initWithContext(applicationContext)
            OneSignal.setAppId(oneSignalAppId)
            OneSignal.setNotificationOpenedHandler(OneSignalHandler())

            // Records the id again when the device later becomes subscribed.
            OneSignal.addSubscriptionObserver { stateChanges ->
                if (stateChanges.to.isSubscribed) {
                    saveOneSignalUserId(stateChanges.to.userId)
                }
            }

            val deviceState = OneSignal.getDeviceState()
            saveOneSignalUserId(deviceState!!.userId)

        }

    }

    /**
     * A null id is ignored, so a stored id is never cleared here.
     */
    private fun saveOneSignalUserId(userId: String?) {
        if(userId != null){
            PreferenceManager().setOneSignalUserId(userId)
        }
    }

}
