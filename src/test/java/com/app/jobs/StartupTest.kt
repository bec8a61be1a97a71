/*
 * Under Robolectric, these tests check what happens when the app starts and the home screen opens:
 * night mode is forced, OneSignal is set up with the app id and an open handler, the push user id
 * ends up in preferences, and the launcher intent opens MainActivity. The other tests set the
 * share, rate and in-app review counters through PreferenceManager, then check which snackbar
 * appears, where its action leads and how each counter moves. The helpers home(), snack(), shows()
 * and act() build the activity, run the main looper, and click the snackbar action to capture the
 * next started activity.
 */
package com.app.jobs

import android.Manifest.permission.POST_NOTIFICATIONS
import android.content.Intent.*
import android.content.SharedPreferences
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import com.app.*
import com.app.fcm.OneSignalHandler
import com.app.screens.MainActivity
import com.app.utility.*
import com.google.android.material.R.id.snackbar_action
import com.onesignal.OneSignal
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartupTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Counters set through pm before home() are the ones the activity acts on, and the tests read
     * the activity's updates back through it.
     */
    private val pm = PreferenceManager()

    @After fun tearDown() = stopServing()

    private fun home() = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private fun MainActivity.snack(): String? {
        // Runs pending main-thread work, such as a posted snackbar, before its text is read;
        // snackbar returns null when none is shown.
        shadowOf(Looper.getMainLooper()).idle()
        return snackbar(this)
    }
    /** A snackbar may wait for one of an earlier screen to leave, so its text is awaited. */
    private fun MainActivity.shows(text: Int) = waitUntil { snack() == getString(text) }
    private fun MainActivity.act() =
        window.decorView.findViewById<TextView>(snackbar_action)!!.performClick().let { shadowOf(this).nextStartedActivity }
    private fun Any.call(n: String, vararg a: Any): Any? =
        (this as? Class<*> ?: javaClass).declaredMethods.first { it.name == n }.apply { isAccessible = true }.invoke(this, *a)
    /**
     * Expected counter after one check: a negative counter stays as it is and any other advances
     * by one. For example, 9 gives 10 and -1 stays -1.
     */
    private fun next(v: Int) = if (v < 0) v else v + 1

    @Test
    fun startForcesNightModeInitialisesPushAndOpensLauncher() {
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        // No OneSignal server here: init waits holding the app id; the test sets the subscription.
        val os = OneSignal::class.java
        assertEquals(app.getString(R.string.onesignal_app_id), os.call("getDelayedInitParams")!!.call("getAppId"))
        assertTrue(os.getDeclaredField("notificationOpenedHandler").apply { isAccessible = true }.get(null) is OneSignalHandler)
        val state = os.call("getCurrentSubscriptionState", app)!!
        state.call("setPushToken", "token")
        state.call("setUserId", "user1")
        // The private SharedPreferences is read directly, so the test checks the raw key the app
        // stores the push user id under.
        val prefs = pm.javaClass.getDeclaredField("sharedPrefs").apply { isAccessible = true }.get(pm) as SharedPreferences
        waitUntil { prefs.getString("one_signal_user_id", null) == "user1" }
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(MainActivity::class.java.name, launch.component!!.className)
        // Opening MainActivity with the launcher intent must leave it running rather than
        // finishing at once.
        assertFalse(Robolectric.buildActivity(MainActivity::class.java, launch).setup().get().isFinishing)
    }

    @Test
    fun homeAsksForNotificationPermission() {
        assertArrayEquals(arrayOf(POST_NOTIFICATIONS), shadowOf(home()).lastRequestedPermission.requestedPermissions)
    }

    @Test
    fun shareSnackbarSharesAppTextAndStopsPrompting() {
        serve { it.getAsJsonObject("settings").addProperty("share_app_text", "get it") }
        pm.shareAppPromptCounter = 9
        val a = home()
        // The share text has to arrive in preferences before a share snackbar can be expected.
        waitUntil { pm.shareAppText.isNotEmpty() }
        a.shows(R.string.share_message)
        val sent = a.act()
        assertEquals(ACTION_SEND, sent.action)
        assertEquals("get it", sent.getStringExtra(EXTRA_TEXT))
        assertEquals(-1, pm.shareAppPromptCounter)
    }

    @Test
    fun sharePromptOnEveryNinthCountButNotZeroNorAfterSharing() {
        val a = home()
        // Zero does not prompt, and neither does 8. Both 9 and 18 prompt. -1, the value left after
        // sharing, neither prompts nor advances.
        for (v in listOf(0, 8, 9, 18, -1)) {
            pm.shareAppPromptCounter = v
            assertEquals(v == 9 || v == 18, ShareUtility.checkShareAppPrompt(a))
            assertEquals(next(v), pm.shareAppPromptCounter)
        }
    }

    @Test
    fun rateSnackbarOpensStorePageAndStopsPrompting() {
        pm.rateAppPromptCounter = 7
        val a = home()
        a.shows(R.string.rate_message)
        val open = a.act()
        assertEquals(ACTION_VIEW, open.action)
        assertEquals("market://details?id=com.app", open.dataString)
        assertEquals(-1, pm.rateAppPromptCounter)
    }

    @Test
    fun inAppReviewTurnSkipsOtherPromptsAndCountersAdvance() {
        // A review counter of 5 takes the turn: only that counter advances (to 6), no snackbar
        // appears, and share stays at 9 and rate at 7, although those values show a prompt in the
        // tests above.
        pm.apply { inAppReviewDialogCounter = 5; shareAppPromptCounter = 9; rateAppPromptCounter = 7 }
        val a = home()
        assertNull(a.snack())
        assertEquals(listOf(6, 9, 7), pm.run { listOf(inAppReviewDialogCounter, shareAppPromptCounter, rateAppPromptCounter) })
        for (v in listOf(0, 4, 10, -1)) {
            pm.inAppReviewDialogCounter = v
            assertEquals(v == 10, RatingUtility.checkInAppReviewDialog(a))
            assertEquals(next(v), pm.inAppReviewDialogCounter)
        }
        for (v in listOf(0, -1, 14)) {
            pm.rateAppPromptCounter = v
            RatingUtility.checkRateAppPrompt(a)
            // Of these values, only 14 brings the rate snackbar, while 0 and -1 show none.
            if (v == 14) a.shows(R.string.rate_message) else assertNull(a.snack())
            assertEquals(next(v), pm.rateAppPromptCounter)
        }
    }
}
