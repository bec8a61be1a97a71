/*
 * Shows a bottom sheet that loads the streams of one post through VideoViewModel and lets the user
 * watch or download one of them. onViewCreated sets up the views, observes the view model's
 * details and then starts the fetch. Each state update toggles the loader and, once data arrives,
 * stores the player settings and fills the list with one group of streams. Row clicks come back
 * into the sheet: watching hands a JSON Embed to the player component named in the response,
 * downloading opens a link or a download component, and a failed launch shows an AppBottomSheet
 * describing the needed app.
 */
package com.app.screens

import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.viewModels
import com.app.R
import com.app.adapters.StreamsAdapter
import com.app.data.VideoViewModel
import com.app.data_models.Embed
import com.app.data_models.MiniPost
import com.app.data_models.Stream
import com.app.databinding.BottomSheetStreamsBinding
import com.app.extensions.hide
import com.app.extensions.show
import com.app.network.models.PlayerResponse
import com.app.network.models.StreamsData
import com.app.utility.PreferenceManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.Gson

/**
 * postLink is used for the fetch, the played-episode key and the Embed id; postTitle names the
 * Embed and the download file; miniPost is added to the watching list after a successful launch.
 */
class StreamsBottomSheet(
    private val postLink: String,
    private val postTitle: String,
    private val miniPost: MiniPost
) : BottomSheetDialogFragment() {

    companion object {
        fun newInstance(
            postLink: String,
            postTitle: String,
            miniPost: MiniPost
        ) = StreamsBottomSheet(postLink, postTitle, miniPost)
    }

    private lateinit var binding: BottomSheetStreamsBinding
    private lateinit var streamsAdapter: StreamsAdapter
    private val videoViewModel: VideoViewModel by viewModels()
    /**
     * Assigned only in updateData. The click handlers read it, and they can only fire from rows
     * submitted after that assignment.
     */
    private lateinit var playerResponse: PlayerResponse
    private var isHttpFix: Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = BottomSheetStreamsBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // setupUI must run first because observer callbacks reach updateData, which uses
        // streamsAdapter.
        setupUI()
        setupViewModel()
        fetchData()
    }

    private fun setupUI() {
        binding.closeIcon.setOnClickListener { dismiss() }
        streamsAdapter = StreamsAdapter(::handleStreamWatchClick, ::handleStreamDownloadClick)
        binding.streamsList.apply {
            adapter = streamsAdapter
            isNestedScrollingEnabled = false
        }
    }

    private fun setupViewModel() {
        // Branch order matters: a non-blank error wins even if data is present; loading with no
        // data shows the loader; loading with data already present falls through to the third
        // branch and shows that data.
        videoViewModel.details.observe(this) {
            if (!it.error.isNullOrBlank()) {
                this.showLoader(flag = false)
                Toast.makeText(requireContext(), R.string.error_txt, Toast.LENGTH_SHORT).show()
            } else if (it.isLoading && it.data == null) {
                this.showLoader(flag = true)
            } else if (it.data != null) {
                this.showLoader(flag = false)
                this.updateData(contentData = it.data!!)
            }
        }
    }

    private fun showLoader(flag: Boolean) {
        if (flag) {
            binding.loader.show()
            binding.content.hide()
        } else {
            binding.loader.hide()
            binding.content.show()
        }
    }

    private fun fetchData() {
        videoViewModel.fetchVideo(postLink = postLink)
    }

    private fun updateData(contentData: StreamsData) {
        playerResponse = contentData.player
        isHttpFix = playerResponse.httpFix
        val videoResponse = contentData.video
        val hlsStreams = videoResponse.hls
        val dashStreams = videoResponse.dash
        val mp4Streams = videoResponse.mp4
        val webStreams = videoResponse.web
        // Show the first non-empty stream list: MP4, then HLS, DASH and web
        if (!mp4Streams.isNullOrEmpty()) {
            streamsAdapter.submitList(mp4Streams)
        } else if (!hlsStreams.isNullOrEmpty()) {
            streamsAdapter.submitList(hlsStreams)
        } else if (!dashStreams.isNullOrEmpty()) {
            streamsAdapter.submitList(dashStreams)
        } else if (!webStreams.isNullOrEmpty()) {
            streamsAdapter.submitList(webStreams)
        }
        // When all four lists are null or empty, nothing is submitted, so the adapter keeps
        // whatever list it already had, which is empty on the first load.
        streamsAdapter.notifyDataSetChanged()
    }

    private fun handleStreamWatchClick(stream: Stream) {
        val streamUrl = if (isHttpFix) {
            stream.url.replace("https://", "http://")
        } else {
            stream.url
        }
        // The id is the hash of the post link as text, for example a possibly negative number like
        // "-1234", so the same link always yields the same id.
        val embed = Embed(
            id = postLink.hashCode().toString(),
            title = postTitle,
            url = streamUrl,
            source = "fasel",
            isDirect = false
        )
        // The played and watching records are written only after startActivity returns without
        // throwing, so a failed launch records nothing.
        try {
            val intent = Intent()
            intent.component = ComponentName(
                playerResponse.playerPackageName,
                playerResponse.playerComponentName
            )
            intent.putExtra("link", Gson().toJson(embed))
            requireContext().startActivity(intent)
            PreferenceManager().setEpisodePlayed(key = postLink)
            PreferenceManager().addWatching(miniPost = miniPost)
            dismiss()
        } catch (_: Exception) {
            // Any exception from the launch, such as the named component not being installed,
            // leads to a sheet built from the response's player name, description, button text,
            // link and icon.
            AppBottomSheet.newInstance(
                appName = playerResponse.playerName,
                appDesc = playerResponse.playerDesc,
                appButton = playerResponse.playerButton,
                appLink = playerResponse.playerLink,
                appIcon = playerResponse.playerIcon
            ).show(requireActivity().supportFragmentManager, null)
        }
    }

    private fun handleStreamDownloadClick(stream: Stream) {
        // A web player with a download link opens that link in any app that handles ACTION_VIEW;
        // if none exists, the error is only logged and the sheet stays open without any fallback.
        if (playerResponse.isWeb && !stream.download.isNullOrEmpty()) {
            try {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(stream.download))
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                requireContext().startActivity(intent)
                return
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
                return
            }
        }
        // The stream URL goes in EXTRA_TEXT with a suggested file name; a title "Ep 1" and label
        // "720p" give "Ep 1_720p.mp4".
        try {
            val intent = Intent()
            intent.component = ComponentName("com.dv.adm", "com.dv.adm.AEditor")
            intent.putExtra(Intent.EXTRA_TEXT, stream.url)
            intent.putExtra("com.android.extra.filename", "${postTitle}_${stream.label}.mp4")
            requireContext().startActivity(intent)
            dismiss()
        } catch (_: Exception) {
            // Same fallback as for watching, but with fixed text, link and icon instead of values
            // from the response.
            AppBottomSheet.newInstance(
                appName = "Advanced Download Manager",
                appDesc = "تحتاج إلى تنزيل Advanced Download Manager لتتمكن من تنزيل الملف.",
                appButton = "تحميل",
                appLink = "https://play.google.com/store/apps/details?id=com.dv.adm&hl=ar&gl=SA",
                appIcon = "https://play-lh.googleusercontent.com/tO-FZdbVAb7BvN1COM4Cl1liVvbEwlqLfUllCb4xIJi3EUpk_x6lg8FKiKxpLIeHD2Hz=w480-h960"
            ).show(requireActivity().supportFragmentManager, null)
        }
    }

}
