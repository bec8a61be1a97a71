/*
 * Tests the search screen: results as you type, paging to the final empty page, opening a result,
 * clearing, and error snackbars. Tests reach the views through the activity's binding and its
 * pagedPostsAdapter. They wait for the append end flag so that no load keeps running after the
 * test. The snackbar helpers come from CategoryTest.
 */
package com.app.jobs

import android.os.Looper
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.app.*
import com.app.screens.*
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SearchTest {
    @After fun tearDown() = stopServing()

    @Test
    fun typingPagesResultsThatOpenAndClearEmpties() {
        serve()
        val a = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        val b = a.binding
        val imm = a.getSystemService(InputMethodManager::class.java)!!
        var ended = false
        // The listener is added before typing so the flag catches the end of every search.
        a.pagedPostsAdapter.addLoadStateListener { ended = it.append.endOfPaginationReached }
        b.searchInput.setText("movie")
        // "movie" matches 31 posts: a first page of 30, then 1.
        waitUntil { b.postsList.count() == 31 && b.postsList.visibility == View.VISIBLE }
        b.postsList.scrollToPosition(30) // the last row asks for the next, empty, page
        waitUntil { ended }
        imm.toggleSoftInput(0, 0) // the keyboard is up
        // Row 30 is post 135. Opening it also hides the keyboard shown just before.
        assertEquals(MovieActivity::class.java.name to 135, open(a, b.postsList, 30))
        assertFalse(shadowOf(imm).isSoftInputVisible)
        b.searchInput.setText("  ")
        // This runs a single frame, enough for the blank query to hide the list.
        waitUntil { true }
        assertEquals(View.GONE, b.postsList.visibility)
        ended = false // no load of this search outlives the test
        b.searchInput.setText("night")
        waitUntil { ended && b.postsList.count() == 1 && b.postsList.visibility == View.VISIBLE }
        // Clear empties the input and hides the list.
        b.clearSearch.performClick()
        assertEquals("", b.searchInput.text.toString())
        assertEquals(View.GONE, b.postsList.visibility)
    }

    @Test
    fun failedSearchShowsSnackbarOncePerQuery() {
        stopServing()
        val a = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        val shown = snackbarsShown(a)
        // Each new failing query shows exactly one error snackbar, so two queries give 2.
        for (q in listOf("x", "xy")) {
            a.binding.searchInput.setText(q)
            waitUntil { snackbar(a) != null }
            assertEquals(a.getString(R.string.search_error_txt), snackbar(a))
            snackbarGone()
        }
        assertEquals(2, shown())
    }

    @Test
    fun clearingWhileSearchingKeepsResultsAndLoaderHidden() {
        serve()
        val a = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        val b = a.binding
        b.searchInput.setText("movie")
        // Results that arrive after clearing must not bring back the list or the loader. The wait
        // ends after 2 s if the list never shows.
        shadowOf(Looper.getMainLooper()).idle() // the search is loading
        b.clearSearch.performClick()
        val t = System.currentTimeMillis()
        waitUntil { b.postsList.visibility == View.VISIBLE || System.currentTimeMillis() > t + 2000 }
        assertEquals(View.GONE, b.postsList.visibility)
        assertEquals(View.GONE, b.loader.visibility)
    }
}
