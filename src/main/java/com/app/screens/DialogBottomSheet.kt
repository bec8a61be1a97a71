/*
 * Shows a bottom sheet with a title, a message and one action button that opens actionLink with an
 * ACTION_VIEW intent. The close icon either dismisses the sheet or, when force is true, finishes
 * the host activity. All six values come in through the constructor and stay in fields, and
 * newInstance only forwards them. The views are inflated in onCreateView and wired in
 * onViewCreated, so binding is set before setupUI reads it.
 */
package com.app.screens

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.app.databinding.BottomSheetDialogBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class DialogBottomSheet(
    private val activity: Activity,
    private val force: Boolean,
    private val title: String,
    private val message: String,
    private val actionText: String,
    private val actionLink: String
) : BottomSheetDialogFragment() {
    companion object {
        fun newInstance(
            activity: Activity,
            force: Boolean,
            title: String,
            message: String,
            actionText: String,
            actionLink: String,
        ): DialogBottomSheet {
            return DialogBottomSheet(
                activity,
                force,
                title,
                message,
                actionText,
                actionLink
            )
        }
    }

    /**
     * Assigned in onCreateView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: BottomSheetDialogBinding
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = BottomSheetDialogBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupUI()
    }

    private fun setupUI() {
        binding.closeIcon.setOnClickListener {
            // When force is true, the close icon ends the host activity, not just the sheet.
            if (force) {
                activity.finish()
            } else {
                dismiss()
            }
        }
        binding.title.text = title
        binding.message.text = message
        binding.actionText.text = actionText
        binding.actionBtn.setOnClickListener {
            try {
                // If no installed app can handle the parsed link, the exception is caught and only
                // logged, so the tap has no visible effect.
                binding.root.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(actionLink)))
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
            }
        }
    }

}
