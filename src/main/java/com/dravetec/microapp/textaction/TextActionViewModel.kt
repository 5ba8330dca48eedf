/*
 * Drives a text-action screen. On construction it fetches content for the navigation target, maps
 * it to a TextActionModule, and publishes the texts and button groups through LiveData. Button
 * clicks write cached preferences, report analytics events or clear the watch history. After each
 * load, the first button group's type decides how the toggle index is kept in sync: either from a
 * cached preference flow or from the analytics tracking flag. Index 0 marks the on, opt-in or
 * share button, 1 the other one, and -1 means nothing has set it yet.
 */
package com.dravetec.microapp.textaction

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.dravetec.core.analytics.AnalyticsTracker
import com.dravetec.core.analytics.model.BaseAnalyticsModel
import com.dravetec.core.mapping.Mapper
import com.dravetec.core.routing.model.ScreenNavigation
import com.dravetec.core.utils.ConsumableEvent
import com.dravetec.core.utils.Logger
import com.dravetec.core.vm.BaseViewModel
import com.dravetec.domain.model.content_compiler.ContentCompilerItem
import com.dravetec.domain.repository.CacheRepository
import com.dravetec.domain.usecase.ContentCompilerUseCase2
import com.dravetec.domain.usecase.recently_watched.ClearRecentlyWatchedUseCase
import com.dravetec.microapp.textaction.di.TextActionKoinComponent
import com.dravetec.microapp.textaction.model.TextActionContent
import com.dravetec.microapp.textaction.model.TextActionItem
import com.dravetec.microapp.textaction.model.TextActionModule
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.core.component.inject

class TextActionViewModel(private val navigation: ScreenNavigation) :
    BaseViewModel(),
    TextActionKoinComponent {

    private var clearHistoryDisposable: Disposable? = null

    /**
     * Kept so observeBoolPrefValue can cancel the previous collector before it starts a new one.
     */
    private var prefObserveJob: Job? = null

    private val loadContentUseCase by inject<ContentCompilerUseCase2>()

    /**
     * The qualifier named after TextActionModule makes Koin pick the mapper bound for that target
     * type.
     */
    private val mappingUseCase by inject<Mapper<ContentCompilerItem, TextActionModule>>(org.koin.core.qualifier.named<TextActionModule>())

    private val preferenceRepository by inject<CacheRepository>()

    val analytics by inject<AnalyticsTracker>()

    private val recentlyWatchedUseCase by inject<ClearRecentlyWatchedUseCase>()

    private val _buttonGroups = MutableLiveData<List<TextActionItem>?>()
    val buttonGroupsData: LiveData<List<TextActionItem>?>
        get() = _buttonGroups

    /**
     * Starts at -1 so the UI can tell that no toggle has been chosen yet.
     */
    private val _toggleState = MutableLiveData(-1)
    val toggleStateData: LiveData<Int>
        get() = _toggleState

    private val _contentState = MutableLiveData<TextActionContent?>()
    val contentStateData: LiveData<TextActionContent?>
        get() = _contentState

    init {
        loadContent()
    }

    /**
     * Names not matched below are only logged and otherwise ignored.
     */
    fun onButtonClicked(name: String) {
        Logger.logDebug(TextActionViewModel::class.java.simpleName, "button clicked: $name")
        when (name) {
            "clear_view_history" -> clearViewHistory()
            "closed_captions_off", "closed_captions_on" ->
                preferenceRepository.put("closed_captions", name == "closed_captions_on")
            "nielsen_opt_in" -> {
                // The toggle is set at once instead of being read back from isTrackingEnabled.
                analytics.trackCustomEvent("nielsenappsdk://0", null, null)
                _toggleState.value = 0
            }
            "nielsen_opt_out" -> {
                analytics.trackCustomEvent("nielsenappsdk://1", null, null)
                _toggleState.value = 1
            }
            "advertising_share", "advertising_opt_out" -> {
                // Writes two keys together. Share gives true and "passData"; opt out gives false
                // and "doNotPassData".
                preferenceRepository.put("advertising", name == "advertising_share")
                preferenceRepository.put(
                    "ccpa_consent",
                    if (name == "advertising_share") "passData" else "doNotPassData"
                )
            }
        }
    }

    /**
     * Work runs on the io scheduler and results arrive on the main thread, where LiveData's value
     * may be set. Success and failure each post a one-time toast event.
     */
    fun clearViewHistory() {
        (recentlyWatchedUseCase.execute(ClearRecentlyWatchedUseCase.ClearRecentlyWatchedParams())).disposeOnCleared()
            .subscribeOn(
                Schedulers.io()
            )
            .observeOn(
                AndroidSchedulers.mainThread()
            )
            .subscribe({ _toastMessage.value = ConsumableEvent("View History was cleared") },
                { _toastMessage.value = ConsumableEvent("Error while clearing View History") })
    }

    /**
     * The cast requires a TextActionModule, which loadContent's map step produces; any other type
     * throws ClassCastException. Button groups are stored before updateToggleStates because that
     * method reads them.
     */
    override fun onDataLoaded(data: BaseAnalyticsModel) {
        super.onDataLoaded(data)
        (data as TextActionModule).also {
            _contentState.value = TextActionContent(
                it.title,
                it.message,
                it.subtitle,
                it.description,
            )
            _buttonGroups.value = it.buttonGroups
            //update toggle states
            updateToggleStates()
        }
    }

    /**
     * The fetch runs on io and the mapping on computation. Delivery is on the main thread so
     * onDataLoaded can write LiveData, and errors go to onDataNotAvailable.
     */
    private fun loadContent() {
        showLoading()
        safelyDispose(clearHistoryDisposable)
        (
            loadContentUseCase.execute(
                ContentCompilerUseCase2.ContentCompilerParams(
                    navigation.manifestUrl,
                    navigation.network,
                    navigation.contentUrl
                )
            )
        ).disposeOnCleared()
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.computation())
            .map { mappingUseCase.convert(it) as TextActionModule }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::onDataLoaded, ::onDataNotAvailable)
    }

    /**
     * Runs the full fetch again; each new result calls updateToggleStates again.
     */
    override fun reload() {
        super.reload()
        loadContent()
    }

    /**
     * Example: for the advertising group with value "advertising_share", the toggle is 0 while the
     * flow emits true. After opt out writes false, an emission of false gives 1. A group value
     * other than expectedValue always gives 1.
     */
    fun observeBoolPrefValue(
        groupValue: String,
        cacheKey: String,
        expectedValue: String,
        defaultValue: Boolean
    ) {
        // Each call replaces the previous collector, so only the latest one writes the toggle state.
        val prefValueFlow = preferenceRepository.observe(cacheKey, defaultValue)
        prefObserveJob?.cancel()
        // Launched in viewModelScope, so collection also stops when the ViewModel is cleared.
        prefObserveJob = viewModelScope.launch {
            // 0 when the preference is on and the group's value is the expected one, else 1
            prefValueFlow.collect { value: Boolean ->
                _toggleState.value = if (value && groupValue == expectedValue) 0 else 1
            }
        }
    }


    fun updateToggleStates() {
        // run returns Unit when the list exists, so the elvis return fires only on a null list.
        // Fewer than two groups also return early.
        _buttonGroups.value?.run {
            if (size < 2) return
        } ?: return

        // Only the first group's type decides the toggle source. The null case has already
        // returned above.
        val group = _buttonGroups.value!![0]

        when (group.type) {
            "closed_captions" -> {
                // The default is false: with nothing stored, the toggle becomes 1 (off).
                observeBoolPrefValue(
                    group.value, "closed_captions",
                    "closed_captions_on", false
                )
            }

            "nielsen" -> {
                // Enabled tracking is the opt-in button (0); a null counts as not enabled and gives 1.
                _toggleState.value = if (analytics.isTrackingEnabled() == true) 0 else 1
            }

            "advertising" -> {
                // The default is true: with nothing stored and the group value
                // "advertising_share", the toggle becomes 0.
                observeBoolPrefValue(
                    group.value, "advertising",
                    "advertising_share", true
                )
            }

            else -> Logger.logDebug(TextActionViewModel::class.java.simpleName, "Unknown button group")
        }
    }

    companion object
}
