/*
 * Builds AmcnResourcesImpl over a provider whose messages are already loaded, then checks how
 * titles and error descriptions are looked up.
 */
package com.dravetec.core.message

import io.reactivex.rxjava3.core.Completable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AmcnResourcesTest {
    /**
     * loadMessages completes at once without touching languageMessages, so lookups see exactly the
     * Messages passed to the constructor.
     */
    private class LoadedMessages(override val languageMessages: Messages?) : MessagesProvider {
        override fun loadMessages(primarySource: String, secondarySource: String): Completable = Completable.complete()
    }

    private val error = ErrorDescription("Not here", "Not available in your area", null, "101")
    private val messages = Messages(
        primary = mapOf("connection_error" to "No connection"),
        secondary = mapOf("connection_error" to "Offline", "back" to "Back"),
        errors = mapOf(101 to error),
    )

    @Test
    fun primaryTextWinsSecondaryFillsGapsAndMissingTextsFallBackToTheCaller() {
        val resources = AmcnResourcesImpl(LoadedMessages(messages))
        // connection_error is in both maps and the primary text wins. back exists only in
        // secondary and fills the gap. An unknown key gives null from getTitle but an empty string
        // from getTitleM15.
        assertEquals("No connection", resources.getTitle("connection_error"))
        assertEquals("Back", resources.getTitle("back"))
        assertNull(resources.getTitle("check_internet_connection"))
        assertEquals("", resources.getTitleM15("error_msg_title"))
        assertEquals(error, resources.getErrorDescription(101))
        assertNull(resources.getErrorDescription(429))
    }
}
