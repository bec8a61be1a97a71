/*
 * Binds one Section row: its title, a header button chosen by whether the section id equals the
 * continue-watching key, and a nested MiniPost list. Both header and post clicks are passed to the
 * constructor callbacks.
 */
package com.app.adapters

import androidx.recyclerview.widget.RecyclerView
import com.app.R
import com.app.data_models.MiniPost
import com.app.data_models.Section
import com.app.databinding.ItemSectionBinding
import com.app.extensions.hide
import com.app.extensions.show

class SectionItemViewHolder(
    private val binding: ItemSectionBinding,
    private val onSectionClick: (Section) -> Unit,
    private val onItemClick: (MiniPost) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(section: Section) {
        // The key is kept as a string resource and parsed with toInt on every bind, so it must
        // hold an integer string or this line throws.
        if (section.id == binding.root.context.getString(R.string.continue_watching_key).toInt()) {
            binding.more.hide()
            binding.delete.show()
            binding.delete.setOnClickListener { onSectionClick(section) }
        } else {
            binding.more.show()
            binding.delete.hide()
            binding.more.setOnClickListener { onSectionClick(section) }
        }
        binding.title.text = section.title

        // Initialize the adapter here with the item click callback
        val adapter = MiniPostsAdapter { handleMiniPostClick(it) }

        binding.postsList.adapter = adapter
        adapter.submitList(section.posts)
        adapter.notifyDataSetChanged()

    }

    private fun handleMiniPostClick(miniPost: MiniPost) {
        onItemClick(miniPost)
    }

}
