package com.dravetec.data

import com.dravetec.core.mapping.Mapper
import com.dravetec.core.message.AmcnResources
import com.dravetec.core.message.AmcnResourcesImpl
import com.dravetec.core.message.ErrorDescriptionException
import com.dravetec.data.remote.GeoLocationService
import com.dravetec.data.remote.authenticators.TokenAuthenticator
import com.dravetec.data.remote.interceptors.AccessTokenInterceptor
import com.dravetec.data.remote.interceptors.HeadersInterceptor
import com.dravetec.data.remote.interceptors.LocalMockInterceptor
import com.dravetec.data.remote.mapping.content_compiler.ContentCompilerModuleMapper
import com.dravetec.data.remote.source.AuthorizedContentCompilerDataSource
import com.dravetec.data.remote.source.GeoLocationDataSource
import com.dravetec.data.repository.ContentCompilerRepository
import com.dravetec.domain.model.content_compiler.ContentCompilerItem
import com.dravetec.domain.model.content_compiler.ModuleType
import com.dravetec.stubserver.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.module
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
        val config = stubRemoteConfig(server, context)
        startDataKoin(module {
            single { testLocalConfig(server.configUrl()) }
            single { config }
            single<com.dravetec.core.m15.auth.M15Auth> { TestAuth(null) }
            single<AmcnResources> { AmcnResourcesImpl() }
            single<Mapper<*, *>> { ContentCompilerModuleMapper(false) }
            single<GeoLocationService> {
                GeoLocationDataSource("${config.endpoints.geolocationUrl}/", AccessTokenInterceptor(), HeadersInterceptor(),
                    TokenAuthenticator(), null, false)
            }
        })
        val repository = ContentCompilerRepository(AuthorizedContentCompilerDataSource(config.endpoints.compilerUrl!!,
            HeadersInterceptor(), AccessTokenInterceptor(), TokenAuthenticator(), LocalMockInterceptor(), false, false, context))

        val page = repository.loadContentById("home").blockingGet()
        assertEquals(ModuleType.PAGE.type, page.type)
        fun titles(item: ContentCompilerItem): List<String> =
            listOfNotNull(item.properties?.textFields?.title) + item.children.orEmpty().flatMap { titles(it) }
        assertTrue(titles(page).isNotEmpty())

        System.setProperty("stub.country", "CA")
        val refused = repository.loadContentById("home").test().await()
        refused.assertError(ErrorDescriptionException::class.java)
    }
}
