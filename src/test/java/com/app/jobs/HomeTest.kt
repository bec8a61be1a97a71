/*
 * Tests the home screen, MainActivity, against the served catalogue: the header and section list,
 * the settings it stores in PreferenceManager, the error view, the update bottom sheet, the
 * continue-watching row and bottom navigation. The private extensions find views with a non-null
 * assertion and read SectionsAdapter's current list. loaded waits until the adapter has at least
 * one item. Tests that change the catalogue do it in serve's lambda before building the activity,
 * because setup already starts the load. Continue-watching entries are written to
 * PreferenceManager before the screen is built or resumed, and the screen reads them when it
 * builds the list.
 */
package com.app.jobs

import android.content.Intent.ACTION_VIEW
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.app.*
import com.app.adapters.SectionsAdapter
import com.app.data_models.MiniPost
import com.app.screens.*
import com.app.utility.PreferenceManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.time.Duration
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    @After fun tearDown() = stopServing()

    /**
     * Returns the controller rather than the activity, so a test can later pause and resume it.
     */
    private fun home() = Robolectric.buildActivity(MainActivity::class.java).setup()
    private fun <T : View> MainActivity.v(id: Int) = findViewById<T>(id)!!
    private fun <T : View> View.v(id: Int) = findViewById<T>(id)!!
    private fun MainActivity.list() = v<RecyclerView>(R.id.sections_list)
    /**
     * apply returns the activity itself, so calls can chain after the wait.
     */
    private fun MainActivity.loaded() = apply { waitUntil { (list().adapter?.itemCount ?: 0) > 0 } }
    private fun MainActivity.sections() = (list().adapter as SectionsAdapter).currentList
    private fun MainActivity.started() = shadowOf(this).nextStartedActivity
    private fun MainActivity.opened(c: Class<*>) = assertEquals(c.name, started().component!!.className)
    /**
     * With the default of 0 ms, this runs only the main-looper tasks that are already due.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Test
    fun homeShowsHeaderSectionsAndStoresSettings() {
        // is_blur is set to true so that the later isBlur check shows the settings were stored.
        serve { it.getAsJsonObject("settings").addProperty("is_blur", true) }
        val a = home().get().loaded()
        assertEquals(3, a.sections().size)
        assertEquals("Night Train", a.v<TextView>(R.id.header_title).text)
        assertFalse(a.v<View>(R.id.loader).isShown)
        assertTrue(PreferenceManager().isBlur)
        // The stored base URL points at the local server that serve started.
        assertTrue(PreferenceManager().faselUrl.startsWith("http://127.0.0.1:"))
        // The default catalogue leads to no update sheet.
        assertTrue(a.supportFragmentManager.fragments.none { it is DialogBottomSheet })
        a.v<View>(R.id.header).performClick()
        val open = a.started()
        assertEquals(MovieActivity::class.java.name, open.component!!.className)
        assertEquals(101, open.getIntExtra("id", 0))
        // The restarted catalogue lacks its first section, so a refresh that reloads drops the
        // count from 3 to 2.
        serve { it.getAsJsonArray("sections").remove(0) }
        val refresh = a.v<SwipeRefreshLayout>(R.id.refresh).pull()
        waitUntil { a.sections().size == 2 && !refresh.isRefreshing }
    }

    @Test
    fun failedLoadShowsErrorViewThatRefreshClearsAndRetryRestarts() {
        // No serve call is made and tearDown stopped the last server, so this load fails and shows
        // the error view.
        val a = home().get()
        waitUntil { a.v<View>(R.id.error).isShown }
        assertFalse(a.v<View>(R.id.loader).isShown)
        serve()
        a.v<SwipeRefreshLayout>(R.id.refresh).pull()
        // Once the server is back, a pull loads the sections and hides the error view.
        a.loaded()
        assertFalse(a.v<View>(R.id.error).isShown)
        // Retry finishes this activity and starts a new MainActivity.
        a.v<View>(R.id.retry_btn).performClick()
        assertTrue(a.isFinishing)
        a.opened(MainActivity::class.java)
    }

    /**
     * latest_version 203 brings up the update sheet, tagged "203". dialog_force decides whether it
     * can be cancelled, and each dialog text is set to its own key name so the views can be
     * matched.
     */
    private fun sheet(force: Boolean): Pair<MainActivity, View> {
        serve {
            it.getAsJsonObject("settings").apply {
                addProperty("latest_version", 203); addProperty("dialog_force", force)
                for (k in listOf("title", "message", "text")) addProperty("dialog_$k", k)
            }
        }
        val a = home().get()
        val fm = a.supportFragmentManager
        // The wait is for the fragment's view, not just the fragment, because requireView below
        // needs it.
        waitUntil { fm.findFragmentByTag("203")?.view != null }
        val s = fm.findFragmentByTag("203") as DialogBottomSheet
        assertEquals(!force, s.isCancelable)
        return a to s.requireView()
    }

    @Test
    fun newerVersionShowsUpdateSheetWhoseActionOpensLinkAndCloseDismisses() {
        val (a, v) = sheet(false)
        assertEquals(listOf("title", "message", "text"),
            listOf(R.id.title, R.id.message, R.id.action_text).map { v.v<TextView>(it).text.toString() })
        v.v<View>(R.id.action_btn).performClick()
        val open = a.started()
        assertEquals(ACTION_VIEW, open.action)
        assertEquals("http://127.0.0.1:18080/pages/update", open.dataString)
        v.v<View>(R.id.close_icon).performClick()
        // Running the looper lets the dismiss transaction finish, which removes the fragment.
        idle()
        assertNull(a.supportFragmentManager.findFragmentByTag("203"))
        assertFalse(a.isFinishing)
    }

    @Test
    fun forcedUpdateSheetCloseFinishesActivity() {
        val (a, v) = sheet(true)
        v.v<View>(R.id.close_icon).performClick()
        assertTrue(a.isFinishing)
    }

    /**
     * Each id is recorded as a watched movie in PreferenceManager.
     */
    private fun watch(vararg ids: Int) = ids.forEach { PreferenceManager().addWatching(MiniPost(it, "movie", "t", null)) }

    @Test
    fun continueWatchingComesFirstDeletesAndRebuildsOnResume() {
        serve()
        watch(1)
        val c = home()
        val a = c.get().loaded()
        // The continue-watching section comes first, and its id is the number held in the
        // continue_watching_key string.
        assertEquals(a.getString(R.string.continue_watching_key).toInt(), a.sections()[0].id)
        // Idling lets the list lay out, so row 0 has a view holder.
        idle(100)
        // Delete removes the continue-watching row, leaving the 3 catalogue sections.
        a.list().findViewHolderForAdapterPosition(0)!!.itemView.v<View>(R.id.delete).performClick()
        waitUntil { a.sections().size == 3 }
        watch(3)
        // pause then resume rebuilds the list from the preferences, so the newly watched post
        // brings back a fourth section.
        c.pause().resume()
        waitUntil { a.sections().size == 4 }
    }

    @Test
    fun continueWatchingKeepsTenNewestFirst() {
        serve()
        // Watching 1 to 12 and then 5 again moves 5 to the front. The list keeps the ten newest:
        // 5, 12 down to 6, then 4 and 3. The oldest entries, 1 and 2, are dropped.
        watch(*(1..12).toList().toIntArray(), 5)
        assertEquals(listOf(5, 12, 11, 10, 9, 8, 7, 6, 4, 3), home().get().loaded().sections()[0].posts.map { it.id })
    }

    @Test
    fun bottomNavScrollsHomeToTopAndOpensMyListAndSearch() {
        serve()
        val a = home().get().loaded()
        val nav = a.v<BottomNavigationView>(R.id.bottom_nav)
        // Selecting my_list and then search each starts its own activity.
        nav.selectedItemId = R.id.my_list
        a.opened(MyListActivity::class.java)
        nav.selectedItemId = R.id.search
        a.opened(SearchActivity::class.java)
        idle(100)
        // Scrolling down 2000 px makes the list scrollable upward. Selecting home then scrolls it
        // back, and 3000 ms of idling lets the smooth scroll finish.
        a.list().scrollBy(0, 2000)
        assertTrue(a.list().canScrollVertically(-1))
        nav.selectedItemId = R.id.home
        idle(3000)
        assertFalse(a.list().canScrollVertically(-1))
    }
}
