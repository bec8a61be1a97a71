/*
 * Holds screen helpers: error-level logging split into chunks, click handlers that open a detail
 * or category screen with the item's id (and title) as intent extras, and poster URLs rebuilt onto
 * the host stored in PreferenceManager.faselUrl.
 */
package com.app.utility

import android.content.Context
import android.content.Intent
import android.util.Log
import com.app.data_models.MiniPost
import com.app.data_models.Section
import com.app.screens.CategoryActivity
import com.app.screens.MovieActivity
import com.app.screens.SerieActivity
import java.net.URL

object Functions {
    /**
     * Logs under tag XXMB in 4000-character slices by recursing on the rest, so a 9000-character
     * string logs as 4000, 4000 and 1000.
     */
    fun longLog(str: String) {
        if (str.length > 4000) {
            Log.e("XXMB", str.substring(0, 4000))
            longLog(str.substring(4000))
        }
        else
            Log.e("XXMB", str)
    }

    fun handleMiniPostClick(context: Context, miniPost: MiniPost) {
        // isMovie picks the target screen, but both screens get the same "id" extra key.
        if (miniPost.isMovie) {
            val intent = Intent(context, MovieActivity::class.java)
            intent.putExtra("id", miniPost.id)
            context.startActivity(intent)
        } else {
            val intent = Intent(context, SerieActivity::class.java)
            intent.putExtra("id", miniPost.id)
            context.startActivity(intent)
        }
    }

    fun handleSectionClick(context: Context, section: Section) {
        val intent = Intent(context, CategoryActivity::class.java)
        intent.putExtra("id", section.id)
        intent.putExtra("title", section.title)
        context.startActivity(intent)
    }

    // Rebuilds the poster URL on the currently configured base host
    fun poster(poster: String?): String? {
        if (poster == null || poster.isBlank())
            return null

        // Only the path and query of the input survive; scheme and host come from faselUrl, so
        // path /img/x.jpg with query s=1 becomes faselUrl + "/img/x.jpg?s=1". Input that is not an
        // absolute URL makes URL throw MalformedURLException.
        val url = URL(poster)
        val baseUrl = PreferenceManager().faselUrl
        val path = url.path
        val q = url.query
        return baseUrl + path + if (q != null && q.isNotBlank()) "?$q" else ""
    }
}
