/*
 * Full post record parsed by Moshi from JSON, where most details, seasons and recommended
 * MiniPosts are nullable.
 */
package com.app.data_models

import com.app.utility.Functions
import com.squareup.moshi.Json

public data class Post(
    @Json(name = "id") val id: Int,
    @Json(name = "type") val type: String,
    @Json(name = "category") val category: String,
    @Json(name = "link") val link: String,
    @Json(name = "title") val title: String,
    @Json(name = "poster") val poster: String?,
    @Json(name = "overview") val overview: String?,
    @Json(name = "genres") val genres: List<String>?,
    @Json(name = "quality") val quality: String?,
    @Json(name = "year") val year: String?,
    @Json(name = "imdb") val imdb: String?,
    @Json(name = "seasons") val seasons: List<Season>?,
    @Json(name = "recommended") val recommended: List<MiniPost>?
) {
    /**
     * Passes the possibly null poster through Functions.poster instead of returning it unchanged.
     */
    public fun poster() = Functions.poster(poster)

    /**
     * Case-sensitive match, so any other type counts as not a movie.
     */
    public val isMovie: Boolean
        get() = type == "movie"
}
