/*
 * Bundles one Video with the PlayerResponse for it; neither property carries a @Json key name.
 */
package com.app.network.models

import com.app.data_models.Video

data class StreamsData(
    val video: Video,
    val player: PlayerResponse,
)
