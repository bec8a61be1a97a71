/*
 * Tells DiffUtil two mini posts are the same item when their ids match, and unchanged only when
 * equals reports the whole objects equal.
 */
package com.app.adapters

import androidx.recyclerview.widget.DiffUtil
import com.app.data_models.MiniPost

class MiniPostItemDiffCallback : DiffUtil.ItemCallback<MiniPost>() {

    override fun areItemsTheSame(oldItem: MiniPost, newItem: MiniPost): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: MiniPost, newItem: MiniPost): Boolean {
        return oldItem == newItem
    }

}
