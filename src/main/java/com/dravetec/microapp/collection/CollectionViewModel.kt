/*
 * Loads a collection screen's content and exposes it as a list for the UI. Loading starts on
 * construction and again on reload. It fetches through the use case on the io scheduler, maps the
 * result to a CollectionModel on the computation scheduler, and delivers it on the main thread. A
 * successful load publishes the model's list into the LiveData that isEmpty is derived from; a
 * failure is logged and passed to onDataNotAvailable.
 */
package com.dravetec.microapp.collection

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import com.dravetec.components.list.model.ListModel
import com.dravetec.core.analytics.AnalyticsTracker
import com.dravetec.core.analytics.model.BaseAnalyticsModel
import com.dravetec.core.mapping.Mapper
import com.dravetec.core.routing.model.ScreenNavigation
import com.dravetec.core.utils.Logger
import com.dravetec.core.vm.BaseViewModel
import com.dravetec.domain.model.content_compiler.ContentCompilerItem
import com.dravetec.domain.usecase.ContentCompilerUseCase2
import com.dravetec.microapp.collection.di.CollectionKoinComponent
import com.dravetec.microapp.collection.model.CollectionModel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import org.koin.core.Koin
import org.koin.core.component.inject

class CollectionViewModel constructor(val navigation: ScreenNavigation) : BaseViewModel(),
    CollectionKoinComponent {

    private val analytics: AnalyticsTracker by inject()
    val loadContentUseCase: ContentCompilerUseCase2 by inject()
    /**
     * The named qualifier picks the mapper bound for CollectionModel rather than another mapper of
     * the same generic type.
     */
    val mapper: Mapper<ContentCompilerItem, CollectionModel> by inject(org.koin.core.qualifier.named<CollectionModel>())

    private val mutableList = MutableLiveData<ListModel>()
    val list: LiveData<ListModel> = mutableList

    /**
     * True when items is null or empty; it emits nothing until list receives its first value.
     */
    val isEmpty: LiveData<Boolean> = list.map {
        it.items.isNullOrEmpty()
    }

    init {
        loadContent()
    }

    fun loadContent() {
        showLoading()
        val manifestUrl = navigation.manifestUrl
        val contentUrl = navigation.contentUrl

        (
                loadContentUseCase.execute(
                        ContentCompilerUseCase2.ContentCompilerParams(
                                manifestUrl,
                                navigation.network,
                                contentUrl
                        )
                )
        ).disposeOnCleared()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map { mapper.convert(it) as CollectionModel }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    onDataLoaded(it)
                }, {
                    // Failures are only logged here; any error handling in the UI comes from
                    // onDataNotAvailable.
                    Logger.logError(CollectionViewModel::class.java.simpleName, "::home loading failed: ${it.localizedMessage}")
                    onDataNotAvailable(it)
                })
    }

    /**
     * JvmName exposes this getter to the JVM as analyticsTracker.
     */
    @JvmName("analyticsTracker") fun getAnalytics(): AnalyticsTracker {
        return analytics
    }

    /**
     * The injected properties are lazy and resolve from this Koin instance on first access.
     */
    override fun getKoin(): Koin = CollectionKoinComponent.koinProvider.provide(this)

    override fun onDataLoaded(data: BaseAnalyticsModel){
        super.onDataLoaded(data)
        // The cast holds on the loadContent path because its map step always produces a
        // CollectionModel.
        mutableList.value = (data as CollectionModel).listModel
    }

    override fun reload() {
        super.reload()
        loadContent()
    }
}
