/*
 * Loads and refreshes a live TV page. When it is created, it asks the content use case for the
 * page named by the navigation's manifest URL, content URL and network. It maps the result to a
 * PageModel off the main thread and publishes the list and call-to-action through LiveData. Each
 * successful load arms a one-shot Timer task that posts another load to the main thread, so
 * refreshes repeat until onCleared cancels the timer.
 */
package com.dravetec.microapp.livetv

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import com.dravetec.components.cta.model.CtaModel
import com.dravetec.components.list.model.ListModel
import com.dravetec.core.analytics.AnalyticsTracker
import com.dravetec.core.analytics.model.BaseAnalyticsModel
import com.dravetec.core.extensions.asLiveData
import com.dravetec.core.mapping.Mapper
import com.dravetec.core.routing.model.ScreenNavigation
import com.dravetec.core.utils.Logger
import com.dravetec.core.vm.BaseViewModel
import com.dravetec.domain.model.content_compiler.ContentCompilerItem
import com.dravetec.domain.usecase.ContentCompilerUseCase2
import com.dravetec.microapp.livetv.di.LiveTvKoinComponent
import com.dravetec.microapp.livetv.model.PageModel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import org.koin.core.Koin
import org.koin.core.component.inject
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit

class LiveTvViewModel(private val navigation: ScreenNavigation) : BaseViewModel(), LiveTvKoinComponent {

    val loadContentUseCase: ContentCompilerUseCase2 by inject()
    /**
     * The PageModel qualifier selects the mapper that turns a ContentCompilerItem into the
     * PageModel that onDataLoaded casts to.
     */
    private val mapper: Mapper<ContentCompilerItem, PageModel> by inject(org.koin.core.qualifier.named<PageModel>())

    private val mutableListModel = MutableLiveData<ListModel>()
    val listModel: LiveData<ListModel> = mutableListModel.asLiveData()

    private val mutableCta = MutableLiveData<CtaModel>()
    val cta: LiveData<CtaModel> = mutableCta.asLiveData()

    /**
     * 30 minutes, which is 1,800,000 ms.
     */
    private val refreshIntervalMillis: Long = TimeUnit.MINUTES.toMillis(30)

    /**
     * Is true when the list model has no items or when its items are null; it emits only after
     * mutableListModel has been set.
     */
    val isEmptyState: LiveData<Boolean> = mutableListModel.map { model ->
        model?.items.isNullOrEmpty()
    }

    private var loadDisposable: Disposable? = null
    /**
     * Created eagerly and set to null in onCleared, so any later scheduling attempt falls through
     * to the error log in scheduleRefreshTimer.
     */
    private var refreshTimer: Timer? = Timer()
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Sends Koin lookups, including the inject delegates above, through LiveTvKoinComponent's
     * container.
     */
    override fun getKoin(): Koin = super<LiveTvKoinComponent>.getKoin()

    init {
        loadContent(navigation)
    }

    private fun loadContent(navigation: ScreenNavigation) {
        showLoading()
        safelyDispose(loadDisposable)
        val manifestUrl = navigation.manifestUrl
        val contentUrl = navigation.contentUrl
        val network = navigation.network
        // Fetching runs on IO and mapping on the computation pool; results arrive on the main
        // thread so LiveData can be set directly. Only success schedules the next refresh, so
        // after an error no automatic refresh happens until reload is called.
        loadDisposable = loadContentUseCase.execute(
                ContentCompilerUseCase2.ContentCompilerParams(
                    manifestUrl,
                    network,
                    contentUrl,
                ),
            ).disposeOnCleared()
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.computation())
            .map { mapper.convert(it) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { item ->
                    onDataLoaded(item)
                    scheduleRefreshTimer()
                },
                { throwable ->
                    onDataNotAvailable(throwable)
                },
            )
    }

    // Reloads the screen once the refresh interval has elapsed.
    private fun scheduleRefreshTimer() {
        // Runs once after the delay; the repetition comes from each successful load scheduling
        // again. When the timer is null, the safe call yields null and the elvis branch logs the
        // error.
        refreshTimer?.schedule(
            object : TimerTask() {
                // The timer's thread only hands the reload to the main thread, where LiveData is set.
                override fun run() {
                    mainHandler.post {
                        Logger.logDebug(
                            tag = TimerTask::class.java.simpleName,
                            message = ":: refresh live tv screen every $refreshIntervalMillis with ${navigation.manifestUrl} URL",
                        )
                        loadContent(navigation)
                    }
                }
            },
            refreshIntervalMillis,
        )
            ?: Logger.logError(tag = LiveTvViewModel::class.java.simpleName, message = ":: timer is null, need to instantiate it first before using")
    }

    override fun onCleared() {
        super.onCleared()
        Logger.logDebug(tag = LiveTvViewModel::class.java.simpleName, message = ":: refresh screen timer has been canceled")
        // A cancelled java.util.Timer rejects new tasks, so the field is nulled to keep later
        // schedule calls off it.
        refreshTimer?.cancel()
        refreshTimer = null
    }

    override fun onDataLoaded(data: BaseAnalyticsModel) {
        super.onDataLoaded(data)
        // Assumes the load pipeline always delivers a PageModel; any other BaseAnalyticsModel
        // would throw ClassCastException here.
        val dataResponse: PageModel = data as PageModel
        mutableCta.value = dataResponse.cta
        mutableListModel.value = dataResponse.list
    }

    override fun reload() {
        super.reload()
        // Reruns the load with the same navigation the screen was created with.
        loadContent(navigation)
    }
}
