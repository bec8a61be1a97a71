/*
 * Holds one embed's id, title, url, source and isDirect flag.
 */
package com.app.data_models

public data class Embed(
    val id: String,
    val title: String,
    val url: String,
    val source: String,
    val isDirect: Boolean
)
