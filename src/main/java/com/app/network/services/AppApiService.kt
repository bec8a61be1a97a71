/*
 * Declares the suspending Retrofit calls that ApiClient.APP_API sends against the app_api_url base
 * URL; each is a GET whose arguments become URL query parameters, and Moshi converts each JSON
 * body to the return type.
 */
package com.app.network.services

import com.app.data_models.MiniPost
import com.app.data_models.Post
import com.app.data_models.Video
import com.app.network.models.HomeResponse
import com.app.network.models.PagedResponse
import com.app.network.models.PlayerResponse
import retrofit2.http.GET
import retrofit2.http.Query

interface AppApiService {

    @GET("home")
    suspend fun fetchHome(): HomeResponse

    @GET("player")
    suspend fun fetchPlayer(): PlayerResponse

    @GET("post")
    suspend fun fetchPost(@Query("id") postId: Int): Post

    @GET("web_video")
    suspend fun fetchWebVideo(@Query("id") videoId: String): Video

    /**
     * The page argument is sent as a query parameter, so each call returns a single PagedResponse.
     */
    @GET("category")
    suspend fun fetchCategory(@Query("id") catId: Int, @Query("page") page: Int): PagedResponse<MiniPost>

    @GET("search")
    suspend fun fetchSearch(@Query("query") query: String, @Query("page") page: Int): PagedResponse<MiniPost>

}
