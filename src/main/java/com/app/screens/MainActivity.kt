/*
 * Drives the home screen: onCreate inflates the layout, may request notification permission, runs
 * the rating or share prompts, wires the list, refresh, retry and bottom navigation, then observes
 * HomeViewModel.details and requests the home data. Each observed result either toggles the loader
 * and error view or, when it has data, passes the HomeResponse to updateData. updateData stores
 * the response flags, may show an update sheet, fills the header and rebuilds the section list.
 * populateSections relies on sections already being set by updateData, which is why onResume
 * checks that it is initialized.
 */
package com.app.screens

import android.Manifest
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.window.OnBackInvokedDispatcher
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.app.R
import com.app.adapters.SectionsAdapter
import com.app.data.HomeViewModel
import com.app.data_models.MiniPost
import com.app.data_models.Section
import com.app.databinding.ActivityMainBinding
import com.app.extensions.gone
import com.app.extensions.hide
import com.app.extensions.show
import com.app.extensions.visible
import com.app.network.models.HomeResponse
import com.app.utility.Functions
import com.app.utility.PreferenceManager
import com.app.utility.RatingUtility
import com.app.utility.ShareUtility
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import jp.wasabeef.glide.transformations.BlurTransformation

class MainActivity : AppCompatActivity() {

    private lateinit var binding: ActivityMainBinding
    private lateinit var preferenceManager: PreferenceManager
    /**
     * Holds the server sections from the last response; it is lateinit, so it can only be read
     * after updateData has run once.
     */
    private lateinit var sections : List<Section>

    private val homeViewModel : HomeViewModel by viewModels()

    private lateinit var sectionsAdapter : SectionsAdapter
    private lateinit var swipeRefresh : SwipeRefreshLayout



    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.AppTheme)
        // Passing null instead of savedInstanceState means no saved fragments or view state are
        // restored when the activity is recreated.
        super.onCreate(null)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Above S_V2 means API 33 and up, where POST_NOTIFICATIONS is a runtime permission; any
        // exception thrown by the request is swallowed.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {
            if (!shouldShowRequestPermissionRationale("112")) {
                try {
                    ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.POST_NOTIFICATIONS), 112)
                } catch (e: Exception) {
                }
            }
        }

        preferenceManager = PreferenceManager()

        // The share and rate prompts run only when checkInAppReviewDialog returns false.
        if(!RatingUtility.checkInAppReviewDialog(this)){
            ShareUtility.checkShareAppPrompt(this)
            RatingUtility.checkRateAppPrompt(this)
        }

        // setupUI must run before setupViewModel, because the observer callbacks touch
        // swipeRefresh and sectionsAdapter, which are lateinit.
        setupUI()
        setupViewModel()
        fetchHome()

        // API 33 and up use the platform back dispatcher and older versions use the AndroidX one;
        // both paths end in finish.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            onBackInvokedDispatcher.registerOnBackInvokedCallback(
                OnBackInvokedDispatcher.PRIORITY_DEFAULT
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

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    private fun setupUI() {
        sectionsAdapter = SectionsAdapter(::handleSectionClick, ::handleMiniPostClick)
        binding.sectionsList.adapter = sectionsAdapter

        swipeRefresh = binding.refresh
        swipeRefresh.setOnRefreshListener {
            fetchHome()
        }

        // Retry restarts the activity with the same intent instead of refetching, so the whole
        // onCreate sequence runs again.
        binding.error.retryBtn.setOnClickListener {
            this.finish()
            this.startActivity(intent)
        }
        // my_list and search return false so home stays the selected item while the other screen
        // opens; only home returns true, and it scrolls the list to the top.
        binding.bottomNav.setOnItemSelectedListener { item ->
            when (item.itemId) {
                R.id.home -> { toTop(); true }
                R.id.my_list -> { this.startActivity(Intent(this, MyListActivity::class.java)); false }
                R.id.search -> { this.startActivity(Intent(this, SearchActivity::class.java)); false }
                else -> false
            }
        }
    }

    private fun setupViewModel() {
        // Branches are checked in order, so an error wins even if data is present. A loading
        // result that already has data skips the loader branch and renders that data again.
        homeViewModel.details.observe(this) { result ->
            when {
                !result.error.isNullOrBlank() -> {
                    showLoader(false)
                    binding.error.errorView.show()
                }

                result.isLoading && result.data == null -> {
                    showLoader(true)
                }

                result.data != null -> {
                    showLoader(false)
                    binding.error.errorView.hide()
                    updateData(result.data!!)
                }
            }
        }
    }

    private fun showLoader(flag : Boolean){
        // Hiding the loader also stops the pull-to-refresh spinner, so both indicators end
        // together.
        if(flag) binding.loader.visible()
        else {
            binding.loader.gone()
            swipeRefresh.isRefreshing = false
        }
    }

    private fun fetchHome(){
        homeViewModel.fetchHome()
    }

    private fun updateData(homeResponse: HomeResponse) {
        // These are written before the header code, which reads isDemo and isBlur from a new
        // PreferenceManager instance.
        preferenceManager.isDemo = homeResponse.isDemo
        preferenceManager.isBlur = homeResponse.isBlur
        preferenceManager.faselUrl = homeResponse.faselUrl
        preferenceManager.shareText = homeResponse.shareText
        preferenceManager.shareAppText = homeResponse.shareAppText

        sections = homeResponse.sections

        // Offer the update dialog when the server reports a newer version and it is not showing
        val latestVersion = homeResponse.latestVersion
        // Example: latestVersion 203 with no fragment tagged "203" shows the sheet under that tag.
        // A later response that arrives while the sheet is attached finds the tag and skips it,
        // and a value of 202 or less never shows it.
        if (202 < latestVersion && supportFragmentManager.findFragmentByTag(latestVersion.toString()) == null) {
            val newFragment = DialogBottomSheet.newInstance(
                this,
                homeResponse.dialogForce,
                homeResponse.dialogTitle,
                homeResponse.dialogMessage,
                homeResponse.dialogText,
                homeResponse.dialogLink
            )
            // A forced dialog cannot be dismissed with back or by touching outside it.
            newFragment.isCancelable = !homeResponse.dialogForce
            newFragment.show(supportFragmentManager, latestVersion.toString())
        }

        val header = homeResponse.header
        if(header == null) binding.header.hide()
        else{
            // In demo or blur mode the poster loads blurred; otherwise it loads center-cropped.
            if(PreferenceManager().isDemo || PreferenceManager().isBlur){
                Glide.with(binding.backgroundImage)
                    .load(header.poster())
                    .apply(RequestOptions.bitmapTransform(BlurTransformation(4, 4)))
                    .into(binding.backgroundImage)
            } else {
                Glide.with(binding.backgroundImage)
                    .load(header.poster())
                    .transform(CenterCrop())
                    .into(binding.backgroundImage)
            }

            binding.backgroundImage.clipToOutline = true
            binding.headerTitle.text = header.title

            binding.header.setOnClickListener {
                handleMiniPostClick(header)
            }
        }
        populateSections()
    }

    private fun populateSections(){
        // The continue watching section is added in front only when the stored watching list is
        // non-empty. Its id is a string resource parsed to Int, and handleSectionClick compares
        // against that same value.
        val watching = PreferenceManager().getWatching()
        if(!watching.isNullOrEmpty()){
            val items = mutableListOf<Section>()
            items.add(Section(getString(R.string.continue_watching_key).toInt(), getString(R.string.continue_watching), watching))
            items.addAll(sections)
            sectionsAdapter.submitList(items)
        }else{
            sectionsAdapter.submitList(sections)
        }
        // Forces every row to rebind after the new list is submitted.
        sectionsAdapter.notifyDataSetChanged()

    }

    internal fun handleSectionClick(section: Section) {
        // Clicking continue watching calls emptyWatching(false) and rebuilds the list instead of
        // navigating; every other section goes to Functions.
        if(section.id == getString(R.string.continue_watching_key).toInt()){
            preferenceManager.emptyWatching(false)
            populateSections()
        }else{
            Functions.handleSectionClick(this, section)

        }
    }

    internal fun handleMiniPostClick(miniPost: MiniPost) {
        Functions.handleMiniPostClick(this, miniPost)
    }


    private fun toTop() {
        binding.sectionsList.smoothScrollToPosition(0)
    }

    override fun onResume() {
        super.onResume()

        // The isInitialized checks cover resuming before the first data has arrived. The flag is
        // cleared before rebuilding, so one request causes only one rebuild.
        if(preferenceManager.isHomeReload && this::sectionsAdapter.isInitialized  && this::sections.isInitialized){
            preferenceManager.isHomeReload = false
            populateSections()
        }

    }
}
