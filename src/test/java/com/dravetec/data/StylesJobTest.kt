/*
 * Reads styles through StylingUseCase over StylesRepositoryImpl, which combines a StylesDataSource
 * pointed at the StubServer, StylesCache2 and AssetJsonReader. The first read goes to the server.
 * After the server is stopped, the same params must still give the same button styles, which then
 * can only come from the cache. The data Koin runs with just the Context.
 */
package com.dravetec.data

import com.dravetec.data.local.assets.AssetJsonReader
import com.dravetec.data.local.styling.cache.StylesCache2
import com.dravetec.data.remote.source.StylesDataSource
import com.dravetec.data.repository.StylesRepositoryImpl
import com.dravetec.domain.usecase.StylingUseCase
import com.dravetec.stubserver.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StylesJobTest {
    private val server = StubServer.start()
    private val context = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        stopDataKoin()
        server.stop()
    }

    @Test
    fun stylesComeFromTheServerThenFromTheCache() {
        startDataKoin(module { single<android.content.Context> { context } })
        val useCase = StylingUseCase<com.dravetec.core.styling.model.entity.StylesEntity>(
            StylesRepositoryImpl(StylesDataSource(server.baseUrl, null, false), StylesCache2(), AssetJsonReader()))
        val params = StylingUseCase.StylingParams("${server.baseUrl}styles/bbca/styles.json", null)

        val remote = useCase.execute(params).blockingGet()
        // The stub's styles define exactly two button styles, "title" and "body".
        assertEquals(setOf("title", "body"), remote.buttonStyles.keys)
        server.stop()
        assertEquals(remote.buttonStyles, useCase.execute(params).blockingGet().buttonStyles)
    }
}
