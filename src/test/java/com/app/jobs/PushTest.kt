/*
 * Checks how OneSignalHandler.notificationOpened routes a tapped notification. open builds an
 * OSNotification through its private JSONObject constructor, then collects every intent started on
 * the application. A launch URL starts only a view intent. Movie and serie payloads start
 * MainActivity and then the detail screen with the id parsed from text. Any other type, or no data
 * at all, starts MainActivity alone.
 */
package com.app.jobs

import android.content.Intent
import com.app.fcm.OneSignalHandler
import com.app.screens.*
import com.onesignal.*
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PushTest {
    private val main = MainActivity::class.java.name

    /** Opens a notification built by OneSignal from a payload's "custom" part; returns the started intents. */
    private fun open(custom: String): List<Intent> {
        val n = OSNotification::class.java.getDeclaredConstructor(JSONObject::class.java)
            .apply { isAccessible = true }.newInstance(JSONObject().put("custom", custom))
        val app = shadowOf(RuntimeEnvironment.getApplication())
        OneSignalHandler().notificationOpened(
            OSNotificationOpenedResult(n, OSNotificationAction(OSNotificationAction.ActionType.Opened, null)))
        // nextStartedActivity removes the newest recorded intent each time and returns null when
        // none are left, which ends the sequence. Reversing the list puts the intents in the order
        // they were started.
        return generateSequence { app.nextStartedActivity }.toList().asReversed()
    }

    @Test
    fun movieNotificationOpensMovieOverMain() {
        val s = open("""{"i":"n","a":{"post_type":"movie","id":"101"}}""")
        assertEquals(listOf(main, MovieActivity::class.java.name), s.map { it.component!!.className })
        assertEquals(101, s[1].getIntExtra("id", 0))
    }

    @Test
    fun routesLaunchUrlSerieOtherTypeAndBadData() {
        // When the payload has "u", only the view intent is started and MainActivity is not.
        val web = open("""{"i":"n","u":"http://127.0.0.1/x","a":{"post_type":"movie","id":"1"}}""").single()
        assertEquals(Intent.ACTION_VIEW to "http://127.0.0.1/x", web.action to web.dataString)
        val s = open("""{"i":"n","a":{"post_type":"serie","id":"201"}}""")
        assertEquals(listOf(main, SerieActivity::class.java.name), s.map { it.component!!.className })
        assertEquals(201, s[1].getIntExtra("id", 0))
        for (c in listOf("""{"i":"n","a":{"post_type":"x","id":"1"}}""", """{"i":"n"}"""))
            // The payload is passed as the assertion message, so a failure shows which case broke.
            assertEquals(c, listOf(main), open(c).map { it.component?.className })
    }
}
