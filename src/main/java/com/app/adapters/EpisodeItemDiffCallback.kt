/*
 * Tells DiffUtil two episodes are the same item when their link values match, and unchanged when
 * equals reports them equal.
 */
package com.app.adapters

import androidx.recyclerview.widget.DiffUtil
import com.app.data_models.Episode

class EpisodeItemDiffCallback : DiffUtil.ItemCallback<Episode>() {

    override fun areItemsTheSame(oldItem: Episode, newItem: Episode): Boolean {
        return oldItem.link == newItem.link
    }

    override fun areContentsTheSame(oldItem: Episode, newItem: Episode): Boolean {
        return oldItem == newItem
    }

}
