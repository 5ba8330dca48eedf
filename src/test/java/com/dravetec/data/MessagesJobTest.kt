/*
 * Builds the messages chain by hand and checks that a title and an error description can be read
 * back through AmcnResourcesImpl. The chain is a provider over a use case, over a repository whose
 * remote service object overrides nothing, plus two MessageCache instances. The data Koin must be
 * running with a Context before the load, and tearDown stops it after each test.
 */
package com.dravetec.data

import com.dravetec.data.local.message.cache.MessageCache
import com.dravetec.data.message.MessagesProviderImpl
import com.dravetec.data.remote.RemoteServiceBase
import com.dravetec.data.repository.MessagesRepositoryImpl
import com.dravetec.domain.usecase.MessagesUseCase
import com.dravetec.core.message.AmcnResourcesImpl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MessagesJobTest {
    @After
    fun tearDown() = stopDataKoin()

    @Test
    fun bundledMessagesAnswerTextsAndErrorCodes() {
        val context = RuntimeEnvironment.getApplication()
        startDataKoin(module { single<android.content.Context> { context } })
        val provider = MessagesProviderImpl(MessagesUseCase(MessagesRepositoryImpl(
            object : RemoteServiceBase {}, MessageCache("titles"), MessageCache("tracking"))))
        // The two source names match the names given to the caches. blockingAwait holds the test
        // until loading ends, so the lookups below never race the load.
        provider.loadMessages("titles", "tracking").blockingAwait()

        val resources = AmcnResourcesImpl(provider)
        assertEquals("Close", resources.getTitle("close"))
        // The error is looked up by the integer 101, and its occurrenceCode comes back as the
        // string "101".
        assertEquals("101", resources.getErrorDescription(101)?.occurrenceCode)
    }
}
