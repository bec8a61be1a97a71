/*
 * Formats genre lists as bullet-separated display text.
 */
package com.app.helpers

fun getGenresText(genres: List<String>): String {
    return genres.joinToString(" • ") { it }
}

/**
 * Keeps at most max genres; a null list yields null and an empty list an empty string.
 */
fun getMiniGenresText(genres: List<String>?, max: Int): String? {

    return genres
        ?.take(max)
        ?.joinToString(" • ") { it }
}
