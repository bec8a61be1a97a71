/*
 * Generic envelope whose JSON key status fills message and key data fills result.
 */
package com.app.network.models

import com.squareup.moshi.Json

data class VideoResponse<T>(
    @Json(name = "status") val message: String?,
    @Json(name = "type") val type: String?,
    @Json(name = "data") val result: T
)
