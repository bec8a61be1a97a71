/*
 * Wrapper that lets Gson store a post list as one JSON object.
 */
package com.app.utility

import com.app.data_models.MiniPost

data class MyListData(
    val posts: List<MiniPost>
)
