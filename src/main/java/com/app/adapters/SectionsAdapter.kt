/*
 * Shows Section rows in a RecyclerView through ListAdapter, which diffs each submitted list with
 * SectionItemDiffCallback. Every row gets its own SectionItemViewHolder, and each holder gets the
 * same two click callbacks passed to this adapter.
 */
package com.app.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.app.data_models.MiniPost
import com.app.data_models.Section
import com.app.databinding.ItemSectionBinding

class SectionsAdapter(
    private val onSectionClick: (Section) -> Unit,
    private val onItemClick: (MiniPost) -> Unit
) :
    ListAdapter<Section, SectionItemViewHolder>(SectionItemDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SectionItemViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // The parent supplies layout params, and attachToParent is false because RecyclerView adds
        // the row itself.
        val views = ItemSectionBinding.inflate(layoutInflater, parent, false)

        return SectionItemViewHolder(
            views,
            onSectionClick = onSectionClick,
            onItemClick = onItemClick
        )
    }

    override fun onBindViewHolder(holder: SectionItemViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

}
