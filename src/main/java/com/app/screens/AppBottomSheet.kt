/*
 * Shows a bottom sheet promoting an app, filling its icon, name, description and button label from
 * constructor values. The binding is inflated in onCreateView and wired in onViewCreated, so
 * handlers exist only once the view does. The action button opens the link, and it and the close
 * icon both dismiss the sheet.
 */
package com.app.screens

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.app.databinding.BottomSheetAppBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class AppBottomSheet(
    private val appName: String,
    private val appDesc: String,
    private val appButton: String,
    private val appLink: String,
    private val appIcon: String
) : BottomSheetDialogFragment() {

    /**
     * Assigned in onCreateView, and reading it before then throws because it is lateinit.
     */
    lateinit var binding: BottomSheetAppBinding

    companion object {
        fun newInstance(
            appName: String,
            appDesc: String,
            appButton: String,
            appLink: String,
            appIcon : String
        ) = AppBottomSheet(appName, appDesc,appButton,appLink,appIcon)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = BottomSheetAppBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupUI()
    }

    private fun setupUI() {

        binding.closeIcon.setOnClickListener {
            dismiss()
        }

        binding.logo.let {
            Glide.with(it)
                .load(appIcon)
                .transform(CenterCrop())
                .into(it)
            // Clips the logo to its background outline so the center-cropped icon takes the view's
            // shape.
            it.clipToOutline = true
        }

        binding.appName.text = appName
        binding.appDesc.text = appDesc
        binding.appButton.text = appButton

        binding.actionBtn.setOnClickListener {
            try {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(appLink)))
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
            }
            dismiss()
        }
    }
}
