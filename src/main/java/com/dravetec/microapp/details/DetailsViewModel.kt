/*
 * Fetches the details page and the watch history together, maps both into one PageModel, and
 * publishes its CTA, list and empty flag through LiveData for the view. A load starts at
 * construction, on reload, and on the first resume after setNavigated(true), so progress watched
 * on an opened screen shows on return. The injected mapper lives as long as the view model and
 * receives each load's history just before it converts the page.
 */
package com.dravetec.microapp.details

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dravetec.components.cta.model.CtaModel
import com.dravetec.components.list.model.ListModel
import com.dravetec.core.analytics.model.BaseAnalyticsModel
import com.dravetec.core.routing.model.ScreenNavigation
import com.dravetec.core.utils.Logger
import com.dravetec.core.vm.BaseViewModel
import com.dravetec.domain.usecase.ContentCompilerUseCase2
import com.dravetec.domain.usecase.recently_watched.GetRecentlyWatchedListUseCase
import com.dravetec.microapp.details.di.DetailsKoinAware
import com.dravetec.microapp.details.mapping.PageMapper
import com.dravetec.microapp.details.model.PageModel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import org.koin.core.Koin
import org.koin.core.component.inject

/**
 * A details page with the progress of what was watched; coming back from a screen it opened
 * loads it again, so the progress is current.
 */
class DetailsViewModel(private val navigation: ScreenNavigation) : BaseViewModel(), DetailsKoinAware,
    DefaultLifecycleObserver {

    /**
     * These lazy Koin delegates are declared above init, so they already exist when init calls
     * loadContent.
     */
    private val loadContentUseCase: ContentCompilerUseCase2 by inject()
    private val recentlyWatchedUseCase: GetRecentlyWatchedListUseCase by inject()
    private val mapper: PageMapper by inject()

    private val cta = MutableLiveData<CtaModel?>()
    val ctaData: LiveData<CtaModel?> = cta

    private val list = MutableLiveData<ListModel?>()
    val listData: LiveData<ListModel?> = list

    private val dataEmpty = MutableLiveData<Boolean>()
    val isDataEmpty: LiveData<Boolean> = dataEmpty

    private var navigated = false

    /**
     * Uses the DetailsKoinAware resolution, so every inject here reads from the screens' Koin.
     */
    override fun getKoin(): Koin = super<DetailsKoinAware>.getKoin()

    init {
        loadContent()
    }

    /**
     * A true value makes the next onResume reload once and then reset the flag.
     */
    fun setNavigated(value: Boolean) {
        navigated = value
    }

    fun loadContent() {
        showLoading()
        val page = loadContentUseCase.execute(
            ContentCompilerUseCase2.ContentCompilerParams(navigation.manifestUrl, navigation.network, navigation.contentUrl)
        )
        // Without a history the page still shows, with no progress.
        val watched = recentlyWatchedUseCase.execute(GetRecentlyWatchedListUseCase.GetRecentlyWatchedListParams())
            .onErrorReturnItem(emptyList())
        // zip emits only when both sources succeed; a page failure reaches onDataNotAvailable,
        // while a history failure has already become an empty list.
        Single.zip(page, watched) { item, history ->
            mapper.recentlyWatched = history
            mapper.convert(item)
        }.disposeOnCleared()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onDataLoaded(it) }, { error ->
                Logger.logError(DetailsViewModel::class.java.simpleName, "::details loading failed: ${error.localizedMessage}")
                onDataNotAvailable(error)
            })
    }

    override fun onDataLoaded(data: BaseAnalyticsModel) {
        super.onDataLoaded(data)
        val page = data as PageModel
        cta.value = page.cta
        list.value = page.list
        // True both for a null list and for a list with zero items.
        dataEmpty.value = page.list?.items.isNullOrEmpty()
    }

    override fun onResume(owner: LifecycleOwner) {
        // Cleared before reloading, so only the first resume after setNavigated(true) reloads;
        // onResume runs only while this object is registered as an observer of a lifecycle.
        if (navigated) {
            navigated = false
            loadContent()
        }
    }

    override fun reload() {
        super.reload()
        loadContent()
    }
}
