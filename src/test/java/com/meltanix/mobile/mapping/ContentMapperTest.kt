/*
 * Checks that the mapper routes a page with navigation properties to their micro-app type and URL,
 * routes a page without them to its page type and own URL, and returns an empty list for a bare
 * page.
 */
package com.meltanix.mobile.mapping

import com.dravetec.domain.model.content_compiler.ContentCompilerItem
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test

class ContentMapperTest {
    private fun page(json: String) = Gson().fromJson(json, ContentCompilerItem::class.java)

    /** A deep-linked page opens where its navigation points, else as its own page type. */
    @Test
    fun deepLinkedPageGivesItsRoute() {
        val linked = ContentMapper().convert(page(
            """{"type":"page","properties":{"pageType":"details","navigation":{"microAppType":"video-player","url":"video-player/1001-e1"}}}"""))
        // single() also fails the test unless exactly one mapped entry comes back.
        assertEquals("video-player" to "video-player/1001-e1", linked.single().let { it.route to it.destination })
        val own = ContentMapper().convert(page("""{"type":"page","url":"show/1001","properties":{"pageType":"details"}}"""))
        assertEquals("details" to "show/1001", own.single().let { it.route to it.destination })
        assertEquals(emptyList<Any>(), ContentMapper().convert(page("""{"type":"page"}""")))
    }
}
