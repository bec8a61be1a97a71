/*
 * Tells DiffUtil two streams are the same item when their url values match, and unchanged when
 * equals reports them equal.
 */
package com.app.adapters

import androidx.recyclerview.widget.DiffUtil
import com.app.data_models.Stream

class StreamItemDiffCallback : DiffUtil.ItemCallback<Stream>() {

    override fun areItemsTheSame(oldItem: Stream, newItem: Stream): Boolean {
        return oldItem.url == newItem.url
    }

    override fun areContentsTheSame(oldItem: Stream, newItem: Stream): Boolean {
        return oldItem == newItem
    }

}
