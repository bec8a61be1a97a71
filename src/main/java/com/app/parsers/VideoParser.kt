/*
 * Returns the src of the first iframe under #vihtml, or null when there is none or parsing fails.
 */
package com.app.parsers

import org.jsoup.Jsoup

object VideoParser {

    fun parse(html: String): String? {
        return runCatching {
            val document = Jsoup.parse(html)
            val iframes = document.select("#vihtml iframe")
            iframes.get(0).attr("src")
        }.getOrNull()
    }
}
