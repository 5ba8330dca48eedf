/*
 * Loads the continue-watching page for one ScreenNavigation as soon as the view model is created,
 * maps it off the main thread and publishes it through continueWatching. reload repeats the same
 * request.
 */
package com.dravetec.microapp.continuewatching

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dravetec.core.analytics.AnalyticsTracker
import com.dravetec.core.analytics.model.BaseAnalyticsModel
import com.dravetec.core.mapping.Mapper
import com.dravetec.core.routing.model.ScreenNavigation
import com.dravetec.core.utils.Logger
import com.dravetec.core.vm.BaseViewModel
import com.dravetec.domain.model.content_compiler.ContentCompilerItem
import com.dravetec.domain.usecase.ContentCompilerUseCase2
import com.dravetec.microapp.continuewatching.di.KoinComponentBridge
import com.dravetec.microapp.continuewatching.model.ContinueWatchingModel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import org.koin.core.component.inject

/** Loads the continue-watching page of the screen's URL. */
class ContinueWatchingViewModel(private val navigation: ScreenNavigation) : BaseViewModel(), KoinComponentBridge {

    private val loadContentUseCase: ContentCompilerUseCase2 by inject()
    private val mapper: Mapper<ContentCompilerItem, ContinueWatchingModel> by inject(org.koin.core.qualifier.named<ContinueWatchingModel>())

    private val page = MutableLiveData<ContinueWatchingModel>()
    val continueWatching: LiveData<ContinueWatchingModel> = page

    /**
     * Loading starts in the constructor, so the first page needs no call from the screen.
     */
    init {
        loadContent()
    }

    fun loadContent() {
        showLoading()
        // Fetches on io, maps on computation so the mapper stays off the main thread, then
        // delivers on the main thread. The params take manifestUrl, network and contentUrl from
        // the navigation.
        loadContentUseCase.execute(
            ContentCompilerUseCase2.ContentCompilerParams(navigation.manifestUrl, navigation.network, navigation.contentUrl)
        ).disposeOnCleared()
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.computation())
            .map { mapper.convert(it) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onDataLoaded(it) }, { error ->
                Logger.logError(ContinueWatchingViewModel::class.java.simpleName, "::continue watching loading failed: ${error.localizedMessage}")
                onDataNotAvailable(error)
            })
    }

    override fun onDataLoaded(data: BaseAnalyticsModel) {
        super.onDataLoaded(data)
        // Only the mapper's ContinueWatchingModel arrives here from loadContent; any other model
        // would fail this cast.
        page.value = data as ContinueWatchingModel
    }

    override fun reload() {
        super.reload()
        // Runs the base reload first, then the same request as at creation.
        loadContent()
    }
}
