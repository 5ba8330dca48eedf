package com.dravetec.data

import android.content.Context
import android.content.Intent
import android.net.Uri
import org.robolectric.RuntimeEnvironment
import com.dravetec.core.base_domain.model.config.EndpointsConfig
import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.data.db.AppDatabase
import com.dravetec.data.local.catalog.CatalogProvider
import com.dravetec.data.local.catalog.LoadCatalogService
import com.dravetec.data.remote.source.CatalogDataSource
import com.dravetec.data.repository.CatalogRepositoryImpl
import com.dravetec.data.repository.PreferencesRepositoryImpl
import com.dravetec.domain.usecase.CatalogCompletableUseCase
import com.dravetec.stubserver.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CatalogJobTest {
    private val server = StubServer.start()
    private val context: Context = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        stopDataKoin()
        server.stop()
    }

    @Test
    fun serviceLoadsCatalogAndProviderAnswersSuggestion() {
        val config = RemoteAppConfig(endpoints = EndpointsConfig(catalogUrl = "${server.baseUrl}catalog/"))
        startDataKoin(module {
            single { CatalogCompletableUseCase(
                CatalogRepositoryImpl(CatalogDataSource(server.baseUrl), AppDatabase.getInstance(context).catalogDao(),
                    config, PreferencesRepositoryImpl(context))) }
        })

        val service = Robolectric.buildService(LoadCatalogService::class.java).create().get()
        // Android runs the work and the provider's queries off the main thread.
        offMain {
            LoadCatalogService::class.java.getDeclaredMethod("onHandleWork", Intent::class.java)
                .apply { isAccessible = true }.invoke(service, Intent())
        }
        val provider = Robolectric.buildContentProvider(CatalogProvider::class.java).create().get()
        val cursor = offMain { provider.query(Uri.parse("content://catalog/search"), null, null, arrayOf("episode 2"), null)!! }
        assertTrue(cursor.count > 0)
        cursor.moveToFirst()
        assertTrue(cursor.getString(cursor.getColumnIndexOrThrow("suggest_text_1")).contains("episode 2"))
        assertEquals("TVEpisode", cursor.getString(cursor.getColumnIndexOrThrow("suggest_content_type")))
        cursor.close()
    }
}
