/*
 * Moshi decodes the home screen payload into this class. It holds an optional header post, the
 * sections, display flags, a version number, share texts and the texts, link and force flag of a
 * dialog, with @Json binding each snake_case key to a camelCase property.
 */
package com.app.network.models

import com.app.data_models.MiniPost
import com.app.data_models.Section
import com.squareup.moshi.Json

/**
 * Only header and no other property is declared nullable, so every other key is typed as always
 * present.
 */
data class HomeResponse(
    @Json(name = "header") val header: MiniPost?,
    @Json(name = "sections") val sections: List<Section>,
    @Json(name = "is_demo") val isDemo: Boolean,
    @Json(name = "is_blur") val isBlur: Boolean,
    @Json(name = "fasel_url") val faselUrl: String,
    @Json(name = "latest_version") val latestVersion: Int,
    @Json(name = "share_text") val shareText: String,
    @Json(name = "share_app_text") val shareAppText: String,
    @Json(name = "dialog_force") val dialogForce: Boolean,
    @Json(name = "dialog_title") val dialogTitle: String,
    @Json(name = "dialog_message") val dialogMessage: String,
    @Json(name = "dialog_text") val dialogText: String,
    @Json(name = "dialog_link") val dialogLink: String,
)
