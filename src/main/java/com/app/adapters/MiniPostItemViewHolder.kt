/*
 * Loads a MiniPost's poster into a grid cell with Glide. When PreferenceManager reports demo or
 * blur mode the image is blurred. The holder is shared by the paged, related and saved-list
 * adapters.
 */
package com.app.adapters

import androidx.recyclerview.widget.RecyclerView
import com.app.data_models.MiniPost
import com.app.databinding.ItemMiniPostBinding
import com.app.utility.PreferenceManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import jp.wasabeef.glide.transformations.BlurTransformation

class MiniPostItemViewHolder(
    private var binding: ItemMiniPostBinding,
    private val onItemClick: (miniPost: MiniPost) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Nullable because PagingDataAdapter.getItem can return null for placeholders; such a row is
     * left as it was.
     */
    fun bind(miniPost: MiniPost?) {
        if (miniPost == null) {
            return
        }

        // Blur radius 4 with the bitmap sampled down by 4; the blurred branch does not apply
        // CenterCrop.
        if (PreferenceManager().isDemo || PreferenceManager().isBlur) {
            Glide.with(binding.posterImage).load(miniPost.poster())
                .apply(RequestOptions.bitmapTransform(BlurTransformation(4, 4)))
                .into(binding.posterImage)
        } else {
            Glide.with(binding.posterImage).load(miniPost.poster()).transform(CenterCrop())
                .into(binding.posterImage)
        }

        // Clips the image to the view's outline, so its corners follow the view's background
        // shape.
        binding.posterImage.clipToOutline = true

        // Replaced on every bind, so a recycled row always reports the post it now shows.
        itemView.setOnClickListener {
            onItemClick(miniPost)
        }

    }

}
