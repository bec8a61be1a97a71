/*
 * Builds the picker from fragment arguments and shows it in a RecyclerView created in code.
 * newInstance stores the names and the selected index in the argument Bundle, and onCreateView
 * reads them back. The click listener is set separately through setItemClickListener and is kept
 * only in a field.
 */
package com.app.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.adapters.PickerItemsAdapter
import com.app.data_models.PickerItem

/**
 * Bundle keys shared by newInstance, which writes them, and onCreateView, which reads them.
 */
const val OPTIONS = "OPTIONS"
const val SELECTED_INDEX = "SELECTED_INDEX"

/**
 * Lists the options in a dialog, the one at the selected index highlighted; a tap hands its
 * position to the click listener and dismisses.
 */
class ItemPickerFragment : DialogFragment() {

    /**
     * Stays null until setItemClickListener is called; a tap while it is null still dismisses the
     * dialog.
     */
    private var itemClickListener: ((Int) -> Unit)? = null

    companion object {
        fun newInstance(names: ArrayList<String>, selectedIndex: Int) = ItemPickerFragment().apply {
            arguments = Bundle().apply {
                putStringArrayList(OPTIONS, names)
                putInt(SELECTED_INDEX, selectedIndex)
            }
        }
    }

    fun setItemClickListener(listener: (Int) -> Unit) {
        itemClickListener = listener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // A missing list falls back to an empty one, which gives a dialog with no rows.
        val names = requireArguments().getStringArrayList(OPTIONS) ?: arrayListOf()
        // getInt yields 0 when the key is absent, so the first row would be marked selected; only
        // the position is passed on.
        val pickerItemsAdapter = PickerItemsAdapter(requireArguments().getInt(SELECTED_INDEX)) { _, position ->
            itemClickListener?.invoke(position)
            dismiss()
        }
        // Names are wrapped in order, so row i corresponds to names[i] and to the index given to
        // the listener.
        pickerItemsAdapter.submitList(names.map { PickerItem(it) })
        return RecyclerView(requireContext()).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = pickerItemsAdapter
        }
    }

}
