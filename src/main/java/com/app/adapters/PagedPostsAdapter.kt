/*
 * Shows MiniPost items from a Paging source, loading pages as the user scrolls. It uses the same
 * cells and diff callback as the list adapters, so items arrive through submitData rather than
 * submitList.
 */
package com.app.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import com.app.data_models.MiniPost
import com.app.databinding.ItemMiniPostBinding

class PagedPostsAdapter(
    private val onItemClick: (miniPost: MiniPost) -> Unit
) : PagingDataAdapter<MiniPost, MiniPostItemViewHolder>(MiniPostItemDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MiniPostItemViewHolder {
        return MiniPostItemViewHolder(
            ItemMiniPostBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            ), onItemClick
        )
    }

    override fun onBindViewHolder(holder: MiniPostItemViewHolder, position: Int) {
        // May pass null while a page is still loading; the holder returns early in that case.
        holder.bind(getItem(position))
    }

}
