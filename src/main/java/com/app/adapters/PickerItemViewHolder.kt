/*
 * Draws one picker option and marks the selected one: white, 20sp, bold, against color_4, 18sp,
 * normal for the rest.
 */
package com.app.adapters

import android.graphics.Typeface
import android.util.TypedValue
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.app.R
import com.app.data_models.PickerItem
import com.app.databinding.ItemPickerOptionBinding

class PickerItemViewHolder(
    private val binding: ItemPickerOptionBinding,
    private val onItemClick: (pickerItem: PickerItem, position: Int) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(pickerItem: PickerItem, position: Int, selectedIndex: Int) {

        binding.optionText.text = pickerItem.text
        // For example, with selectedIndex 2 only the row at position 2 gets the selected style.
        val isSelected = position == selectedIndex

        // Every style attribute is set in both states, so a recycled row drops the style of its
        // previous option.
        binding.optionText.setTextColor(ContextCompat.getColor(binding.root.context, if(isSelected) R.color.white else R.color.color_4))
        binding.optionText.setTextSize(TypedValue.COMPLEX_UNIT_SP, if(isSelected) 20f else 18f)
        binding.optionText.setTypeface(null, if(isSelected) Typeface.BOLD else Typeface.NORMAL)

        // Reports the bind-time position along with the item.
        binding.root.setOnClickListener {
            onItemClick(pickerItem, position)
        }
    }

}
