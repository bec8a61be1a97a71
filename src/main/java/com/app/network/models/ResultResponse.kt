/*
 * Generic envelope pairing a required result of type T with a nullable message, status code and
 * status name.
 */
package com.app.network.models

import com.squareup.moshi.Json

data class ResultResponse<T>(
    @Json(name = "result") val result: T,
    @Json(name = "message") val message: String?,
    @Json(name = "statusCode") val statusCode: Int?,
    @Json(name = "statusName") val statusName: String?
)
