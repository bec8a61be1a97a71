/*
 * Hands out paged post streams from MediaRepository, one for a category id and one for a search
 * query, and holds no state of its own.
 */
package com.app.data

import androidx.lifecycle.ViewModel
import androidx.paging.PagingData
import com.app.data_models.MiniPost
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

class PostsViewModel @Inject constructor() : ViewModel() {

    fun getCategoryPosts(catId: Int): Flow<PagingData<MiniPost>> {
        return MediaRepository.fetchPosts(catId)
    }

    fun getSearchPosts(query: String): Flow<PagingData<MiniPost>> {
        return MediaRepository.fetchSearch(query)
    }

}
