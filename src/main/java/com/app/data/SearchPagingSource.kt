/*
 * Supplies pages of search results for one query to the Paging library, keyed by page numbers from
 * 1, each loaded from the search API.
 */
package com.app.data

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.app.data_models.MiniPost
import com.app.network.models.PagedResponse
import com.app.network.services.ApiClient
import com.app.utility.Functions

private const val STARTING_PAGE_INDEX = 1

class SearchPagingSource(private val query: String) : PagingSource<Int, MiniPost>() {
    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, MiniPost> {
        // Without a key, as on the first load, paging starts at page 1.
        val page = params.key ?: STARTING_PAGE_INDEX
        return try {
            val response: PagedResponse<MiniPost> = ApiClient.APP_API.fetchSearch(query, page)
            val posts: List<MiniPost> = response.posts
            // Only page 1 has no previous page, and paging forward stops once a page returns no
            // posts.
            LoadResult.Page(
                data = posts,
                prevKey = if (page == STARTING_PAGE_INDEX) null else page - 1,
                nextKey = if (posts.isNotEmpty()) page + 1 else null
            )
        } catch (exception: Exception) {
            Functions.longLog(exception.message.toString())
            LoadResult.Error(exception)
        }
    }

    /**
     * Returns the anchor page's own number, derived from a neighbour key, so prevKey 4 gives 5.
     */
    override fun getRefreshKey(state: PagingState<Int, MiniPost>): Int? {
        return state.anchorPosition?.let { anchorPosition ->
            state.closestPageToPosition(anchorPosition)?.prevKey?.plus(1)
                ?: state.closestPageToPosition(anchorPosition)?.nextKey?.minus(1)
        }
    }
}
