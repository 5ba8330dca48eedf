/*
 * Backs a mobile navigation screen. It loads navigation content through an Rx use case, maps it to
 * a NavigationModel and publishes it on the main thread. It also mirrors authentication state from
 * a flow into LiveData, relays casting status and casting icon visibility from two event buses,
 * and keeps the selected tab in SavedStateHandle. All loading and subscriptions start from the
 * init block, so observers see values as soon as they attach.
 */
package com.dravetec.microapp.navigation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.dravetec.core.analytics.AnalyticsTracker
import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.eventbus.EventBus
import com.dravetec.core.provider.auth.model.EmptyM15Model
import com.dravetec.core.provider.auth.model.M15Account
import com.dravetec.core.provider.auth.model.M15Model
import com.dravetec.core.provider.auth.model.M15Session
import com.dravetec.core.provider.auth.model.TveMvpdUser
import com.dravetec.core.mapping.Mapper
import com.dravetec.core.networking.NetworkResult
import com.dravetec.core.networking.NetworkStatusProvider
import com.dravetec.core.routing.event_bus.RoutingCommandBus
import com.dravetec.core.routing.event_bus.RoutingStateBus
import com.dravetec.core.routing.event_bus.events.RoutingStateEvent
import com.dravetec.core.routing.model.ScreenNavigation
import com.dravetec.core.utils.ConsumableEvent
import com.dravetec.core.utils.logDebug
import com.dravetec.core.utils.logError
import com.dravetec.core.vm.BaseViewModel
import com.dravetec.domain.model.content_compiler.ContentCompilerItem
import com.dravetec.domain.usecase.ContentCompilerUseCase2
import com.dravetec.domain.usecase.auth.ObserveAuthenticationUseCase
import com.dravetec.microapp.navigation.di.NavigationComponent
import com.dravetec.microapp.navigation.model.NavigationModel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import org.koin.core.component.inject

class NavigationMobileViewModel(
        private val savedState: SavedStateHandle,
        private val navigationParams: ScreenNavigation
) : BaseViewModel(), NavigationComponent {
    override val analytics: AnalyticsTracker by inject()
    val routingStatusBus: RoutingCommandBus by inject()
    val connectionManager: NetworkStatusProvider by inject()
    val loadContentUseCase: ContentCompilerUseCase2 by inject()
    val mapper: Mapper<ContentCompilerItem, NavigationModel> by inject()
    val config: RemoteAppConfig by inject()
    val authUseCase: ObserveAuthenticationUseCase by inject()
    /**
     * Started eagerly in viewModelScope with EmptyM15Model as its seed, so value can be read at
     * once, before the use case has emitted anything.
     */
    private val authStateFlow: StateFlow<M15Model> =
        authUseCase.execute(Unit).stateIn(viewModelScope, SharingStarted.Eagerly, EmptyM15Model)
    val routingEventBus: RoutingStateBus by inject()
    val castingVisibilityOnScreenEventBus: EventBus by inject()

    private var loadJob: Disposable? = null
    private val startUrlData = MutableLiveData<String?>()
    val startUrl: LiveData<String?> = startUrlData
    private val navigationTargetData = MutableLiveData<NavigationModel>()
    val navigationTarget: LiveData<NavigationModel> = navigationTargetData

    private val authUserData = MutableLiveData<M15Account?>()
    val loggedInUser: LiveData<M15Account?> = authUserData

    /** The signed-in user's TV provider, for its logo and link. */
    val authProvider: LiveData<TveMvpdUser?> = loggedInUser.map { it as? TveMvpdUser }

    var signInStarted = false

    private val castingVisibilityData = MutableLiveData<Boolean>()
    val castingVisibility: LiveData<Boolean> = castingVisibilityData

    private val navigationRefreshData = MutableLiveData<Unit>()
    val navigationRefresh: LiveData<Unit> = navigationRefreshData

    /**
     * Bound to the same saved-state key that saveSelectedTab writes, so a write through savedState
     * updates this LiveData and the tab survives process recreation.
     */
    private val selectedTabIdData: MutableLiveData<Int> = savedState.getLiveData(SAVED_STATE_CURRENT_TAB_ID)
    var selectedTabId: LiveData<Int> = selectedTabIdData
        private set

    /**
     * asLiveData collects the network flow only while this LiveData has active observers.
     */
    var networkConnectionStatus: LiveData<NetworkResult> = connectionManager.observeNetworkStatus().asLiveData()
        private set
    private val contentUrlData = MutableLiveData<ConsumableEvent<String>>()
    val contentUrl: LiveData<ConsumableEvent<String>> = contentUrlData

    private val offlineModeData = MutableLiveData<ConsumableEvent<Boolean>>()
    val offlineMode: LiveData<ConsumableEvent<Boolean>> = offlineModeData

    private val castingIconVisibleData = MutableLiveData<Boolean>()
    val castingIconVisible: LiveData<Boolean> = castingIconVisibleData

    var reloadedFlag = false

    init {
        // Null when the config has no channel or network branding. postValue is used because
        // it can be called from any thread.
        startUrlData.postValue(config.channel?.networkBranding?.logoURL)
        // The feature flag is read once here, so later config changes are not re-posted.
        offlineModeData.postValue(ConsumableEvent(isOfflineModeEnabled))
        loadNavigation()
        subscribeToAuthStateUpdate()
        observeCastingStatus()
        observeCastingVisibility()
    }

    fun postContentUrl(contentUrl: String) {
        this.contentUrlData.postValue(ConsumableEvent(contentUrl))
    }

    /**
     * An M15Account state posts that account. Any other state, including the initial
     * EmptyM15Model, posts null and also fires navigationRefresh so the screen can rebuild for a
     * signed-out user.
     */
    fun checkAuthState() {
        when (val authState = authStateFlow.value) {
            is M15Account -> authUserData.postValue(authState)
            else -> {
                authUserData.postValue(null)
                navigationRefreshData.postValue(Unit)
            }
        }
    }

    fun saveSelectedTab(tabId: Int) {
        // The tab shown already: the screen re-selects it on each change, so saving it again would loop.
        if (selectedTabIdData.value == tabId) return
        // Written through savedState rather than to selectedTabIdData so the value is persisted
        // and reaches selectedTabId through the saved-state LiveData.
        savedState[SAVED_STATE_CURRENT_TAB_ID] = tabId
        logDebug(NavigationMobileViewModel::class.java.simpleName, "::saved tabId: $tabId")
    }

    fun observeCastingVisibility() {
        // Events arrive on the main thread, which is why the handler can assign value directly
        // instead of using postValue. An error is logged and ends this subscription.
        castingVisibilityOnScreenEventBus.observe().disposeOnCleared()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        .subscribe({
            castingIconVisibleData.value = it.visibility
        }, {
            logError(NavigationMobileViewModel::class.java.simpleName, ":: casting screen visibility event failed: ${it.localizedMessage}")
        })
    }

    fun observeCastingStatus() {
        routingStatusBus.observe().disposeOnCleared()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        .subscribe({
            logDebug(NavigationMobileViewModel::class.java.simpleName, ":: casting event success: ${it.status}")
            // The routing bus's status is exposed as casting visibility. If the stream errors, no
            // further updates are received.
            castingVisibilityData.value = (it.status)
        }, {
            logError(NavigationMobileViewModel::class.java.simpleName, ":: casting event failed: ${it.localizedMessage}")
        })
    }

    /**
     * Offline mode is treated as off when the config has no feature flags.
     */
    override val isOfflineModeEnabled: Boolean
        get() = config.featureFlags?.isOfflineModeEnabled() ?: false

    /**
     * Only an M15Account yields an id. Empty or other auth states return null.
     */
    fun getUserId(): String? = when (val authState = authStateFlow.value) {
        is M15Account -> authState.accountId
        else -> null
    }

    override fun reload() {
        super.reload()
        // Runs after the base reload so navigation is fetched again with the same
        // navigationParams.
        loadNavigation()
    }

    fun subscribeToAuthStateUpdate() {
        // Only M15Session emissions reach checkAuthState. Because a StateFlow replays its current
        // value, an existing session is handled as soon as this collector starts.
        authStateFlow.filterIsInstance<M15Session>()
            .onEach { checkAuthState() }
            .launchIn(viewModelScope)
    }

    fun loadNavigation() {
        showLoading()
        // Drops any load still in flight, so repeated calls from init and reload publish only the
        // latest result.
        safelyDispose(loadJob)
        // Each load uses the manifest URL, network and content URL from the navigationParams
        // passed at construction.
        loadJob = loadContentUseCase.execute(ContentCompilerUseCase2.ContentCompilerParams(
                navigationParams.manifestUrl, network = navigationParams.network, contentUrl = navigationParams.contentUrl
        )).disposeOnCleared()
                .subscribeOn(Schedulers.newThread()).observeOn(Schedulers.computation()).map {
                    // A failure inside convert goes to the error branch below, the same as a
                    // failed load.
                    mapper.convert(it)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ navigationModel ->
                    publishNavigation(navigationModel)
                }, { error ->
                    logError(NavigationMobileViewModel::class.java.simpleName, "::navigation loading failed: ${error.localizedMessage}")
                    error.printStackTrace()
                    // Errors end the load here. The loading state set by showLoading is not
                    // cleared in this method, so it is left to onDataNotAvailable.
                    onDataNotAvailable(error)
                })
    }

    fun publishNavigation(navigationModel: NavigationModel?) {
        // The routing state event is published before the new model is set, so bus listeners hear
        // of it first.
        routingEventBus.publish(RoutingStateEvent())
        hideLoading()
        // Assigns value directly, so this must be called on the main thread, as loadNavigation
        // does.
        navigationTargetData.value = navigationModel
        isReloaded = false
    }

    companion object {
        /**
         * Key shared by the saved-state LiveData read at construction and the write in
         * saveSelectedTab.
         */
        private const val SAVED_STATE_CURRENT_TAB_ID = "selected_tab_id"
    }
}
