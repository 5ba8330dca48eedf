/*
 * Loads genre screen content through a use case built from the navigation's manifest, network and
 * content URLs, maps it to a genre model and publishes its text, tab bar and pages as LiveData.
 * Loading starts at construction and again on reload. The request runs on the IO scheduler,
 * mapping on the computation scheduler, and the result or error reaches onDataLoaded or
 * onDataNotAvailable on the main thread.
 */
package com.dravetec.microapp.genre

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.dravetec.components.tabBar.model.TabBarModel
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.analytics.AnalyticsTracker
import com.dravetec.core.mapping.Mapper
import com.dravetec.core.routing.model.ScreenNavigation
import com.dravetec.core.vm.BaseViewModel
import com.dravetec.core.analytics.model.BaseAnalyticsModel
import com.dravetec.domain.model.content_compiler.ContentCompilerItem
import com.dravetec.domain.usecase.ContentCompilerUseCase2
import com.dravetec.microapp.genre.di.GenreKoinComponent
import com.dravetec.microapp.genre.model.GenreModel

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

import org.koin.core.component.inject
import org.koin.core.qualifier.named

internal class GenreViewModel(private val navigation: ScreenNavigation) : BaseViewModel(),
    GenreKoinComponent {
    val analytics: AnalyticsTracker by inject()
    val loadContentUseCase: ContentCompilerUseCase2 by inject()

    /** The mapper is bound under a type qualifier for the genre model. **/
    private val mapperLazy: Lazy<Mapper<ContentCompilerItem, GenreModel>> = inject(named<GenreModel>())

    private val mutableText: MutableLiveData<TextModel> = MutableLiveData()
    val text: LiveData<TextModel> = mutableText

    private val mutableTabBar = MutableLiveData<TabBarModel>()
    val tabBar: LiveData<TabBarModel> = mutableTabBar

    private val mutablePages = MutableLiveData<List<ScreenNavigation>>()
    val pages: LiveData<List<ScreenNavigation>> = mutablePages

    /**
     * The injection is resolved on first read, which happens inside the map step on the
     * computation thread.
     */
    private val mapper: Mapper<ContentCompilerItem, GenreModel>
        get() = mapperLazy.value

    /**
     * This block follows every property declaration, so the fields and LiveData that loadContent
     * uses are already initialized when loading starts.
     */
    init {
        loadContent()
    }

    fun loadContent() {
        showLoading()
        (
            loadContentUseCase.execute(
                ContentCompilerUseCase2.ContentCompilerParams(
                    manifestUrl = navigation.manifestUrl,
                    network = navigation.network,
                    contentUrl = navigation.contentUrl
                )
            )
        ).disposeOnCleared()
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.computation())
            .map {
                mapper.convert(it)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { data ->
                    onDataLoaded(data)
                },
                { error ->
                    onDataNotAvailable(error)
                }
            )
    }

    override fun onDataLoaded(data: BaseAnalyticsModel) {
        super.onDataLoaded(data)
        // The cast holds because the mapper's output type is GenreModel, and the base method runs
        // before any view state is set.
        with(data as GenreModel) {
            /** configure view specific components **/
            mutableText.value = textModel
            // Setting value directly is allowed because the subscription observes on the main
            // thread.
            mutableTabBar.value = tabBarModel
            // Inside with, pages resolves to the model's list, not this class's LiveData of the
            // same name.
            mutablePages.value = pages
        }
    }

    override fun reload() {
        super.reload()
        // Each reload starts a new subscription, which is also disposed when the ViewModel is
        // cleared.
        loadContent()
    }
}
