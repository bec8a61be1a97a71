/*
 * Describes a player to hand playback to: its name, package and component names, link, icon,
 * description and button label, plus two flags and a referer.
 */
package com.app.network.models

import com.squareup.moshi.Json

data class PlayerResponse(
    @Json(name = "playerName") val playerName: String,
    @Json(name = "playerPackageName") val playerPackageName: String,
    @Json(name = "playerComponentName") val playerComponentName: String,
    @Json(name = "playerLink") val playerLink: String,
    @Json(name = "playerIcon") val playerIcon: String,
    @Json(name = "playerDesc") val playerDesc: String,
    @Json(name = "playerButton") val playerButton: String,
    @Json(name = "http_fix") val httpFix: Boolean,
    @Json(name = "is_web") val isWeb: Boolean,
    @Json(name = "referer") val referer: String
)
