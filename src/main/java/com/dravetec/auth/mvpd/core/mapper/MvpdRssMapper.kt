/*
 * Renders one MvpdRssItem as an RSS 2.0 string with a single channel and a single item, carrying a
 * media:rating under the v-chip scheme. It logs the result at debug level before returning it.
 */
package com.dravetec.auth.mvpd.core.mapper

import com.dravetec.auth.mvpd.core.model.MvpdRssItem
import com.dravetec.compose_base.shared.base.Converter2
import com.dravetec.core.utils.Logger

class MvpdRssMapper  : Converter2<MvpdRssItem, String> {

    override fun convertItem(item: MvpdRssItem): String {
        // Item fields are XML-escaped before insertion, one channel holding one item.
        val rssFeed = "<rss version=\"2.0\" xmlns:media=\"http://search.yahoo.com/mrss/\">" +
                "<channel>" +
                "<title>${xmlEscape(item.channelTitle)}</title>" +
                    "<item>" +
                        "<guid>${xmlEscape(item.guid)}</guid>" +
                        "<title>${xmlEscape(item.itemTitle)}</title>" +
                        "<media:rating scheme=\"urn:v-chip\">${xmlEscape(item.rating)}</media:rating>" +
                    "</item>" +
                "</channel>" +
                "</rss>"
        Logger.logDebug(MvpdRssItem::class.java.simpleName,rssFeed)
        return rssFeed
    }

    /**
     * Ampersands are replaced first so the entities added by later replacements are not escaped
     * again: "<" becomes "&lt;", not "&amp;lt;". A null value becomes the text "null", since
     * Kotlin's Any?.toString() returns that.
     */
    private fun xmlEscape(value: Any?): String =
        value.toString()
            .replace("&", "&amp;")
            .replace("<", "&lt;")
            .replace(">", "&gt;")
            .replace("\"", "&quot;")
            .replace("'", "&apos;")
}
