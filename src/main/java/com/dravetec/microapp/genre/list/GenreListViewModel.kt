/*
 * Loads one content-compiler result from a screen's navigation data, maps it to a ListModel and
 * publishes it as LiveData for the genre list fragment. Loading starts in init and again on each
 * reload. Results reach publishList on the main thread, and failures reach onDataNotAvailable.
 * isLoading is false while a load runs or after a success, and true only after a failure that is
 * not a token refresh, when errorMessage holds the text to show. Token refresh failures go instead
 * to the inherited token-refresh event.
 */
package com.dravetec.microapp.genre.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dravetec.components.list.model.ListModel
import com.dravetec.core.analytics.AnalyticsTracker
import com.dravetec.core.auth.TokenRefreshException
import com.dravetec.core.mapping.Mapper
import com.dravetec.core.routing.model.ScreenNavigation
import com.dravetec.core.utils.ConsumableEvent
import com.dravetec.core.utils.Logger
import com.dravetec.core.vm.BaseViewModel
import com.dravetec.domain.model.content_compiler.ContentCompilerItem
import com.dravetec.domain.usecase.ContentCompilerUseCase2
import com.dravetec.microapp.genre.di.GenreKoinComponent
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class GenreListViewModel(private val navigation: ScreenNavigation) : BaseViewModel(), GenreKoinComponent {

    val analytics: AnalyticsTracker by inject()
    val loadContentUseCase: ContentCompilerUseCase2 by inject()
    private val mapper: Mapper<ContentCompilerItem, ListModel> by inject(named<ListModel>())

    private val listData = MutableLiveData<ListModel>()
    val list: LiveData<ListModel> = listData

    private val loading = MutableLiveData<Boolean>(false)
    val isLoading: LiveData<Boolean> = loading

    var errorMessage: String = ""

    fun loadContent() {
        showLoading()
        // Clears the error flag, so during a reload the error group is hidden while the request
        // runs.
        loading.value = false
        val manifestUrl = navigation.manifestUrl
        val contentUrl = navigation.contentUrl
        val network = navigation.network
        (
            loadContentUseCase.execute(
                ContentCompilerUseCase2.ContentCompilerParams(
                    manifestUrl = manifestUrl,
                    network = network,
                    contentUrl = contentUrl
                )
            )
        ).disposeOnCleared().subscribeOn(Schedulers.io())
            .observeOn(Schedulers.computation())
            .map {
                // The fetch runs on io, mapping runs on computation, and results are delivered on
                // the main thread, where setting LiveData.value is allowed.
                mapper.convert(it)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                publishList(it)
            }, { error ->
                Logger.logError(GenreListViewModel::class.java.simpleName, "::list loading failed: ${error.localizedMessage}")
                // Any failure, including one thrown by the mapper, ends here.
                onDataNotAvailable(error)
            })
    }

    private fun publishList(listModel: ListModel) {
        hideLoading()
        listData.value = listModel
    }

    override fun onDataNotAvailable(error: Throwable) {
        error.takeIf { it is TokenRefreshException }?.let {
            // A token refresh failure only posts a one-shot event, and the loading flag and error
            // message keep their values.
            _tokenRefreshError.value = ConsumableEvent(it as TokenRefreshException)
        } ?: run {
            hideLoading()
            // Falls back to toString when the exception has no localized message, so the text is
            // never null.
            errorMessage = error.localizedMessage ?: error.toString()
            loading.value = true
        }
    }

    override fun reload() {
        loadContent()
    }

    init {
        loadContent()
    }

    class ViewModelFactory(private val navigation: ScreenNavigation) : ViewModelProvider.Factory {
        /**
         * modelClass is ignored: the factory always builds a GenreListViewModel with the
         * navigation it was given.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return GenreListViewModel(navigation) as T
        }
    }
}
