/*
 * Turns HTML into Episode records, one per anchor directly under #epAll whose trimmed href and
 * text are both non-blank, kept in page order.
 */
package com.app.parsers

import com.app.data_models.Episode

import org.jsoup.Jsoup

object EpisodesParser {

    fun parse(html: String): List<Episode>? {
        // Any exception while parsing makes the result null, while a page with no matching anchors
        // yields an empty list rather than null.
        return runCatching {
            val document = Jsoup.parse(html)

            val episodesList = mutableListOf<Episode>()
            document.select("#epAll > a").let { elements ->

                if (elements.isNotEmpty()) {
                    elements.forEach { element ->
                        val link = element.attr("href").trim()
                        val title = element.text().trim()
                        if (link.isNotBlank() && title.isNotBlank()) {
                            episodesList.add(Episode(link, title))
                        }
                    }
                }
            }
            episodesList
        }
            .getOrNull()
    }
}
