/*
 * Declares one suspending Retrofit GET, video?id=…, which ApiClient.API builds against the api_url
 * base URL.
 */
package com.app.network.services

import com.app.data_models.Video
import com.app.network.models.ResultResponse
import com.app.network.models.VideoResponse
import retrofit2.http.GET
import retrofit2.http.Query

interface ApiService {

    @GET("video")
    suspend fun fetchVideo(@Query("id") videoId: String): ResultResponse<VideoResponse<Video>>

}
