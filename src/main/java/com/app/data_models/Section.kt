/*
 * Moshi-mapped section holding a numeric id, a title and its list of MiniPost entries.
 */
package com.app.data_models

import com.squareup.moshi.Json

data class Section(
    @param:Json(name = "id") val id: Int,
    @param:Json(name = "title") val title: String,
    @param:Json(name = "posts") val posts: List<MiniPost>
)
