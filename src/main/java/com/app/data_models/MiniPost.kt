/*
 * Compact post parsed by Moshi and used in a Post's recommended list.
 */
package com.app.data_models

import com.squareup.moshi.Json

public data class MiniPost(
    @Json(name = "id") val id: Int,
    @Json(name = "type") val type: String,
    @Json(name = "title") val title: String,
    @Json(name = "poster") val poster: String?
) {
    public fun poster(): String? = poster

    /**
     * True only when type is exactly "movie".
     */
    public val isMovie: Boolean
        get() = type == "movie"
}
