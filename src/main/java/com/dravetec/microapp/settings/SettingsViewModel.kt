/*
 * Builds the settings screen state and reacts to the user's sign-in state. Loading runs the
 * content compiler use case and a signed-in check together, maps both into Settings, then marks
 * the current language card on the main thread before publishing it. An auth StateFlow starts
 * eagerly with EmptyM15Model and feeds both the events LiveData and handleAuthState, which posts
 * to mutableEvents. signOut runs the sign-out use case, then resets stored playback preferences
 * and clears channel data. reload restarts the load, and changeLanguage hands the tag to its use
 * case.
 */
package com.dravetec.microapp.settings

import android.annotation.SuppressLint
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.dravetec.components.card.model.TextCardModel
import com.dravetec.components.icon.model.IconModel
import com.dravetec.core.analytics.AnalyticsTracker
import com.dravetec.core.analytics.model.BaseAnalyticsModel
import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.extensions.asLiveData
import com.dravetec.core.provider.auth.model.EmptyM15Model
import com.dravetec.core.provider.auth.model.M15Identity
import com.dravetec.core.provider.auth.model.M15Model
import com.dravetec.core.provider.auth.model.UnAuthUser
import com.dravetec.core.mapping.Mapper
import com.dravetec.core.networking.NetworkResult
import com.dravetec.core.networking.NetworkStatusProvider
import com.dravetec.core.notifications.NotificationStatusProvider
import com.dravetec.core.routing.model.ScreenNavigation
import com.dravetec.core.utils.ConsumableEvent
import com.dravetec.core.utils.Logger
import com.dravetec.core.vm.BaseViewModel
import com.dravetec.domain.model.content_compiler.ContentCompilerItem
import com.dravetec.domain.repository.CacheRepository
import com.dravetec.domain.usecase.ChangeLanguageAndReIniApplicationUseCase
import com.dravetec.domain.usecase.ContentCompilerUseCase2
import com.dravetec.domain.usecase.GetAccessTokenFlowUseCase
import com.dravetec.domain.usecase.LanguageTagUseCase
import com.dravetec.domain.usecase.auth.ObserveAuthenticationUseCase
import com.dravetec.domain.usecase.auth.SignOutUseCase
import com.dravetec.domain.usecase.watchlist.ClearWatchListUseCase
import com.dravetec.epg.domain.usecase.ClearChannelsDataUseCase
import com.dravetec.microapp.settings.di.SettingsKoinAware
import com.dravetec.microapp.settings.mapping.SettingsMapper
import com.dravetec.microapp.settings.model.Settings
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx3.rxSingle
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

/**
 * navigation supplies the manifest, network and content URLs for each load, and mode is passed as
 * a Koin parameter when the settings mapper is resolved.
 */
class SettingsViewModel(
    private val navigation: ScreenNavigation,
    private val mode: SettingsMode
) : BaseViewModel(), SettingsKoinAware {

    // region Dependencies & State
    override val analytics: AnalyticsTracker by inject()
    val loadContentUseCase: ContentCompilerUseCase2 by inject()
    private val watchlistUseCase: ClearWatchListUseCase by inject()
    private val authUseCase: SignOutUseCase by inject()
    val connectionManager: NetworkStatusProvider by inject()
    private val userRepository: CacheRepository by inject()
    private val epgUseCase: ClearChannelsDataUseCase by inject()
    private val accountUseCase: GetAccessTokenFlowUseCase by inject()
    /**
     * Resolved lazily by inject, with the Settings-named qualifier and mode as parameter, the
     * first time loadContent's zip calls convert.
     */
    private val settingsMapper: Mapper<SettingsMapper.SettingsMapperInput, Settings> by inject(org.koin.core.qualifier.named<Settings>()) { parametersOf(mode) }
    private val mutableSettings = MutableLiveData<Settings>()
    val settings = mutableSettings.asLiveData()

    // Observes auth state and maintains latest snapshot for consumers.
    private val authState: StateFlow<M15Model> = get<ObserveAuthenticationUseCase>()(Unit)
        .onEach {
            // Logs each auth value before stateIn stores it, so every distinct value the upstream
            // emits is logged once, even while the screen has no observers.
            Logger.logDebug(
                tag = "MVPD",
                message = "SettingsViewModel : current user: $it"
            )
        }
        .stateIn(viewModelScope, SharingStarted.Eagerly, EmptyM15Model)

    // UI events derived from auth state for settings screen flow.
    private val mutableEvents = MutableLiveData<SettingsEvent>()
    /**
     * Maps every auth value to a screen event: M15Identity becomes Identified, and anything else,
     * including the initial EmptyM15Model, becomes Idle.
     */
    val events: LiveData<SettingsEvent> = authState.map { auth ->
        when (auth) {
            is M15Identity -> SettingsEvent.Identified(auth)
            else -> SettingsEvent.Idle
        }
    }.asLiveData()

    private val mutableMessage = MutableLiveData<ConsumableEvent<String>>()
    val message: LiveData<ConsumableEvent<String>> = mutableMessage.asLiveData()
    private val notifications: NotificationStatusProvider by inject()
    private val appConfig by inject<RemoteAppConfig>()
    private val downloadsUseCase: ChangeLanguageAndReIniApplicationUseCase by inject()
    /**
     * Holds the current load subscription so that the next loadContent call can dispose it before
     * starting a new one.
     */
    private var disposable: Disposable? = null

    private var connectionState: LiveData<NetworkResult> = connectionManager.observeNetworkStatus().asLiveData()
    private val userStateUseCase: LanguageTagUseCase by inject()
    // endregion

    // region Initialization
    init {
        // Both calls run after every property above is initialised, because the init block comes
        // after those declarations.
        loadContent()
        subscribeToAuthStateUpdate()
    }
    // endregion

    // Downloads availability is read from the first emitted value; errors fall back to false.
    private fun isDownloadsAvailable(): Single<Boolean> =
        rxSingle { accountUseCase(Unit).first().isSignedIn }
            .onErrorResumeNext { Single.just(false) }

    // region Content Loading
    private fun loadContent() {
        showLoading()
        // Disposes the previous subscription first, so a reload cannot let an older, slower result
        // overwrite newer settings.
        safelyDispose(disposable)
        // zipWith emits only after both the content and the signed-in flag arrive. A content error
        // goes to onDataNotAvailable, while a failed sign-in check has already fallen back to
        // false.
        disposable = loadContentUseCase.execute(
            ContentCompilerUseCase2.ContentCompilerParams(
                navigation.manifestUrl,
                navigation.network,
                navigation.contentUrl
            )
        ).disposeOnCleared().subscribeOn(Schedulers.io())
            .zipWith(isDownloadsAvailable()) { module: ContentCompilerItem, isSignedIn: Boolean ->
                settingsMapper.convert(SettingsMapper.SettingsMapperInput(module, isSignedIn)) as Settings
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { onDataLoaded(it) },
                { onDataNotAvailable(it) }
            )
    }
    // endregion

    // region Authentication
    @SuppressLint("CheckResult")
    fun signOut() {
        // Loading is shown on subscribe and hidden on both paths. Only success clears preferences
        // and channel data and posts Idle, so a failed sign-out leaves local state untouched.
        authUseCase.execute(Unit)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { showLoading() }
            .subscribe(
                {
                    hideLoading()
                    clearPreferences()
                    clearChannelData()
                    mutableEvents.postValue(SettingsEvent.Idle)
                },
                { hideLoading() })
    }
    // endregion

    // region Data Handling
    override fun onDataLoaded(data: BaseAnalyticsModel) {
        // Runs the base handling before the language card is marked and published.
        super.onDataLoaded(data)

        viewModelScope.launch {
            // Precondition: data must be a Settings instance, or the cast throws inside the
            // coroutine.
            val settings = data as Settings
            // Suspends until the language tag flow emits once, then uses that value only.
            val currentUserSettings = userStateUseCase(Unit).first()

            // Marks the card matching the current value as selected.
            val textCardModel = settings.languageSection.items
                .firstOrNull { (it as? TextCardModel)?.id == currentUserSettings } as? TextCardModel

            // Mutates the card inside the settings object before it is published, so observers
            // receive it already marked.
            textCardModel?.icon = IconModel("opt_in_checkbox")

            // viewModelScope runs on the main dispatcher, so setting value directly here is
            // allowed.
            mutableSettings.value = settings
        }
    }
    // endregion

    // region Feature Flags & Config
    override val isOfflineModeEnabled: Boolean
        get() = appConfig.featureFlags?.isOfflineModeEnabled() == true
    // endregion

    // region Language Handling
    fun changeLanguage(lan: String) {
        viewModelScope.launch {
            // collect() with no action drains the flow to completion, and the coroutine is
            // cancelled if the ViewModel is cleared first.
            downloadsUseCase(lan).collect()
        }
    }
    // endregion

    // region Auth State
    // Posts a settings event for the current auth state
    private fun handleAuthState() {
        // Reads authState.value rather than the collected item, so it acts on whatever is latest
        // at that moment. UnAuthUser and EmptyM15Model both post Idle, and any other type posts
        // nothing.
        when (val user = authState.value) {
            is M15Identity -> mutableEvents.postValue(SettingsEvent.Identified(user))
            is UnAuthUser,
            EmptyM15Model -> mutableEvents.postValue(SettingsEvent.Idle)
            else -> {} // other states are ignored
        }
    }
    //endregion

    // region Cleanup
    private fun clearChannelData() {
        // Fire-and-forget on the IO dispatcher; sign-out does not wait for it, and clearing the
        // ViewModel cancels it.
        viewModelScope.launch(Dispatchers.IO) {
            epgUseCase(Unit)
        }
    }

    private fun clearPreferences() {
        with(userRepository) {
            // Resets both locale keys to null and both caption flags to false, and sets
            // first_time_logging_in back to true for the next sign-in.
            put("closed_captions_locale", null)
            put("cc_state_changed_by_user", false)
            put("closed_captions", false)
            put("audio_track_locale", null)
            put("first_time_logging_in", true)
        }
    }
    // endregion

    // region Public API
    override fun reload() {
        // Reuses loadContent, which shows loading and disposes the subscription still in flight.
        loadContent()
    }
    // endregion

    // region Reactive Streams Subscription
    @SuppressLint("CheckResult")
    fun subscribeToAuthStateUpdate() {
        viewModelScope.launch {
            // StateFlow skips values equal to the previous one, so handleAuthState runs once for
            // the current value and then only on real changes.
            authState.collect {
                handleAuthState()
            }
        }
    }
    // endregion
}
