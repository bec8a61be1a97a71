/*
 * Lists PickerItem options and passes a fixed selectedIndex to every row it binds. Taps are
 * forwarded with their position through onItemClick.
 */
package com.app.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.app.data_models.PickerItem
import com.app.databinding.ItemPickerOptionBinding

class PickerItemsAdapter(
    private val selectedIndex: Int,
    private val onItemClick: (pickerItem: PickerItem, position: Int) -> Unit
) : ListAdapter<PickerItem, PickerItemViewHolder>(PickerItemDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PickerItemViewHolder {
        return PickerItemViewHolder(
            ItemPickerOptionBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            ), onItemClick
        )
    }

    override fun onBindViewHolder(holder: PickerItemViewHolder, position: Int) {
        // The adapter position doubles as the option's index when it is compared with
        // selectedIndex.
        holder.bind(getItem(position), position, selectedIndex)
    }

}
