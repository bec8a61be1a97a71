/*
 * Turns a list of Episode items into EpisodeItemViewHolder rows. A ListAdapter diffs each
 * submitted list with EpisodeItemDiffCallback, and every row forwards its click to onItemClick.
 */
package com.app.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.app.data_models.Episode
import com.app.databinding.ItemEpisodeBinding

class EpisodesAdapter(
    private val onItemClick: (episode: Episode) -> Unit
) : ListAdapter<Episode, EpisodeItemViewHolder>(EpisodeItemDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EpisodeItemViewHolder {
        return EpisodeItemViewHolder(
            ItemEpisodeBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            ), onItemClick
        )
    }

    override fun onBindViewHolder(holder: EpisodeItemViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

}
