/*
 * Shows the user's saved MiniPost list as grid cells. It reuses MiniPostItemViewHolder, diffs
 * lists with MiniPostItemDiffCallback, and forwards taps to onItemClick.
 */
package com.app.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.app.data_models.MiniPost
import com.app.databinding.ItemMiniPostBinding

class MyListPostsAdapter(
    private val onItemClick: (miniPost: MiniPost) -> Unit
) : ListAdapter<MiniPost, MiniPostItemViewHolder>(MiniPostItemDiffCallback()) {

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
        // The post at this position is always non-null here, unlike in the paged adapter.
        holder.bind(getItem(position))
    }

}
