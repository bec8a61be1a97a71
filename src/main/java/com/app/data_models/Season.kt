/*
 * Moshi-mapped season entry: a title and a link read from matching JSON keys.
 */
package com.app.data_models

import com.squareup.moshi.Json

data class Season(
    @param:Json(name = "title") val title: String,
    @param:Json(name = "link") val link: String
)
