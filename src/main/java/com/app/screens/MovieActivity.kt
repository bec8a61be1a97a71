/*
 * Shows one post's details, fetched by the id passed in the launching intent, and lets the user
 * play, download, share or add it to the favourites list. onCreate inflates the layout, wires the
 * static click listeners, starts observing the view model, and only then asks it to fetch, so no
 * result is missed. Each emitted resource toggles the loader or error view, and a result with data
 * drives updateData, which fills every view and binds the data-dependent buttons. The favourites
 * toggle and the stream sheets share the miniPost that updateData builds, so they only work once
 * data has arrived.
 */
package com.app.screens

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.window.OnBackInvokedDispatcher
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import com.app.R
import com.app.adapters.RelatedAdapter
import com.app.data.PostViewModel
import com.app.data_models.MiniPost
import com.app.data_models.Post
import com.app.databinding.ActivityMovieBinding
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
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import jp.wasabeef.glide.transformations.BlurTransformation

class MovieActivity : AppCompatActivity() {
    private lateinit var binding: ActivityMovieBinding
    private lateinit var preferenceManager: PreferenceManager
    private lateinit var relatedAdapter: RelatedAdapter
    /**
     * Scoped to this activity by viewModels(), so details already loaded are kept across
     * configuration changes.
     */
    private val postViewModel: PostViewModel by viewModels()
    private lateinit var miniPost: MiniPost
    /**
     * Yields null only when the intent has no extras at all; with extras but no "id" key, getInt
     * returns 0 and that id is still fetched.
     */
    private val postId: Int? get() = intent.extras?.getInt("id")

    override fun onCreate(savedInstanceState: Bundle?) {
        // Passing null instead of savedInstanceState means the framework restores no saved
        // fragment or view state, so the screen is always rebuilt from the observed data.
        super.onCreate(null)
        binding = ActivityMovieBinding.inflate(layoutInflater)
        setContentView(binding.root)

        preferenceManager = PreferenceManager()

        setupUI()
        setupViewModel()
        fetchPost()

        // From API 33 the platform back-invoked dispatcher is used, and older versions fall back
        // to an always-enabled AndroidX callback; both simply finish the activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            onBackInvokedDispatcher.registerOnBackInvokedCallback(
                OnBackInvokedDispatcher.PRIORITY_DEFAULT
            ) {
                this.exitOnBackPressed()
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
        // Expands the collapsed synopsis once, then disables clicks so further taps do nothing.
        binding.overview.setOnClickListener {
            binding.overview.maxLines = 500
            binding.overview.isClickable = false
        }

        binding.error.retryBtn.setOnClickListener {
            // Restarts the screen with the same intent, so the same id extra is fetched again.
            finish()
            startActivity(intent)
        }
    }

    private fun setupViewModel() {
        postViewModel.details.observe(this, Observer { resource ->

            val err = resource.error
            val data = resource.data

            // An error takes precedence over loading or data. The loader only shows while nothing
            // has loaded yet, so a refresh that still carries old data keeps the content visible.
            if (!err.isNullOrBlank()) {
                showLoader(false)
                binding.error.errorView.show()
            } else if (resource.isLoading && data == null) {
                showLoader(true)
            } else if (data != null) {
                showLoader(false)
                updateData(data)
            }
        })
    }

    private fun showLoader(flag: Boolean) {
        if (flag) binding.loader.visible() else binding.loader.gone()
    }

    private fun fetchPost() {
        // No fetch happens when the intent has no extras, leaving the loader and content in their
        // layout defaults.
        postId?.let { postViewModel.fetchPost(it) }
    }

    private fun updateData(post: Post) {

        post.genres?.let {
            if (it.isNotEmpty()) {
                binding.genres.show()
                binding.genres.text = getGenresText(it)
            }
        }

        post.recommended?.let {
            if (it.isNotEmpty()) {
                // A new adapter is created each time data arrives, so related posts from an
                // earlier emission are replaced, not merged.
                relatedAdapter = RelatedAdapter(::handleRelatedClick)
                binding.relatedList.adapter = relatedAdapter
                relatedAdapter.submitList(post.recommended)
            }
        }

        // Demo mode or the blur setting shows blurred artwork
        if (preferenceManager.isDemo || PreferenceManager().isBlur) {

            if (preferenceManager.isDemo)
                binding.videoCtrl.hide()

            Glide.with(binding.poster)
                .load(post.poster())
                .apply(RequestOptions.bitmapTransform(BlurTransformation(4, 4)))
                .into(binding.poster)

            Glide.with(binding.backgroundImage)
                .load(post.poster())
                .apply(RequestOptions.bitmapTransform(BlurTransformation(4, 4)))
                .into(binding.backgroundImage)

        } else {
            Glide.with(binding.poster)
                .load(post.poster())
                .transform(CenterCrop())
                .into(binding.poster)
            binding.poster.clipToOutline = true

            Glide.with(binding.backgroundImage)
                .load(post.poster())
                .transform(CenterCrop())
                .into(binding.backgroundImage)
        }

        binding.poster.clipToOutline = true
        binding.backgroundImage.clipToOutline = true

        binding.title.text = post.title

        post.overview.let {
            if (!it.isNullOrBlank()) {
                binding.overview.text = it.trim()
            } else {
                binding.overview.hide()
            }
        }

        // Category is always the first entry. Quality, year and rating are appended only when not
        // blank, "N/A" or "-", e.g. category "Movie", quality "HD", year "N/A", imdb "7.5" gives
        // "Movie • HD • ★7.5".
        val meta: MutableList<String> = mutableListOf(post.category)

        post.quality.let {
            if (!it.isNullOrBlank()) {
                if (it != "N/A" && it != "-") {
                    meta.add(it)
                }
            }
        }

        post.year.let {
            if (!it.isNullOrBlank()) {
                if (it != "N/A" && it != "-") {
                    meta.add(it)
                }
            }
        }

        post.imdb.let {
            if (!it.isNullOrBlank()) {
                if (it != "N/A" && it != "-") {
                    meta.add("★$it")
                }
            }
        }

        if (meta.isNotEmpty()) {
            binding.meta.text = meta.joinToString(" • ") { it }
        } else {
            binding.meta.hide()
        }

        binding.content.show()

        // Must be assigned before setupMyList and the button listeners below, which read this
        // lateinit field.
        miniPost = MiniPost(
            id = post.id,
            type = post.type,
            title = post.title,
            poster = post.poster
        )

        // Play and download open the same stream sheet with the post link, tagged by the post id.
        binding.play.setOnClickListener {
            val bottomSheetDialogFragment: BottomSheetDialogFragment =
                StreamsBottomSheet.newInstance(post.link, miniPost.title, miniPost)
            bottomSheetDialogFragment.show(
                supportFragmentManager,
                post.id.toString()
            )
        }

        binding.download.setOnClickListener {
            val bottomSheetDialogFragment: BottomSheetDialogFragment =
                StreamsBottomSheet.newInstance(post.link, miniPost.title, miniPost)
            bottomSheetDialogFragment.show(
                supportFragmentManager,
                post.id.toString()
            )
        }

        binding.share.setOnClickListener {
            val share = preferenceManager.shareText
            // The stored share text is used as a format pattern that receives the title as its
            // first argument.
            val body = String.format(share, post.title)

            try {
                val i = Intent(Intent.ACTION_SEND)
                i.type = "text/plain"
                i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name))
                i.putExtra(Intent.EXTRA_TEXT, body)
                startActivity(i)
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
            }
        }

        setupMyList()

        // Toggles the post in the stored favourites, then redraws the button so its icon and
        // background match the new state.
        binding.myList.setOnClickListener {
            if (preferenceManager.inFav(miniPost)) {
                preferenceManager.removeFav(miniPost)
            } else {
                preferenceManager.addFav(miniPost)
            }
            setupMyList()
        }
    }

    private fun setupMyList() {
        // A close icon on the primary background means the post is already a favourite; a plus
        // icon on the secondary background means it can be added.
        if (preferenceManager.inFav(miniPost)) {
            binding.myListIcon.setImageResource(R.drawable.ic_close)
            binding.myList.setBackgroundResource(R.drawable.button_bg)
        } else {
            binding.myListIcon.setImageResource(R.drawable.ic_plus)
            binding.myList.setBackgroundResource(R.drawable.sec_button_bg)
        }
    }

    private fun handleRelatedClick(miniPost: MiniPost) {
        // Related-post taps are passed to the shared helper, which decides how to open that post.
        Functions.handleMiniPostClick(this, miniPost)
    }
}
