/*
 * Loads the shows page from a stub server through the content repository built by
 * startStubContent, with no user token, and checks that it maps to a page with titles somewhere in
 * its tree. Setting the stub.country system property then makes the same request fail with
 * ErrorDescriptionException. tearDown clears the property so later tests are unaffected.
 */
package com.dravetec.data

import com.dravetec.core.message.ErrorDescriptionException
import com.dravetec.domain.model.content_compiler.ContentCompilerItem
import com.dravetec.domain.model.content_compiler.ModuleType
import com.dravetec.stubserver.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ContentPageJobTest {
    private val server = StubServer.start()
    private val context = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        System.clearProperty("stub.country")
        stopDataKoin()
        server.stop()
    }

    @Test
    fun pageIsMappedWhenTheCountryIsAllowedAndRefusedElsewhere() {
        val repository = startStubContent(server, context, null).second

        val page = repository.loadContentById("shows").blockingGet()
        assertEquals(ModuleType.PAGE.type, page.type)
        // Collects titles depth first from the item and all its descendants, so titles on nested
        // modules count too.
        fun titles(item: ContentCompilerItem): List<String> =
            listOfNotNull(item.properties?.textFields?.title) + item.children.orEmpty().flatMap { titles(it) }
        assertTrue(titles(page).isNotEmpty())

        System.setProperty("stub.country", "CA")
        val refused = repository.loadContentById("shows").test().await()
        refused.assertError(ErrorDescriptionException::class.java)
    }
}
