package com.dravetec.microapp.category

import com.dravetec.analytics.AnalyticsChainTracker
import com.dravetec.components.card.model.MobileCardModel
import com.dravetec.components.list.model.ListModel
import com.dravetec.core.analytics.AnalyticsEvent
import com.dravetec.core.analytics.AnalyticsTracker
import com.dravetec.core.base_domain.model.config.ConfigModel
import com.dravetec.core.di.KoinAppHolder
import com.dravetec.core.mapping.Mapper
import com.dravetec.core.routing.model.ScreenNavigation
import com.dravetec.data.remote.model.content_compiler.ContentCompilerModule
import com.dravetec.data.remote.model.content_compiler.ContentCompilerProperties
import com.dravetec.data.remote.model.content_compiler.ContentCompilerText
import com.dravetec.data.remote.model.content_compiler.ContentCompilerTextFields
import com.dravetec.domain.model.content_compiler.ContentCompilerItem
import com.dravetec.microapp.category.di.categoryModule
import com.dravetec.microapp.genre.pageUseCase
import com.dravetec.microapp.genre.trampolineRx
import io.reactivex.rxjava3.android.plugins.RxAndroidPlugins
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CategoryScreenTest {
    @Before
    fun setUp() = trampolineRx()

    @After
    fun tearDown() {
        stopKoin()
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
    }

    /** The CTA and the picker come from their modules; a list module without cards is the empty state. */
    @Test
    fun categoryPageGivesCtaPickerAndEmptyState() {
        fun titled(type: String, title: String, children: List<ContentCompilerModule>? = null) = ContentCompilerModule(type = type,
            properties = ContentCompilerProperties(textFields = ContentCompilerTextFields(title = ContentCompilerText(title))), children = children)
        val picker = titled("category_picker", "Categories", listOf(titled("category", "Drama"), titled("category", "Comedy")))
        val page = ContentCompilerModule(type = "page", children = listOf(titled("cta", "Watch now"), picker, titled("list", "Drama")))
        // The list of lists mapper belongs to the table list screen: here one card per child module.
        val listMapper = object : Mapper<ContentCompilerItem, ListModel>() {
            override fun fromDto(dto: ContentCompilerItem) = ListModel(items = dto.children.orEmpty().map { MobileCardModel(id = it.type) })
        }
        KoinAppHolder.registry.setApp(koinApplication { modules(module { single<AnalyticsTracker> { AnalyticsChainTracker(AnalyticsEvent()) } }) })
        startKoin {
            modules(categoryModule, module {
                single { pageUseCase(page) }
                single { ConfigModel() }
                single<Mapper<ContentCompilerItem, ListModel>>(named<ListModel>()) { listMapper }
            })
        }

        val viewModel = CategoryViewModel()
        viewModel.loadContent(ScreenNavigation(screenUrl = "category"))

        assertEquals("Watch now", viewModel.ctaModel.value?.title?.text)
        assertEquals(listOf("Drama", "Comedy"), viewModel.categoryPickerModel.value?.items?.map { it.title })
        assertEquals(true, viewModel.isContentEmpty.value)
        assertEquals(false, viewModel.showLoading.value)
    }
}
