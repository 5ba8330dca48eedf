package com.dravetec.microapp.textaction

import android.os.Looper
import com.dravetec.analytics.AnalyticsChainTracker
import com.dravetec.core.analytics.AnalyticsEvent
import com.dravetec.core.analytics.AnalyticsTracker
import com.dravetec.core.di.KoinAppHolder
import com.dravetec.core.routing.model.ScreenNavigation
import com.dravetec.data.remote.model.content_compiler.ContentCompilerButton
import com.dravetec.data.remote.model.content_compiler.ContentCompilerButtonProperties
import com.dravetec.data.remote.model.content_compiler.ContentCompilerModule
import com.dravetec.data.remote.model.content_compiler.ContentCompilerProperties
import com.dravetec.data.remote.model.content_compiler.ContentCompilerText
import com.dravetec.data.remote.model.content_compiler.ContentCompilerTextFields
import com.dravetec.domain.repository.CacheRepository
import com.dravetec.microapp.genre.pageUseCase
import com.dravetec.microapp.genre.trampolineRx
import com.dravetec.microapp.textaction.di.textActionModule
import io.reactivex.rxjava3.android.plugins.RxAndroidPlugins
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.dsl.koinApplication
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TextActionScreenTest {
    /** Preferences held in memory. */
    private class Prefs : CacheRepository {
        val values = MutableStateFlow<Map<String, Any?>>(emptyMap())
        override suspend fun clear() { values.value = emptyMap() }
        override fun <T : Any> getSingle(key: String, defaultValue: T): Flowable<T> = Flowable.just(defaultValue)
        @Suppress("UNCHECKED_CAST")
        override fun <T : Any> observe(key: String, defaultValue: T): Flow<T> = values.map { (it[key] as T?) ?: defaultValue }
        override fun put(key: String, value: Any?) { values.value = values.value + (key to value) }
        override suspend fun save(key: String, value: Any?) = put(key, value)
    }

    @Before
    fun setUp() = trampolineRx()

    @After
    fun tearDown() {
        stopKoin()
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
    }

    /** The texts and button pair of the module; a tap on "on" stores it and moves the toggle. */
    @Test
    fun captionsPageShowsTextsAndTogglesThePair() {
        fun text(t: String) = ContentCompilerText(t)
        fun button(type: String, title: String) = ContentCompilerButton(type = type,
            properties = ContentCompilerButtonProperties(textFields = ContentCompilerTextFields(title = text(title))))
        val module = ContentCompilerModule(type = "text_action", properties = ContentCompilerProperties(
            textFields = ContentCompilerTextFields(title = text("Captions"), header = text("Subtitles"), description = text("Shown under the video")),
            buttons = linkedMapOf("closed_captions" to button("closed_captions_on", "On"),
                "closed_captions_off" to button("closed_captions_off", "Off")),
        ))
        val page = ContentCompilerModule(type = "page", properties = ContentCompilerProperties(
            textFields = ContentCompilerTextFields(title = text("Settings"))), children = listOf(module))
        val prefs = Prefs()
        startKoin { modules(textActionModule, module { single { pageUseCase(page) }; single<CacheRepository> { prefs } }) }

        // The screen view goes to the core's tracker.
        KoinAppHolder.registry.setApp(koinApplication { modules(module { single<AnalyticsTracker> { AnalyticsChainTracker(AnalyticsEvent()) } }) })
        val viewModel = TextActionViewModel(ScreenNavigation(screenUrl = "captions"))
        shadowOf(Looper.getMainLooper()).idle()

        val content = viewModel.contentStateData.value!!
        assertEquals(listOf("Captions", "Settings", "Subtitles", "Shown under the video"),
            listOf(content.title, content.message, content.subtitle, content.description).map { it.text })
        assertEquals(listOf("On", "Off"), viewModel.buttonGroupsData.value?.map { it.title })
        assertEquals(1, viewModel.toggleStateData.value)

        viewModel.onButtonClicked("closed_captions_on")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(true, prefs.values.value["closed_captions"])
        assertEquals(0, viewModel.toggleStateData.value)
    }
}
