/*
 * Binds one Episode row: it shows a cleaned-up title and picks one of two backgrounds from the
 * played flag that PreferenceManager keeps for the episode's link.
 */
package com.app.adapters

import androidx.recyclerview.widget.RecyclerView
import com.app.R
import com.app.data_models.Episode
import com.app.databinding.ItemEpisodeBinding
import com.app.utility.PreferenceManager

class EpisodeItemViewHolder(
    private var binding: ItemEpisodeBinding,
    private val onItemClick: (episode: Episode) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(episode: Episode) {

        // Trims, drops one leading dash, then trims again, e.g. " - Part 2 " becomes "Part 2".
        val title = episode.title.trim().removePrefix("-").trim()
        binding.title.text = title

        val played = PreferenceManager().getEpisodePlayed(episode.link)
        // Both branches set a background because recycled rows must not keep the previous
        // episode's state.
        if(played){
            binding.root.setBackgroundResource(R.drawable.button_bg)
        }else{
            binding.root.setBackgroundResource(R.drawable.sec_button_bg)
        }

        itemView.setOnClickListener {
            onItemClick(episode)
        }

    }

}
