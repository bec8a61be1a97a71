/*
 * Binds one MiniPost poster in the horizontal slider with ItemPosterBinding. Like
 * MiniPostItemViewHolder, it blurs the poster in demo or blur mode and otherwise center-crops it.
 * Unlike that holder it takes a non-null post.
 */
package com.app.adapters

import androidx.recyclerview.widget.RecyclerView
import com.app.data_models.MiniPost
import com.app.databinding.ItemPosterBinding
import com.app.utility.PreferenceManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import jp.wasabeef.glide.transformations.BlurTransformation

class MiniPostSliderItemViewHolder(
    private var binding: ItemPosterBinding,
    private val onItemClick: (miniPost: MiniPost) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(miniPost: MiniPost) {
        // Reads both flags on each bind, so a mode change shows once rows are rebound.
        if (PreferenceManager().isDemo || PreferenceManager().isBlur) {
            Glide.with(binding.posterImage).load(miniPost.poster())
                .apply(RequestOptions.bitmapTransform(BlurTransformation(4, 4)))
                .into(binding.posterImage)
        } else {
            Glide.with(binding.posterImage).load(miniPost.poster()).transform(CenterCrop())
                .into(binding.posterImage)
        }

        // Keeps the loaded bitmap within the view's outline shape.
        binding.posterImage.clipToOutline = true

        itemView.setOnClickListener {
            onItemClick(miniPost)
        }

    }

}
