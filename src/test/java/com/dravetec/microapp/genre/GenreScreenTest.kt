package com.dravetec.microapp.genre

import com.dravetec.data.remote.mapping.content_compiler.ContentCompilerModuleMapper
import com.dravetec.data.remote.model.content_compiler.ContentCompilerModule
import com.dravetec.data.remote.model.content_compiler.ContentCompilerNavigation
import com.dravetec.data.remote.model.content_compiler.ContentCompilerProperties
import com.dravetec.domain.model.content_compiler.CallbackDto
import com.dravetec.domain.model.content_compiler.ContentCompilerItem
import com.dravetec.domain.repository.ContentCompilerRepository
import com.dravetec.domain.repository.UrlResolver
import com.dravetec.domain.usecase.ContentCompilerUseCase2
import com.dravetec.domain.usecase.EndpointPathUseCase
import com.dravetec.domain.usecase.EnvironmentNameUseCase
import com.dravetec.data.remote.source.PreferencesStore
import com.dravetec.data.repository.PreferencesRepository
import com.dravetec.core.routing.model.ScreenNavigation
import com.dravetec.microapp.genre.di.genreModule
import io.reactivex.rxjava3.android.plugins.RxAndroidPlugins
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Loads a screen's page through the real use case from a repository that serves [page]. */
fun pageUseCase(page: ContentCompilerModule): ContentCompilerUseCase2 {
    val repository = object : ContentCompilerRepository {
        override fun loadContent(content: CallbackDto): Single<ContentCompilerItem> = loadContentById("")
        override fun loadContentById(contentId: String): Single<ContentCompilerItem> =
            Single.just(ContentCompilerModuleMapper(false).convert(page))
    }
    val urls = object : UrlResolver {
        override fun resolveUrl(env: String?, endpointKey: String?, callback: Boolean?, params: Pair<String, String?>) = endpointKey
    }
    val store = PreferencesRepository(PreferencesStore(RuntimeEnvironment.getApplication()))
    return ContentCompilerUseCase2(repository, EndpointPathUseCase(urls, EnvironmentNameUseCase(store)))
}

fun trampolineRx() {
    RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
    RxJavaPlugins.setComputationSchedulerHandler { Schedulers.trampoline() }
    RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
}

@RunWith(RobolectricTestRunner::class)
class GenreScreenTest {
    @Before
    fun setUp() = trampolineRx()

    @After
    fun tearDown() {
        stopKoin()
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
    }

    /** The title, one tab per child with a link, and one list page per tab at that link. */
    @Test
    fun genrePageGivesTitleTabsAndPages() {
        fun tab(title: String, url: String?) = ContentCompilerModule(type = "tab", properties = ContentCompilerProperties(
            title = title,
            navigation = url?.let { ContentCompilerNavigation(request = ContentCompilerNavigation.ContentCompilerNavigationRequest(endpoint = it)) },
        ))
        val page = ContentCompilerModule(type = "page", properties = ContentCompilerProperties(title = "Genres"),
            children = listOf(tab("Drama", "/genre/drama"), tab("Promo", null), tab("Comedy", "/genre/comedy")))
        startKoin { modules(genreModule, module { single { pageUseCase(page) } }) }

        val viewModel = GenreViewModel(ScreenNavigation(screenUrl = "genre"))

        assertEquals("Genres", viewModel.text.value?.text)
        assertEquals(listOf("Drama", "Comedy"), viewModel.tabBar.value?.tabs?.map { it.text })
        assertEquals(listOf("/genre/drama", "/genre/comedy"), viewModel.pages.value?.map { it.screenUrl })
        assertEquals(false, viewModel.dataLoading.value)
    }
}
