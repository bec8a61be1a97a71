/*
 * Moshi maps an episode's JSON link and title fields onto this.
 */
package com.app.data_models

import com.squareup.moshi.Json

public data class Episode(
    @Json(name = "link") val link: String,
    @Json(name = "title") val title: String
)
