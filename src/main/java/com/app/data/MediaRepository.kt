/*
 * Gives callers a single object for network data. One-shot suspend calls return API responses
 * directly, while post listing and search return Paging flows. fetchVideo goes through
 * ApiClient.API, and every other direct call uses ApiClient.APP_API. Both paged flows share
 * defaultPagingConfig, whose page size is NETWORK_PAGE_SIZE.
 */
package com.app.data

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import com.app.data_models.MiniPost
import com.app.data_models.Post
import com.app.data_models.Video
import com.app.network.models.HomeResponse
import com.app.network.models.PlayerResponse
import com.app.network.models.ResultResponse
import com.app.network.models.VideoResponse
import com.app.network.services.ApiClient
import kotlinx.coroutines.flow.Flow

object MediaRepository {

    suspend fun fetchHome(): HomeResponse {
        return ApiClient.APP_API.fetchHome()
    }

    suspend fun fetchPlayer(): PlayerResponse {
        return ApiClient.APP_API.fetchPlayer()
    }

    /**
     * The factory builds a new PostsPagingSource on each call, because Paging needs a fresh source
     * after every invalidation.
     */
    fun fetchPosts(catId: Int): Flow<PagingData<MiniPost>> {
        return Pager(
            config = defaultPagingConfig,
            pagingSourceFactory = { PostsPagingSource(catId) }
        ).flow
    }

    suspend fun fetchPost(postId: Int): Post {
        return ApiClient.APP_API.fetchPost(postId)
    }

    suspend fun fetchVideo(videoId: String): ResultResponse<VideoResponse<Video>> {
        return ApiClient.API.fetchVideo(videoId)
    }

    suspend fun fetchWebVideo(videoId: String): Video {
        return ApiClient.APP_API.fetchWebVideo(videoId)
    }

    fun fetchSearch(query: String): Flow<PagingData<MiniPost>> {
        return Pager(
            config = defaultPagingConfig,
            pagingSourceFactory = { SearchPagingSource(query) }
        ).flow
    }

    /**
     * Used as the page size, so each load asks for 30 items.
     */
    const val NETWORK_PAGE_SIZE = 30
}

/**
 * With placeholders disabled, the list counts only items that have loaded and holds no null slots
 * for pages not yet fetched.
 */
val defaultPagingConfig = PagingConfig(pageSize = MediaRepository.NETWORK_PAGE_SIZE, enablePlaceholders = false)
