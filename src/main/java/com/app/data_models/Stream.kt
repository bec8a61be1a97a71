/*
 * One playable stream: url and label are required, while the download link is nullable.
 */
package com.app.data_models

import com.squareup.moshi.Json

data class Stream(
    @param:Json(name = "url") val url: String,
    @param:Json(name = "download") val download: String?,
    @param:Json(name = "label") val label: String
)
