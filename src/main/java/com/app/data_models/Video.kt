/*
 * Groups a video's streams by format (hls, dash, mp4, web); every list is nullable, so callers
 * must handle a format with no streams.
 */
package com.app.data_models

import com.squareup.moshi.Json

data class Video(
    @param:Json(name = "hls") val hls: List<Stream>?,
    @param:Json(name = "dash") val dash: List<Stream>?,
    @param:Json(name = "mp4") val mp4: List<Stream>?,
    @param:Json(name = "web") val web: List<Stream>?
)
