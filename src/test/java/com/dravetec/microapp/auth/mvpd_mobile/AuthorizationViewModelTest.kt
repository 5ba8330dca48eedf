/*
 * Runs the MVPD sign-in view model under Robolectric against in-memory fakes registered in Koin: a
 * fixed page layout, a fixed three-provider list and an auth repository that records each login.
 * setUp starts the core and Koin before each test, and tearDown stops Koin. The test builds the
 * view model and pumps the main looper until the cards arrive. It then checks the logo row, the
 * sorted text cards, the title and the search filter, signs in, and reads the auth event.
 */
package com.dravetec.microapp.auth.mvpd_mobile

import android.os.Looper
import com.dravetec.analytics.AnalyticsChainTracker
import com.dravetec.auth.startCore
import com.dravetec.base.utils.enums.ListCardType
import com.dravetec.components.card.model.TextCardModel
import com.dravetec.core.analytics.AnalyticsEvent
import com.dravetec.core.analytics.AnalyticsTracker
import com.dravetec.core.m15.auth.M15AuthRepository
import com.dravetec.core.provider.auth.model.AmcnToken
import com.dravetec.core.provider.auth.model.AuthParams
import com.dravetec.core.provider.auth.model.M15Identity
import com.dravetec.core.provider.auth.model.MvpdAuthenticationParams
import com.dravetec.core.provider.auth.model.TveMvpdUser
import com.dravetec.core.routing.model.ScreenNavigation
import com.dravetec.domain.model.content_compiler.CallbackDto
import com.dravetec.domain.model.content_compiler.ContentCompilerItem
import com.dravetec.domain.model.mvpd.MvpdProvider
import com.dravetec.domain.repository.ContentCompilerRepository
import com.dravetec.domain.repository.MvpdRepository
import com.dravetec.domain.repository.SessionStore
import com.dravetec.domain.repository.UrlResolver
import com.dravetec.domain.usecase.ContentCompilerUseCase2
import com.dravetec.domain.usecase.EndpointPathUseCase
import com.dravetec.domain.usecase.EnvironmentNameUseCase
import com.dravetec.domain.usecase.mvpd.GetMvpdListUseCase
import com.dravetec.microapp.auth.mvpd_mobile.di.mvpdModule
import com.dravetec.microapp.auth.mvpd_mobile.domain.MvpdAuthUseCase
import com.dravetec.microapp.auth.mvpd_mobile.vm.AuthorizationViewModel
import com.google.gson.Gson
import io.reactivex.rxjava3.core.Single
import java.lang.reflect.Proxy
import kotlinx.coroutines.flow.emptyFlow
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The "auth" screen's picker: the page layout and the MVPD list make preferred logo cards and
 * name-sorted text cards, the search filters the text cards, and a tapped provider signs in.
 */
@RunWith(RobolectricTestRunner::class)
class AuthorizationViewModelTest {
    /**
     * One mvpd module titled "Sign in" with two list children. The test expects the child with
     * preferredProvider true to give the logo row and the false one to give the text list.
     */
    private val page = Gson().fromJson(
        """{"type":"page","children":[{"type":"mvpd","properties":{"textFields":{"title":"Sign in"}},"children":[
            {"type":"list","properties":{"preferredProvider":true}},{"type":"list","properties":{"preferredProvider":false}}]}]}""",
        ContentCompilerItem::class.java,
    )
    /**
     * Only cablco is preferred and has a logo, so it alone is expected in the logo row. All three
     * providers, cablco included, are expected as text cards.
     */
    private val providers = listOf(
        MvpdProvider("fiberco", "fiber Co", null, false),
        MvpdProvider("cablco", "Cable Co", MvpdProvider.Logo("http://localhost/logo.png"), true),
        MvpdProvider("antenna", "Antenna TV", null, false),
    )
    /**
     * Provider ids passed to login, in call order; the test expects exactly one entry.
     */
    private val signedInWith = mutableListOf<String>()

    private val authRepository = object : M15AuthRepository {
        override suspend fun login(authParams: AuthParams): Result<M15Identity> {
            // The view model must pass MvpdAuthenticationParams; any other AuthParams makes this
            // cast throw ClassCastException inside login.
            signedInWith += (authParams as MvpdAuthenticationParams).mvpdProviderId
            val token = AmcnToken("t", "bearer", "r", 0, 0, "c", "u", listOf("mvpd-auth"), "")
            return Result.success(TveMvpdUser(token, "cablco", "Cable Co", null, "user-cablco", false))
        }
        // The members below are not reached by this test; each of the three error calls throws
        // IllegalStateException if it is called.
        override fun observeSession() = emptyFlow<Nothing>()
        override suspend fun isLoggedIn() = Result.success(false)
        override suspend fun fetchProfile() = error("not used")
        override suspend fun getMetadata() = error("not used")
        override suspend fun fetchToken() = error("not used")
    }

    @Before
    fun setUp() {
        startCore(RuntimeEnvironment.getApplication(), "http://localhost/config.json")
        val contentRepository = object : ContentCompilerRepository {
            // Only loadContentById serves the page, and it does so for any id; a load through
            // loadContent fails.
            override fun loadContent(content: CallbackDto) = Single.error<ContentCompilerItem>(IllegalStateException())
            override fun loadContentById(contentId: String) = Single.just(page)
        }
        val mvpdRepository = object : MvpdRepository {
            // Providers come only from getMvpds; a lookup of a single provider fails.
            override fun getMvpd(provider: String) = Single.error<MvpdProvider>(IllegalStateException())
            override fun getMvpds() = Single.just(providers)
        }
        val noUrl = object : UrlResolver {
            // Every endpoint resolves to null.
            override fun resolveUrl(env: String?, endpointKey: String?, callback: Boolean?, params: Pair<String, String?>): String? = null
        }
        // A dynamic proxy that returns null from every SessionStore method.
        val sessionStore = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(SessionStore::class.java)) { _, _, _ -> null } as SessionStore
        startKoin {
            modules(
                mvpdModule,
                module {
                    single<AnalyticsTracker> { AnalyticsChainTracker(AnalyticsEvent()) }
                    single { ContentCompilerUseCase2(contentRepository, EndpointPathUseCase(noUrl, EnvironmentNameUseCase(sessionStore))) }
                    single { GetMvpdListUseCase(mvpdRepository) }
                    // factory builds a new use case on each request, but every one wraps the same
                    // recording repository.
                    factory { MvpdAuthUseCase(authRepository) }
                },
            )
        }
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun preferredLogoCardsSortedTextCardsFilterAndSignIn() {
        val vm = AuthorizationViewModel(ScreenNavigation(screenName = "auth", screenUrl = "type/mvpd"))
        // The test idles the main looper and sleeps 10 ms per round until cardList has a value, so
        // other threads can finish their part of the load. It gives up after 10 000 ms, and the
        // assertions below then fail instead of hanging.
        val deadline = System.currentTimeMillis() + 10_000
        while (vm.cardList.value == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }

        val logos = vm.providerList.value!!
        assertEquals(ListCardType.PROVIDER_CARD.cardType, logos.cardType)
        assertEquals(listOf("cablco"), logos.items.map { it.metaData?.label })
        val texts = vm.cardList.value!!.items.map { it as TextCardModel }
        // "A" and "C" sort before lowercase "f" in both plain and case-insensitive order, so this
        // order holds either way.
        assertEquals(listOf("Antenna TV", "Cable Co", "fiber Co"), texts.map { it.title.text })
        assertEquals("Sign in", vm.details.value?.title?.text)
        // texts[2] is "fiber Co", and the uppercase query still matches it, so the filter must
        // ignore case. "Cable Co" contains no "fib" and is rejected.
        assertTrue(vm.cardFilter(texts[2], "FIB"))
        assertFalse(vm.cardFilter(texts[1], "FIB"))

        // One idle of the main looper runs the queued login and the posting of its result before
        // the checks below.
        vm.startAuth("cablco")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("cablco"), signedInWith)
        assertTrue(vm.authState.value!!.getContentIfNotHandled()!!)
    }
}
