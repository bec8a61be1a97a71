/*
 * Tests the favourites screen, MyListActivity, which reads its posts from PreferenceManager and
 * needs no server. The first test checks that the empty view and the list swap visibility, and
 * that a resume rebuilds the list newest first without duplicates. The second opens rows through
 * CategoryTest's open and checks that the post type chooses the movie or serie screen.
 */
package com.app.jobs

import android.view.View
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.app.*
import com.app.data_models.MiniPost
import com.app.screens.*
import com.app.utility.PreferenceManager
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*

@RunWith(RobolectricTestRunner::class)
class MyListTest {
    // The type defaults to "movie" and the title is "t" followed by the id.
    private fun post(id: Int, type: String = "movie") = MiniPost(id, type, "t$id", null)

    @Test
    fun showsEmptyViewThenFavouritesNewestFirstOnResume() {
        val c = Robolectric.buildActivity(MyListActivity::class.java).setup()
        val list = c.get().findViewById<RecyclerView>(R.id.posts_list)!!
        val empty = c.get().findViewById<View>(R.id.list_empty)!!
        assertEquals(View.VISIBLE to View.GONE, empty.visibility to list.visibility)
        // adding 101 again moves it to the front instead of repeating it
        PreferenceManager().run { listOf(101, 201, 102, 101).forEach { addFav(post(it)) }; removeFav(post(102)) }
        c.pause().resume()
        waitUntil { (list.adapter as ListAdapter<*, *>).currentList.map { (it as MiniPost).id } == listOf(101, 201) }
        assertEquals(View.GONE to View.VISIBLE, empty.visibility to list.visibility)
    }

    @Test
    fun aPostOpensMovieOrSerieScreenWithItsId() {
        PreferenceManager().run { addFav(post(201, "serie")); addFav(post(101)) }
        val a = Robolectric.buildActivity(MyListActivity::class.java).setup().get()
        val list = a.findViewById<RecyclerView>(R.id.posts_list)!!
        // 101 was added last, so it is row 0.
        assertEquals(MovieActivity::class.java.name to 101, open(a, list, 0))
        assertEquals(SerieActivity::class.java.name to 201, open(a, list, 1))
    }
}
