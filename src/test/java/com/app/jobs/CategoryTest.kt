/*
 * Drives the category screen, the paging sources behind it and the shared helpers that other test
 * classes here call: snackbar, snackbarsShown, count and open. Each screen test either calls
 * serve, so the catalogue is served, or stops the server so that loads fail. It then builds the
 * activity with Robolectric and runs the main looper through waitUntil until the state it asserts
 * appears. tearDown stops the server after every test. The paging test calls load and
 * getRefreshKey directly inside runBlocking, because load suspends.
 */
package com.app.jobs

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.paging.*
import androidx.paging.PagingSource.*
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.app.*
import com.app.data.*
import com.app.data_models.MiniPost
import com.app.screens.*
import com.google.android.material.snackbar.Snackbar
import com.google.gson.JsonParser
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf

/**
 * Returns the text of the snackbar now attached under the decor view, or null when none is shown,
 * so tests can poll it with waitUntil.
 */
fun snackbar(a: Activity) =
    a.window.decorView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString()

/** Counts the snackbars that [a] shows from now on. */
fun snackbarsShown(a: Activity): () -> Int {
    var n = 0
    // A shown Snackbar adds its SnackbarLayout as a child of the content view, so each addition
    // counts one show. Setting this listener replaces any listener set on that view earlier.
    a.findViewById<ViewGroup>(android.R.id.content)!!.setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
        override fun onChildViewAdded(parent: View, child: View) { if (child is Snackbar.SnackbarLayout) n++ }
        override fun onChildViewRemoved(parent: View, child: View) {}
    })
    // The lambda reads n when it is called, so it reports the shows up to the moment the test
    // asks.
    return { n }
}

/** Lets the snackbar on screen time out and go. */
fun snackbarGone() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))

/**
 * A list with no adapter yet counts as empty, so waits can poll it before the adapter is set.
 */
fun RecyclerView.count() = adapter?.itemCount ?: 0

/** Clicks row [i] of [list]; returns the started activity's class name and "id" extra. */
fun open(a: Activity, list: RecyclerView, i: Int): Pair<String?, Int> {
    // The click needs a bound view holder, so this waits until row i has been laid out. shadowOf
    // then records the started intent instead of launching it.
    waitUntil { list.findViewHolderForAdapterPosition(i) != null }
    list.findViewHolderForAdapterPosition(i)!!.itemView.performClick()
    val s = shadowOf(a).nextStartedActivity
    // The id is 0 when the intent has no "id" extra.
    return s.component?.className to s.getIntExtra("id", 0)
}

@RunWith(RobolectricTestRunner::class)
class CategoryTest {
    @After fun tearDown() = stopServing()

    @Test
    fun moreOpensCategoryThatPagesRefreshesAndOpensPost() {
        serve()
        // setup runs the activity to resumed, which starts the first load of the sections.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val sections = main.findViewById<RecyclerView>(R.id.sections_list)!!
        waitUntil { sections.findViewHolderForAdapterPosition(0) != null }
        sections.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.more)!!.performClick()
        val a = Robolectric.buildActivity(CategoryActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        assertEquals("أفلام", a.findViewById<Toolbar>(R.id.toolbar)!!.title)
        val list = a.findViewById<RecyclerView>(R.id.posts_list)!!
        val loader = a.findViewById<View>(R.id.loader)!!
        // Section 1 has 35 posts, so 35 rows means both pages have loaded: 30 rows, then 5.
        waitUntil { list.count() == 35 }
        list.scrollToPosition(34) // the last row asks for the next, empty, page
        waitUntil { loader.visibility == View.GONE }
        // The catalogue is restarted with the first section reduced to posts 102 and 201, so the
        // refresh must end with exactly 2 rows.
        serve { it.getAsJsonArray("sections")[0].asJsonObject.add("posts", JsonParser.parseString("[102,201]")) }
        var ended = false // the new data's next, empty, page has come, so no load outlives the test
        (list.adapter as PagingDataAdapter<*, *>).addLoadStateListener { ended = it.append.endOfPaginationReached }
        val refresh = a.findViewById<SwipeRefreshLayout>(R.id.refresh)!!.pull()
        waitUntil { list.count() == 2 && !refresh.isRefreshing && ended }
        // After the refresh, row 0 is post 102, which opens MovieActivity with id 102.
        assertEquals(MovieActivity::class.java.name to 102, open(a, list, 0))
    }

    @Test
    fun failedLoadShowsSnackbarOncePerPull() {
        stopServing()
        // No server is running, so the first load for section 1 fails and shows the error
        // snackbar.
        val a = Robolectric.buildActivity(CategoryActivity::class.java, Intent().putExtra("id", 1)).setup().get()
        waitUntil { snackbar(a) != null }
        assertEquals(a.getString(R.string.error_txt), snackbar(a))
        // The first snackbar times out before counting starts, so shown() counts only the
        // snackbars caused by the pull.
        snackbarGone()
        val shown = snackbarsShown(a)
        a.findViewById<SwipeRefreshLayout>(R.id.refresh)!!.pull()
        waitUntil { snackbar(a) != null }
        snackbarGone()
        assertEquals(1, shown())
    }

    @Test
    fun pagesOf30EndAtAnEmptyPageAndRefreshAroundAnchor() = runBlocking {
        serve()
        // section 1 holds 35 posts; 31 titles contain "movie"
        for ((src, n) in listOf<Pair<PagingSource<Int, MiniPost>, Int>>(PostsPagingSource(1) to 5, SearchPagingSource("movie") to 1)) {
            val p = listOf(null, 2, 3).map { src.load(LoadParams.Refresh(it, 30, false)) as LoadResult.Page }
            assertEquals(listOf(null, 2, 30, 1, 3, n, 2, null, 0), p.flatMap { listOf(it.prevKey, it.nextKey, it.data.size) })
            // getRefreshKey is given the first two pages and an anchor position. Anchor 3 falls in
            // page 1 and anchor 31 falls in page 2 (items 30 onward). A null anchor gives a null
            // key.
            val key = { at: Int? -> src.getRefreshKey(PagingState(p.take(2), at, PagingConfig(30), 0)) }
            assertEquals(listOf(1, 2, null), listOf(key(3), key(31), key(null)))
        }
    }
}
