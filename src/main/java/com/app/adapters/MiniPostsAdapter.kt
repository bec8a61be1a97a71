/*
 * Feeds MiniPost items into slider posters. Each submitted list is diffed with
 * MiniPostItemDiffCallback, and a tap on a poster passes that post to onItemClick.
 */
package com.app.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.app.data_models.MiniPost
import com.app.databinding.ItemPosterBinding

class MiniPostsAdapter(
    private val onItemClick: (miniPost: MiniPost) -> Unit
) : ListAdapter<MiniPost, MiniPostSliderItemViewHolder>(MiniPostItemDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MiniPostSliderItemViewHolder {
        return MiniPostSliderItemViewHolder(
            ItemPosterBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            ), onItemClick
        )
    }

    override fun onBindViewHolder(holder: MiniPostSliderItemViewHolder, position: Int) {
        // getItem returns the non-null MiniPost type that ListAdapter holds.
        holder.bind(getItem(position))
    }

}
