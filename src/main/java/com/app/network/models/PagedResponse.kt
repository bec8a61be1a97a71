/*
 * Generic page wrapper that reads a list of T from the JSON key posts.
 */
package com.app.network.models

import com.squareup.moshi.Json

data class PagedResponse<T>(
    @Json(name = "posts")
    val posts: List<T>
)
