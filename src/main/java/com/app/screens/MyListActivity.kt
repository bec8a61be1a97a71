/*
 * Lists the posts returned by PreferenceManager.getFav, or shows an empty-state view when there
 * are none. onCreate inflates the layout and builds the adapter in setupUI before fetchData, which
 * needs that adapter. onResume calls fetchData again, so the list is re-read each time the
 * activity returns to the foreground, and twice on first launch. The system back gesture and the
 * toolbar navigation icon both finish the activity.
 */
package com.app.screens

import android.os.Build
import android.os.Bundle
import android.window.OnBackInvokedDispatcher
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import com.app.adapters.MyListPostsAdapter
import com.app.data_models.MiniPost
import com.app.databinding.ActivityMyListBinding
import com.app.extensions.hide
import com.app.extensions.show
import com.app.utility.Functions
import com.app.utility.PreferenceManager

class MyListActivity : AppCompatActivity() {
    private lateinit var binding: ActivityMyListBinding
    private lateinit var miniPostsAdapter: MyListPostsAdapter
    private lateinit var preferenceManager: PreferenceManager
    override fun onCreate(savedInstanceState: Bundle?) {
        // Passes null instead of savedInstanceState, so the framework restores no saved state
        // after recreation.
        super.onCreate(null)
        binding = ActivityMyListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        preferenceManager = PreferenceManager()
        setupUI()
        fetchData()
        // API 33 and above register with OnBackInvokedDispatcher; older versions use the AndroidX
        // dispatcher. Both paths call exitOnBackPressed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            onBackInvokedDispatcher.registerOnBackInvokedCallback(
                OnBackInvokedDispatcher.PRIORITY_DEFAULT
            ) {
                exitOnBackPressed()
            }
        } else {
            onBackPressedDispatcher.addCallback(
                this,
                object : OnBackPressedCallback(true) {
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

        miniPostsAdapter = MyListPostsAdapter(::handleMiniPostClick)
        binding.postsList.adapter = miniPostsAdapter
    }

    private fun fetchData() {
        val posts = preferenceManager.getFav()
        // A null or empty result takes the empty-state branch and hides the list.
        if (!posts.isNullOrEmpty()) {
            miniPostsAdapter.submitList(posts)
            miniPostsAdapter.notifyDataSetChanged()
            binding.postsList.show()
            binding.listEmpty.hide()
        } else {
            binding.postsList.hide()
            binding.listEmpty.show()
        }
    }

    /**
     * Forwards the tapped post to Functions.handleMiniPostClick, with this activity as the first
     * argument.
     */
    private fun handleMiniPostClick(miniPost: MiniPost) {
        Functions.handleMiniPostClick(this, miniPost)
    }

    override fun onResume() {
        super.onResume()
        fetchData()
    }
}
