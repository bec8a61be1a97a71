/*
 * Shows the detail screen for one series. It reads an "id" extra, asks PostViewModel to load that
 * post, and draws the details, episode list and related list as LiveData updates arrive. Picking a
 * season in a dialog writes the chosen name and index back into the view model and fetches that
 * season's episodes, which come back through a second observer into the episode adapter. Favourite
 * state lives in PreferenceManager and is mirrored on the my-list button. onCreate builds the
 * views and observers before it starts the fetch, so the first loading state is shown.
 */
package com.app.screens

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.widget.Toast
import android.window.OnBackInvokedDispatcher
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.app.R
import com.app.adapters.EpisodesAdapter
import com.app.adapters.RelatedAdapter
import com.app.data.PostViewModel
import com.app.data_models.Episode
import com.app.data_models.MiniPost
import com.app.data_models.Post
import com.app.data_models.Resource
import com.app.databinding.ActivitySerieBinding
import com.app.extensions.gone
import com.app.extensions.hide
import com.app.extensions.show
import com.app.extensions.visible
import com.app.helpers.getGenresText
import com.app.utility.Functions
import com.app.utility.PreferenceManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.tabs.TabLayout
import jp.wasabeef.glide.transformations.BlurTransformation
import kotlinx.coroutines.launch

class SerieActivity : AppCompatActivity() {

    private lateinit var binding: ActivitySerieBinding
    private lateinit var preferenceManager: PreferenceManager
    private lateinit var episodesAdapter: EpisodesAdapter
    private lateinit var relatedAdapter: RelatedAdapter
    /**
     * Assigned only in updateData. setupMyList, the my-list click and handleEpisodeClick read it,
     * so calling them before details have loaded throws UninitializedPropertyAccessException.
     */
    private lateinit var miniPost: MiniPost

    val postViewModel: PostViewModel by viewModels()

    /**
     * This is null only when the intent has no extras. If there are extras but no "id" key,
     * Bundle.getInt returns 0, and post 0 is fetched.
     */
    private val postId get() = intent.extras?.getInt("id")

    /**
     * Tab 0 shows the episodes area and tab 1 shows the related list. Other positions and a null
     * tab change nothing.
     */
    private val tabSelectedListener = object : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab?) {
            when (tab?.position) {
                0 -> {
                    binding.episodesTab.show()
                    binding.relatedList.hide()
                }
                1 -> {
                    binding.episodesTab.hide()
                    binding.relatedList.show()
                }
            }
        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {}
        override fun onTabReselected(tab: TabLayout.Tab?) {}
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(null)

        binding = ActivitySerieBinding.inflate(layoutInflater)
        setContentView(binding.root)

        preferenceManager = PreferenceManager()

        // setupUI must run first because it creates episodesAdapter, which the episode observer
        // submits to.
        setupUI()
        setupViewModel()
        fetchPost()

        // From API 33 back presses go through OnBackInvokedDispatcher; older versions use an
        // always-enabled OnBackPressedCallback. Both paths only finish the activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            onBackInvokedDispatcher.registerOnBackInvokedCallback(
                OnBackInvokedDispatcher.PRIORITY_DEFAULT,
            ) {
                exitOnBackPressed()
            }
        } else {
            onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    exitOnBackPressed()
                }
            })
        }
    }

    private fun exitOnBackPressed() {
        finish()
    }

    private fun setupUI() {
        binding.tabLayout.addOnTabSelectedListener(tabSelectedListener)

        // The first tap expands the overview to up to 500 lines and then turns clicks off, so it
        // cannot be collapsed again.
        binding.overview.setOnClickListener {
            binding.overview.maxLines = 500
            binding.overview.isClickable = false
        }

        // Retry restarts this activity with the same intent, so the same id extra is fetched
        // again.
        binding.error.retryBtn.setOnClickListener {
            finish()
            startActivity(intent)
        }

        episodesAdapter = EpisodesAdapter(::handleEpisodeClick)
        binding.episodesList.adapter = episodesAdapter

        binding.seasonPicker.setOnClickListener {
            handleSeasonPickerSelectClick()
        }
    }

    private fun setupViewModel() {
        with(postViewModel) {
            // An error takes priority over everything else. Loading with no data shows the loader,
            // while loading with cached data falls through and draws it. A resource with no error,
            // no loading and null data changes nothing.
            details.observe(this@SerieActivity) { resource: Resource<Post?> ->
                if (!resource.error.isNullOrBlank()) {
                    showLoader(false)
                    binding.error.errorView.show()
                } else if (resource.isLoading && resource.data == null)
                    showLoader(true)
                else {
                    resource.data?.let {
                        showLoader(false)
                        updateData(it)
                    }
                }
            }
            // first is the season name shown on the picker button; second is the index that the
            // picker opens at.
            selectedSeasonNameIndexPair.observe(this@SerieActivity) {
                it?.let { pair ->
                    binding.selectedSeasonText.text = pair.first
                }
            }
            // Episode errors show only a toast, so the details already on screen stay visible.
            selectedSeasonEpisodes.observe(this@SerieActivity) { resource: Resource<List<Episode>?> ->
                if (!resource.error.isNullOrBlank()) {
                    showLoader(false)
                    Toast.makeText(this@SerieActivity, R.string.error_txt, Toast.LENGTH_SHORT)
                        .show()
                } else if (resource.isLoading && resource.data == null)
                    showLoader(true)
                else {
                    resource.data?.let {
                        showLoader(false)
                        episodesAdapter.submitList(it)
                    }
                }
            }
        }
    }

    private fun showLoader(flag: Boolean) {
        if (flag)
            binding.loader.visible()
        else
            binding.loader.gone()
    }

    private fun fetchPost() {
        postId?.let {
            postViewModel.fetchPost(it)
        }
    }

    private fun updateData(post: Post) {
        if (!post.genres.isNullOrEmpty()) {
            binding.genres.show()
            binding.genres.text = getGenresText(post.genres)
        }

        // The related adapter is created only when recommendations exist; otherwise relatedList
        // keeps whatever adapter it had before.
        if (!post.recommended.isNullOrEmpty()) {
            relatedAdapter = RelatedAdapter(::handleRelatedClick)
            binding.relatedList.adapter = relatedAdapter
            relatedAdapter.submitList(post.recommended)
        }

        // Posters load sharp only when demo mode is off and blur is off; otherwise both images are
        // blurred. Demo mode also hides videoCtrl. isBlur is read from a new PreferenceManager
        // instance.
        if (!preferenceManager.isDemo && !PreferenceManager().isBlur) {
            Glide.with(binding.poster).load(post.poster()).transform(CenterCrop())
                .into(binding.poster)
            binding.poster.clipToOutline = true
            Glide.with(binding.backgroundImage).load(post.poster()).transform(CenterCrop())
                .into(binding.backgroundImage)
        } else {
            if (preferenceManager.isDemo)
                binding.videoCtrl.hide()
            Glide.with(binding.poster).load(post.poster())
                .apply(RequestOptions.bitmapTransform(BlurTransformation(4, 4))).into(binding.poster)
            Glide.with(binding.backgroundImage).load(post.poster())
                .apply(RequestOptions.bitmapTransform(BlurTransformation(4, 4)))
                .into(binding.backgroundImage)
        }
        // Set after both branches so the images are clipped in blurred mode too.
        binding.poster.clipToOutline = true
        binding.backgroundImage.clipToOutline = true

        binding.title.text = post.title
        if (!post.overview.isNullOrBlank())
            binding.overview.text = post.overview.trim()
        else binding.overview.hide()

        // The category is always added. Quality, year and rating are skipped when blank, "N/A" or
        // "-". For example, category "Series", quality "HD", a blank year and imdb "7.5" give
        // "Series • HD • ★7.5".
        val details = mutableListOf<String>().apply {
            add(post.category)
            if (!post.quality.isNullOrBlank() && post.quality != "N/A" && post.quality != "-") add(
                post.quality
            )
            if (!post.year.isNullOrBlank() && post.year != "N/A" && post.year != "-") add(post.year)
            if (!post.imdb.isNullOrBlank() && post.imdb != "N/A" && post.imdb != "-") add("★${post.imdb}")
        }
        if (details.isNotEmpty())
            binding.meta.text = details.joinToString(" • ") { it }
        else binding.meta.hide()

        binding.content.show()

        // Play does not start playback. It switches to the episodes tab and asks the user to pick
        // an episode. The scroll is posted so it runs after layout, when tabLayout.top reflects
        // the switched tab.
        binding.play.setOnClickListener {
            binding.tabLayout.getTabAt(0)?.select()
            Toast.makeText(this, R.string.select_episode, Toast.LENGTH_SHORT).show()
            binding.content.post {
                binding.content.smoothScrollTo(0, binding.tabLayout.top)
            }
        }

        // Download works like play, with its own prompt.
        binding.download.setOnClickListener {
            binding.tabLayout.getTabAt(0)?.select()
            Toast.makeText(this, R.string.select_episode_download, Toast.LENGTH_SHORT).show()
            binding.content.post {
                binding.content.smoothScrollTo(0, binding.tabLayout.top)
            }
        }

        binding.share.setOnClickListener {
            // shareText is used as a format string with the post title as its only argument. If no
            // app can handle ACTION_SEND, the exception is only logged.
            val shareText = preferenceManager.shareText.format(post.title)
            try {
                val shareIntent = Intent().apply {
                    action = Intent.ACTION_SEND
                    type = "text/plain"
                    putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name))
                    putExtra(Intent.EXTRA_TEXT, shareText)
                }
                startActivity(shareIntent)
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
            }
        }

        // This is the identity used for the favourites list and passed to the streams sheet.
        miniPost = MiniPost(id = post.id, type = post.type, title = post.title, post.poster)

        setupMyList()

        // Toggles membership, then redraws the button from the stored state.
        binding.myList.setOnClickListener {
            if (preferenceManager.inFav(miniPost))
                preferenceManager.removeFav(miniPost)
            else preferenceManager.addFav(miniPost)
            setupMyList()
        }
    }

    private fun setupMyList() {
        // An item in the list shows a close icon on the filled background; otherwise it shows a
        // plus icon on the secondary background.
        if (preferenceManager.inFav(miniPost)) {
            binding.myListIcon.setImageResource(R.drawable.ic_close)
            binding.myList.setBackgroundResource(R.drawable.button_bg)
        } else {
            binding.myListIcon.setImageResource(R.drawable.ic_plus)
            binding.myList.setBackgroundResource(R.drawable.sec_button_bg)
        }
    }

    /**
     * Does nothing until details have data. After that, a null seasons list or a null
     * selected-season pair throws at the !! operators.
     */
    private fun handleSeasonPickerSelectClick() {
        postViewModel.details.value?.data?.let { post ->
            val names = ArrayList(post.seasons!!.map {
                it.title
            })
            val pickerFragment = ItemPickerFragment.newInstance(
                names,
                postViewModel.selectedSeasonNameIndexPair.value?.second!!
            )
            pickerFragment.showsDialog = true
            pickerFragment.show(supportFragmentManager, "pickerDialog")

            // The listener receives the picked index, which is used both to label the selection
            // and to look up the season whose link is fetched.
            pickerFragment.setItemClickListener {
                val season = post.seasons[it]
                postViewModel.selectedSeasonNameIndexPair.value = Pair(season.title, it)
                // The fetch runs in lifecycleScope, so it is cancelled when the activity is
                // destroyed.
                lifecycleScope.launch {
                    postViewModel.fetchSeasonEpisodes(season.link)
                }
            }
        }
    }

    /**
     * Episode clicks are ignored in demo mode. The label joins the post title, the season name and
     * the episode title with spaces, for example "Show Season 1 Pilot". With no selected season
     * there is an empty middle part. The episode link doubles as the fragment tag.
     */
    fun handleEpisodeClick(episode: Episode) {
        if (!preferenceManager.isDemo) {
            val episodeData = "${miniPost.title} ${
                postViewModel.selectedSeasonNameIndexPair.value?.first ?: ""
            } ${episode.title}"
            val bottomSheet = StreamsBottomSheet.newInstance(episode.link, episodeData, miniPost)
            bottomSheet.show(supportFragmentManager, episode.link)
        }
    }

    fun handleRelatedClick(miniPost: MiniPost) {
        Functions.handleMiniPostClick(this, miniPost)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the tab listener that setupUI added.
        binding.tabLayout.removeOnTabSelectedListener(tabSelectedListener)
    }

    override fun onResume() {
        super.onResume()
        // Redraws every episode row each time the screen resumes. The check avoids touching the
        // adapter before setupUI has assigned it.
        if (::episodesAdapter.isInitialized)
            episodesAdapter.notifyDataSetChanged()
    }

}
