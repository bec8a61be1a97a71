/*
 * Runs a live post search: every edit of the search field calls fetchData, which cancels the
 * previous search job and, for a non-blank trimmed query, collects paged results from
 * PostsViewModel into PagedPostsAdapter. A single load-state listener on that adapter toggles the
 * loader, shows a snackbar on errors and reveals the list when a load ends without error. The
 * clear button, the search icon and touches on the list show or hide the soft keyboard, while back
 * and the toolbar's navigation button both finish the activity.
 */
package com.app.screens

import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.window.OnBackInvokedDispatcher
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.paging.LoadState
import com.app.R
import com.app.adapters.PagedPostsAdapter
import com.app.data.PostsViewModel
import com.app.data_models.MiniPost
import com.app.databinding.ActivitySearchBinding
import com.app.extensions.gone
import com.app.extensions.hide
import com.app.extensions.show
import com.app.extensions.visible
import com.app.utility.Functions
import com.app.utility.hideKeyboard
import com.google.android.material.snackbar.Snackbar
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest

class SearchActivity : AppCompatActivity() {

    lateinit var binding: ActivitySearchBinding
    val postsViewModel: PostsViewModel by viewModels()
    lateinit var pagedPostsAdapter: PagedPostsAdapter
    /**
     * Holds the collection for the latest query so the next edit can cancel it; null until the
     * first non-blank query.
     */
    private var searchJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // The saved bundle is not passed on, so the superclass receives null instead of
        // savedInstanceState.
        super.onCreate(null)
        binding = ActivitySearchBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupUI()
        // On API 33 and later, back goes through OnBackInvokedDispatcher; below that, the callback
        // is tied to this activity's lifecycle. Both paths only call finish.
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

    private fun setupUI() {
        binding.toolbar.setNavigationOnClickListener {
            finish()
        }
        pagedPostsAdapter = PagedPostsAdapter(::handleMiniPostClick)
        binding.postsList.adapter = pagedPostsAdapter
        // One listener serves every load; it is added before any data is submitted.
        pagedPostsAdapter.addLoadStateListener { loadState ->
            if (loadState.refresh is LoadState.Loading || loadState.append is LoadState.Loading) {
                showLoader(true)
            } else {

                showLoader(false)

                // Append errors win over prepend, then refresh; if refresh and append both failed,
                // the append error is picked, and at most one snackbar appears per callback.
                val error = when {
                    loadState.append is LoadState.Error -> loadState.append as LoadState.Error
                    loadState.prepend is LoadState.Error -> loadState.prepend as LoadState.Error
                    loadState.refresh is LoadState.Error -> loadState.refresh as LoadState.Error
                    else -> null
                }

                if (error != null) {
                    Snackbar.make(
                        binding.root,
                        R.string.search_error_txt,
                        Snackbar.LENGTH_SHORT
                    ).show()
                }

                // An error leaves the list's visibility as it was; only an error-free finished
                // load makes it visible.
                if (error == null) {
                    binding.postsList.visibility = View.VISIBLE
                }

            }
        }


        binding.searchInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Runs on every edit, including clearing, so an emptied or whitespace-only field
                // cancels the running search and hides the list.
                fetchData()

                if (s.toString().trim().isNotEmpty()) {
                    binding.clearSearch.show()
                } else {
                    binding.clearSearch.hide()
                }
            }

        })

        binding.postsList.setOnTouchListener { v, event ->
            hideTheKeyboard()
            binding.searchInput.clearFocus()
            // Returning false leaves the touch unconsumed, so the list still scrolls and handles
            // clicks.
            return@setOnTouchListener false
        }

        binding.clearSearch.setOnClickListener { view ->
            binding.searchInput.setText("")
            view.hide()
            binding.postsList.hide()
            showTheKeyboard()
        }

        binding.searchIcon.setOnClickListener {
            showTheKeyboard()
        }


    }

    private fun fetchData() {
        val query = binding.searchInput.text.toString().trim()
        // A newer or cleared query stops the search before it.
        searchJob?.cancel()
        if (query.isNotEmpty()) {
            // repeatOnLifecycle(CREATED) keeps collecting while the activity is stopped and ends
            // when it is destroyed.
            searchJob = lifecycleScope.launch {
                lifecycle.repeatOnLifecycle(Lifecycle.State.CREATED) {
                    // collectLatest cancels a still-suspended submitData when the flow emits newer
                    // PagingData.
                    postsViewModel.getSearchPosts(query).collectLatest { pagingData ->
                        pagedPostsAdapter.submitData(pagingData)
                    }
                }
            }
        } else {
            // Previously submitted pages stay in the adapter; they are only hidden.
            binding.postsList.hide()
            showLoader(false)
        }
    }

    fun showLoader(flag: Boolean) {
        if (flag) {
            binding.loader.visible()
        } else {
            binding.loader.gone()
        }
    }


    fun handleMiniPostClick(miniPost: MiniPost) {
        // The click is handled first; then the keyboard is dismissed and focus leaves the field.
        Functions.handleMiniPostClick(this, miniPost)
        hideTheKeyboard()
        binding.searchInput.clearFocus()
    }

    private fun hideTheKeyboard() {
        binding.searchInput.hideKeyboard()
        binding.searchInput.clearFocus()
    }

    private fun showTheKeyboard() {
        // The field gets focus first so that showSoftInput has a focused view to attach the
        // keyboard to; flags 0 requests no special behaviour.
        binding.searchInput.requestFocus()
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(binding.searchInput, 0)
    }
}
