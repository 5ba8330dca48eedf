package com.dravetec.microapp.settings

import android.view.View
import com.dravetec.components.card.mobile.BaseCardView
import com.dravetec.components.card.model.TextCardModel
import com.dravetec.core.auth.model.UserSubscription
import com.dravetec.core.m15.auth.M15Auth
import com.dravetec.core.provider.auth.model.AmcnToken
import com.dravetec.data.TestAuth
import com.dravetec.data.stopDataKoin
import com.dravetec.domain.repository.CacheRepository
import com.dravetec.domain.repository.RefreshRepository
import com.dravetec.domain.usecase.auth.ObserveAuthenticationUseCase
import com.dravetec.microapp.collection.CollectionStyling
import com.dravetec.microapp.livetv.startScreenKoin
import com.dravetec.microapp.navigation.TestRouter
import com.dravetec.microapp.navigation.hostModule
import com.dravetec.microapp.navigation.idleUntil
import com.dravetec.microapp.navigation.openScreen
import com.dravetec.microapp.navigation.shownTexts
import com.dravetec.microapp.settings.di.settingsModule
import com.dravetec.stubserver.StubServer
import io.reactivex.rxjava3.core.Flowable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner

/** The app's preferences, in memory. */
@Suppress("UNCHECKED_CAST")
class MemoryCache : CacheRepository {
    val values = MutableStateFlow(mapOf<String, Any?>())
    override suspend fun clear() { values.value = emptyMap() }
    override fun <T : Any> getSingle(key: String, defaultValue: T): Flowable<T> = Flowable.just(values.value[key] as? T ?: defaultValue)
    override fun <T : Any> observe(key: String, defaultValue: T) = values.map { it[key] as? T ?: defaultValue }
    override fun put(key: String, value: Any?) { values.value += key to value }
    override suspend fun save(key: String, value: Any?) = put(key, value)
}

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    private val server = StubServer.start()

    @After
    fun tearDown() {
        stopKoin()
        stopDataKoin()
        server.stop()
    }

    /** The settings page's languages, the current one marked; a tap on another stores it and restarts the app's session. */
    @Test
    fun languagesFromTheSettingsPageAndATapChangesTheLanguage() {
        val router = TestRouter()
        val cache = MemoryCache()
        var restarts = 0
        val auth = object : M15Auth by TestAuth(null) {
            override fun observeUserEvents() = flowOf(UserSubscription(null))
            override suspend fun getAccountInfo() = Result.success(AmcnToken("t", "Bearer", "r", 60, 60, "", "", emptyList(), ""))
        }
        startScreenKoin(server, null, module {
            includes(settingsModule, hostModule(server, router))
            single { CollectionStyling(null) }
            single<CacheRepository> { cache }
            single<M15Auth> { auth }
            single { ObserveAuthenticationUseCase(auth) }
            single<RefreshRepository> { object : RefreshRepository { override fun observeRefresh() = flow { restarts++; emit(Unit) } } }
        })
        val activity = openScreen(router, "settings", "settings")
        val screen = { activity.supportFragmentManager.fragments.single() as SettingsFragment }
        idleUntil { screen().viewModel.settings.value != null && shownTexts(screen().requireView()).any { it.text == "Español" } }

        val texts = shownTexts(screen().requireView()).map { it.text.toString() }
        assertTrue(texts.containsAll(listOf("Settings", "English", "Español", "Sign in")))
        val languages = screen().viewModel.settings.value!!.languageSection.items.map { it as TextCardModel }
        assertEquals(listOf("opt_in_checkbox", null), languages.map { it.icon?.key })

        var card: View = shownTexts(screen().requireView()).first { it.text == "Español" }
        while (card !is BaseCardView<*>) card = card.parent as View
        card.performClick()
        idleUntil { restarts == 1 }
        assertEquals("es-US", cache.values.value["language_tag"])
    }
}
