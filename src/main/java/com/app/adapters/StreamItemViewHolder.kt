/*
 * Shows one Stream as a labelled row whose play and download buttons pass that stream to the
 * matching callback.
 */
package com.app.adapters

import androidx.recyclerview.widget.RecyclerView
import com.app.data_models.Stream
import com.app.databinding.ItemStreamBinding

class StreamItemViewHolder(
    private val binding: ItemStreamBinding,
    private val onWatchClick: (Stream) -> Unit,
    private val onDownloadClick: (Stream) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(stream: Stream) {
        binding.label.text = stream.label
        binding.label.contentDescription = stream.label
        // Listeners are set again on every bind, so a recycled holder reports the stream it now
        // shows.
        binding.play.setOnClickListener { onWatchClick(stream) }
        binding.download.setOnClickListener { onDownloadClick(stream) }
    }

}
