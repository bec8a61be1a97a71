/*
 * Lists Stream items in a RecyclerView through ListAdapter, which diffs submitted lists with
 * StreamItemDiffCallback. Each position is bound to a StreamItemViewHolder that forwards watch and
 * download clicks to the callbacks given here.
 */
package com.app.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.app.data_models.Stream
import com.app.databinding.ItemStreamBinding

class StreamsAdapter(
    private val onWatchClick: (Stream) -> Unit,
    private val onDownloadClick: (Stream) -> Unit
) :
    ListAdapter<Stream, StreamItemViewHolder>(StreamItemDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StreamItemViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val views = ItemStreamBinding.inflate(layoutInflater, parent, false)

        return StreamItemViewHolder(views, onWatchClick = onWatchClick, onDownloadClick = onDownloadClick)
    }

    override fun onBindViewHolder(holder: StreamItemViewHolder, position: Int) {
        // getItem reads from the list most recently passed to submitList.
        holder.bind(getItem(position))
    }

}
