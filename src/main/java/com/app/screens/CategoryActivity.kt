/*
 * Shows one category's posts as a paged list. The category id and title come from the intent
 * extras. Paged data from PostsViewModel goes into PagedPostsAdapter, and the adapter's load
 * states drive a loader view, the swipe-refresh spinner and an error snackbar. onCreate must call
 * setupUI before fetchData, because the coroutine that fetchData starts submits into the adapter
 * that setupUI creates. The back gesture and the toolbar's navigation button both just finish the
 * activity.
 */
package com.app.screens

import android.os.Build
import android.os.Bundle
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
import com.app.databinding.ActivityCategoryBinding
import com.app.extensions.gone
import com.app.extensions.visible
import com.app.utility.Functions
import com.google.android.material.snackbar.Snackbar
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest

class CategoryActivity : AppCompatActivity() {
    private lateinit var binding: ActivityCategoryBinding
    private lateinit var pagedPostsAdapter: PagedPostsAdapter
    private lateinit var swipeRefresh: SwipeRefreshLayout
    private var postsJob: Job? = null

    private val postsViewModel: PostsViewModel by viewModels()

    /**
     * When extras exist but hold no "id" key, getInt returns 0 rather than null, so fetchData
     * still runs, with category 0.
     */
    private val id: Int?
        get() {
            val extras = intent.extras
            return if (extras != null) {
                extras.getInt("id")
            } else {
                null
            }
        }

    private val titleExtra: String?
        get() {
            val extras = intent.extras
            return if (extras != null) {
                extras.getString("title")
            } else {
                null
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Passes null instead of savedInstanceState, so the superclass restores nothing from an
        // earlier instance.
        super.onCreate(null)
        binding = ActivityCategoryBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupUI()
        fetchData()

        // On API 33 and up the platform dispatcher takes the back event; older versions use the
        // AndroidX dispatcher. Either way the activity finishes.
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

        binding.toolbar.title = titleExtra

        swipeRefresh = binding.refresh
        swipeRefresh.setOnRefreshListener {
            fetchData()
        }
        pagedPostsAdapter = PagedPostsAdapter(::handleMiniPostClick)
        binding.postsList.adapter = pagedPostsAdapter
        // One listener serves every load; it is added before any data is submitted.
        pagedPostsAdapter.addLoadStateListener { loadState ->
            if (loadState.refresh !is LoadState.Loading && loadState.append !is LoadState.Loading) {
                showLoader(false)

                // Append errors are checked first, then prepend, then refresh, so at most one
                // snackbar shows per load-state callback.
                val errorState = when {
                    loadState.append is LoadState.Error -> loadState.append as LoadState.Error
                    loadState.prepend is LoadState.Error -> loadState.prepend as LoadState.Error
                    loadState.refresh is LoadState.Error -> loadState.refresh as LoadState.Error
                    else -> null
                }

                // Handle error, if any
                errorState?.let {
                    Snackbar.make(binding.root, R.string.error_txt, Snackbar.LENGTH_SHORT).show()
                }
            } else {
                showLoader(true)
            }
        }
    }

    private fun fetchData() {
        if (id != null) {
            // A refresh stops the collection before it.
            postsJob?.cancel()
            postsJob = lifecycleScope.launch {
                // The block runs while the activity is at least CREATED, so collection continues
                // in the background and stops only on destroy or cancel.
                lifecycle.repeatOnLifecycle(Lifecycle.State.CREATED) {
                    // collectLatest cancels a submitData that is still pending when newer
                    // PagingData arrives.
                    postsViewModel.getCategoryPosts(id!!).collectLatest {
                        pagedPostsAdapter.submitData(it)
                    }
                }
            }
        }
    }

    fun showLoader(flag: Boolean) {
        if(flag){
            binding.loader.visible()
        }else{
            binding.loader.gone()
            // Also stops the pull-to-refresh spinner that the swipe gesture started.
            swipeRefresh.isRefreshing = false
        }

    }

    private fun handleMiniPostClick(miniPost: MiniPost) {
        Functions.handleMiniPostClick(this@CategoryActivity, miniPost)
    }
}
