/*
 * Robolectric tests of the settings screen against the stub server, using an in-memory preference
 * cache, a scripted account and counters for restarts and sign-outs. openSettings starts Koin with
 * the settings and host modules plus these doubles, puts the same account into the data layer's
 * Koin app, opens the screen and waits for its page. It returns a lookup rather than the fragment,
 * so each assertion finds the fragment currently attached. Tests then click cards or buttons and
 * wait on the cache and the counters.
 */
package com.dravetec.microapp.settings

import android.view.View
import com.dravetec.components.card.mobile.BaseCardView
import com.dravetec.components.card.model.TextCardModel
import com.dravetec.core.auth.model.UserSubscription
import com.dravetec.core.m15.auth.M15Auth
import com.dravetec.core.provider.auth.model.AmcnToken
import com.dravetec.core.provider.auth.model.M15Session
import com.dravetec.core.provider.auth.model.TveMvpdUser
import com.dravetec.data.TestAuth
import com.dravetec.data.di.KoinHolder
import com.dravetec.data.stopDataKoin
import com.dravetec.domain.repository.CacheRepository
import com.dravetec.domain.repository.RefreshRepository
import com.dravetec.domain.usecase.auth.ObserveAuthenticationUseCase
import com.dravetec.domain.usecase.auth.SignOutUseCase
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
import kotlinx.coroutines.flow.asFlow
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
    /**
     * The immutable map is swapped whole on each write, so collectors of observe() see every
     * change.
     */
    val values = MutableStateFlow(mapOf<String, Any?>())
    override suspend fun clear() { values.value = emptyMap() }
    /**
     * Reads one snapshot; a missing key or a stored null gives defaultValue.
     */
    override fun <T : Any> getSingle(key: String, defaultValue: T): Flowable<T> = Flowable.just(values.value[key] as? T ?: defaultValue)
    /**
     * Emits the current value at once and again after each put, save or clear.
     */
    override fun <T : Any> observe(key: String, defaultValue: T) = values.map { it[key] as? T ?: defaultValue }
    /**
     * Adds or replaces one key; storing null keeps the key with a null value.
     */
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

    private val router = TestRouter()
    private val cache = MemoryCache()
    /**
     * Each collection of the stubbed refresh flow adds one.
     */
    private var restarts = 0
    /**
     * Each call to the account's signOut adds one.
     */
    private var signOuts = 0

    /** The settings screen on the stub server, for a viewer in [session] (signed out without one). */
    private fun openSettings(session: M15Session?): () -> SettingsFragment {
        // Every call not overridden here goes to TestAuth(null).
        val auth = object : M15Auth by TestAuth(null) {
            // Emits the session once, or emits nothing when it is null.
            override fun observeSessionChanges() = listOfNotNull(session).asFlow()
            override fun observeUserEvents() = flowOf(UserSubscription(null))
            // Every call succeeds with the same fixed token.
            override suspend fun getAccountInfo() = Result.success(AmcnToken("t", "Bearer", "r", 60, 60, "", "", emptyList(), ""))
            override suspend fun signOut(): Result<Unit> { signOuts++; return Result.success(Unit) }
        }
        startScreenKoin(server, null, module {
            includes(settingsModule, hostModule(server, router))
            single { CollectionStyling(null) }
            single<CacheRepository> { cache }
            single<M15Auth> { auth }
            single { ObserveAuthenticationUseCase(auth) }
            single { SignOutUseCase() }
            single<RefreshRepository> { object : RefreshRepository { override fun observeRefresh() = flow { restarts++; emit(Unit) } } }
        })
        // The data layer's own Koin app gets the same account; allowOverride lets it replace any
        // M15Auth already bound there.
        KoinHolder.app.koin.loadModules(listOf(module { single<M15Auth> { auth } }), allowOverride = true)
        val activity = openScreen(router, "settings", "settings")
        // The lookup runs again on each call, and single() fails unless exactly one fragment is
        // attached.
        val screen = { activity.supportFragmentManager.fragments.single() as SettingsFragment }
        // Waits for both the view model's settings and the rendered language card.
        idleUntil { screen().viewModel.settings.value != null && shownTexts(screen().requireView()).any { it.text == "Español" } }
        return screen
    }

    /** The settings page's languages, the current one marked; a tap on another stores it and restarts the app's session. */
    @Test
    fun languagesFromTheSettingsPageAndATapChangesTheLanguage() {
        val screen = openSettings(null)

        val texts = shownTexts(screen().requireView()).map { it.text.toString() }
        assertTrue(texts.containsAll(listOf("Settings", "English", "Español", "Sign in")))
        val languages = screen().viewModel.settings.value!!.languageSection.items.map { it as TextCardModel }
        // Only the first language carries the "opt_in_checkbox" icon, which marks it as the
        // current one.
        assertEquals(listOf("opt_in_checkbox", null), languages.map { it.icon?.key })

        var card: View = shownTexts(screen().requireView()).first { it.text == "Español" }
        // Climbs from the label to the enclosing card, which is the view that takes the click.
        while (card !is BaseCardView<*>) card = card.parent as View
        card.performClick()
        // Waits for one collection of the refresh flow after the tap.
        idleUntil { restarts == 1 }
        assertEquals("es-US", cache.values.value["language_tag"])
    }

    /** A signed-in viewer's button signs out through the account and resets the stored caption choice. */
    @Test
    fun signOutButtonSignsTheViewerOut() {
        val token = AmcnToken("t", "Bearer", "r", 60, 60, "", "", emptyList(), "")
        val screen = openSettings(TveMvpdUser(token, "cablco", "Cable Co", null, "user-cablco", true))
        // The value is stored after the screen has opened, so sign-out must clear a value that
        // already exists.
        cache.put("closed_captions_locale", "en")
        idleUntil { shownTexts(screen().requireView()).any { it.text == "Sign out" } }

        var button: View = shownTexts(screen().requireView()).first { it.text == "Sign out" }
        // Climbs to the first ancestor that has a click listener.
        while (!button.hasOnClickListeners()) button = button.parent as View
        button.performClick()
        // The check passes whether the key was removed, set to null, or the whole cache was
        // cleared.
        idleUntil { signOuts == 1 && cache.values.value["closed_captions_locale"] == null }
    }
}
