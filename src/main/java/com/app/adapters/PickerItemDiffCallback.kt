/*
 * Treats picker items with equal text as the same item; since PickerItem is a data class holding
 * only text, the contents check always agrees.
 */
package com.app.adapters

import androidx.recyclerview.widget.DiffUtil
import com.app.data_models.PickerItem

class PickerItemDiffCallback : DiffUtil.ItemCallback<PickerItem>() {

    override fun areItemsTheSame(oldItem: PickerItem, newItem: PickerItem): Boolean {
        return oldItem.text == newItem.text
    }

    override fun areContentsTheSame(oldItem: PickerItem, newItem: PickerItem): Boolean {
        return oldItem == newItem
    }

}
