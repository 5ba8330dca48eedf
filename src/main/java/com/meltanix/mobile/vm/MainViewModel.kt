/*
 * Drives app start-up by chaining style loading, remote config fetch, message loading,
 * advertising-ID lookup, an authentication and entitlement check and a minimum-version check into
 * one RxJava pipeline, and publishes the outcome through LiveData. Dependencies come from Koin,
 * and the pipeline starts as soon as the view model is built. Deep-link events from the event bus
 * are turned into content requests whose routes go to the routing manager, with a trigger event
 * fired whether or not the request succeeds. Subscriptions are tied to the view model's lifetime
 * through disposeOnCleared, and the config load keeps its own disposable so it can be restarted.
 */
package com.meltanix.mobile.vm

import android.content.Context
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.dravetec.core.analytics.AnalyticsTracker
import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.config.ConfigRepository
import com.dravetec.core.config.LocalAppConfig
import com.dravetec.core.environment.Environment
import com.dravetec.core.extensions.asLiveData
import com.dravetec.core.message.AmcnResources
import com.dravetec.core.message.AmcnResourcesImpl
import com.dravetec.core.message.MessagesProvider
import com.dravetec.core.routing.RoutingManager
import com.dravetec.core.routing.event_bus.DeepLinkEventBus
import com.dravetec.core.styling.StylingProvider
import com.dravetec.core.utils.AdvertisingIdProvider
import com.dravetec.core.utils.ClearableLiveData
import com.dravetec.core.utils.Logger
import com.dravetec.core.vm.DisposableViewModel
import com.dravetec.domain.usecase.ContentCompilerUseCase2
import com.dravetec.domain.usecase.EnvSwitcherEnabledUseCase
import com.dravetec.domain.usecase.EnvironmentNameUseCase
import com.dravetec.domain.usecase.auth.CheckAuthenticationUseCase
import com.dravetec.domain.usecase.auth.CheckEntitlementsUseCase
import com.dravetec.domain.usecase.auth.SignOutUseCase
import com.meltanix.mobile.mapping.ContentMapper
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx3.rxSingle
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class MainViewModel : DisposableViewModel(), KoinComponent {

    val analytics: AnalyticsTracker by inject()
    private val config: ConfigRepository by inject()
    private val styling: StylingProvider by inject()
    private val messagesProvider: MessagesProvider by inject()
    private val resources: AmcnResources by inject()
    private val appConfig: RemoteAppConfig by inject()
    private val configRepository: LocalAppConfig by inject()
    val loadContentUseCase: ContentCompilerUseCase2 by inject()
    private val routingService: RoutingManager by inject()
    private val schedulerProvider: AdvertisingIdProvider by inject()
    private val deepLinkEventBus: DeepLinkEventBus by inject()
    private val context: Context by inject()
    private val authStateUseCase: CheckEntitlementsUseCase by inject()
    private val authFlowUseCase: SignOutUseCase by inject()
    private val stylesUseCase: EnvironmentNameUseCase by inject()
    private val checkAuthUseCase: CheckAuthenticationUseCase by inject()
    private val featureFlagUseCase: EnvSwitcherEnabledUseCase by inject()

    private val configLiveData = ClearableLiveData<RemoteAppConfig>()
    val configState: LiveData<RemoteAppConfig> = configLiveData.asLiveData()

    private val errorMessageData = MutableLiveData<String>()
    val errorMessageState: LiveData<String> = errorMessageData.asLiveData()

    private val triggerEventData = MutableLiveData<Unit>()
    val triggerEventState: LiveData<Unit> = triggerEventData.asLiveData()

    /**
     * Starts at false and is only ever set to true by checkMinimumVersion, so once raised it stays
     * raised for the life of this view model.
     */
    private val updateRequiredData = MutableLiveData<Boolean>(false)
    val updateRequiredState: LiveData<Boolean> = updateRequiredData.asLiveData()

    /**
     * Holds the most recent config-load subscription so a reload can cancel the previous run and
     * checkAuth can tell whether a run is still in flight.
     */
    private var loadConfigDisposable: Disposable? = null

    /**
     * The config load is started before deep-link observation begins, and both start at
     * construction time.
     */
    init {
        loadConfig()
        observeDeepLinks()
    }

    /**
     * Evaluated on every access; nothing is cached.
     */
    internal val stylesPath: String? get() = stylesUseCase.execute(EnvironmentNameUseCase.EnvironmentNameParams())

    /**
     * Writes a bare progress marker at error level, matching the inline markers two, four and five
     * in loadConfig.
     */
    private fun logStepOne() {
        Logger.logError(MainViewModel::class.java.simpleName, "1")
    }

    private fun logStepThree() {
        Logger.logError(MainViewModel::class.java.simpleName, "3")
    }

    private fun onConfigLoaded() {
        Logger.logDebug(MainViewModel::class.java.simpleName, "loadConfig success")
        analytics.configsAndAuthLoaded()
        // Publishes the injected appConfig instance; the config emitted by fetchConfig is used in
        // the chain only for its localization URL.
        configLiveData.value = appConfig
    }

    fun loadConfig() {
        Logger.logDebug(MainViewModel::class.java.simpleName, "loadConfig")
        // Cancels any earlier run so repeated calls from reload do not leave two chains writing to
        // the same LiveData.
        safelyDispose(loadConfigDisposable)
        // Order: styles, then config, then messages, then advertising ID, then the authentication
        // check on the main thread, then entitlements, then an optional sign-out, then the version
        // check, and finally onConfigLoaded. An error at any step skips the rest and fills
        // errorMessageData instead.
        loadConfigDisposable = styling.loadStylesCompletable(
            null,
            "styles.json"
        )
            .disposeOnCleared()
            .subscribeOn(Schedulers.io())
            .doOnComplete { logStepOne() }
            .andThen(config.fetchConfig(configRepository.appConfigUrl))
            .doOnSuccess { Logger.logError(MainViewModel::class.java.simpleName, "2") }
            .doOnError { e: Throwable ->
                Logger.logError(MainViewModel::class.java.simpleName, "config loading failed")
                e.printStackTrace()
            }
            .flatMapCompletable { _appConfig ->
                messagesProvider.loadMessages(
                    _appConfig.endpoints.localizationUrl ?: "",
                    ""
                )
                    .doOnComplete {
                        (resources as? AmcnResourcesImpl)?.messagesProvider = messagesProvider
                    }
            }
            .doOnComplete { logStepThree() }
            .andThen(schedulerProvider.getAdvertisingIdSingle(context))
            .doOnSuccess { result ->
                Logger.logError(MainViewModel::class.java.simpleName, "4")
                // Only the first component of the advertising-ID result is stored; any other
                // component is dropped.
                configRepository.advertisingID = result.first
            }
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap {
                // Bridges the suspending authentication use case into the Rx chain as a Single.
                rxSingle {
                    val TAG = CoroutineScope::class.java.simpleName
                    Logger.logError(TAG, "run checkAuthenticationUseCase")
                    // A failed or null result is treated as false, which sends the chain down the
                    // entitlement branch.
                    checkAuthUseCase.execute(Unit).getOrNull() ?: false
                }
            }
            .doOnSuccess { result -> Logger.logError(MainViewModel::class.java.simpleName, "5") }
            .flatMapMaybe { result: Boolean? ->
                if (result == false) {
                    // Runs only when authentication returned false; an error here becomes an empty
                    // Maybe, which completes the later flatMapCompletable without running the
                    // sign-out use case.
                    authStateUseCase.execute(CheckEntitlementsUseCase.CheckEntitlementsParams())
                        .onErrorComplete()
                } else Maybe.just(false)
            }
            .subscribeOn(Schedulers.io())
            .flatMapCompletable { refreshTokens ->
                if (refreshTokens) authFlowUseCase.execute(Unit)
                else Completable.complete()
            }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnComplete { checkMinimumVersion() }
            .subscribe(
                { onConfigLoaded() },
                { e ->
                    Logger.logError(MainViewModel::class.java.simpleName, "styling loading failed")
                    e.printStackTrace()
                    errorMessageData.value = e.localizedMessage
                }
            )
    }

    fun handleDeepLink(url: String) {
        val path = Uri.parse(url).encodedPath
        Logger.logDebug(javaClass.simpleName, "url - $path")
        path?.let { route ->
            loadContentUseCase.execute(ContentCompilerUseCase2.ContentCompilerParams("path$route", null, null))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .disposeOnCleared()
                .map { ContentMapper().convert(it) }
                .subscribe(
                    {
                        // Routes are set before the trigger fires so observers see the new routes
                        // when they react.
                        routingService.setRoutes(it)
                        triggerEventData.value = Unit
                    },
                    {
                        it.printStackTrace()
                        // The trigger is also fired on failure so observers are not left waiting.
                        triggerEventData.value = Unit
                    }
                )
        }
    }

    fun clearConfig() {
        configLiveData.clear()
    }

    private fun observeDeepLinks() {
        deepLinkEventBus.appsFlyerDeepLinkEvents()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .disposeOnCleared()
            .subscribe(
                {
                    Logger.logError(
                        MainViewModel::class.java.simpleName,
                        "AppsFlyerDeepLinkEvent success: ${it.url}"
                    )
                    // Each event URL goes through the same path as a direct handleDeepLink call.
                    handleDeepLink(it.url)
                },
                { e ->
                    Logger.logError(
                        MainViewModel::class.java.simpleName,
                        "AppsFlyerDeepLinkEvent failed: ${e.localizedMessage}"
                    )
                }
            )
    }

    fun checkAuth() {
        // True once the load chain has terminated or been disposed, so the check is skipped while
        // a load is running.
        if (loadConfigDisposable?.isDisposed == true) {
            viewModelScope.launch {
                // Any failure is swallowed and the returned value is discarded.
                runCatching {
                    checkAuthUseCase.execute(Unit)
                }
            }
        }
    }

    fun reload() {
        loadConfig()
    }

    // Flags a required update when the remote config asks for a newer version code.
    private fun checkMinimumVersion() {
        val versionCode = appConfig.minAcceptableAppVersionAndroid
        // A null value or one at or below the fixed threshold leaves the flag unchanged.
        if (versionCode != null && versionCode.toInt() > 170176999) {
            updateRequiredData.value = true
        }
    }

    /**
     * The flag wins first and yields the Primary name in upper case; otherwise a null stylesPath
     * or any path whose lower case differs from the Primary name gives the Secondary name. For
     * example, with the flag off and stylesPath null, the result is the Secondary name in upper
     * case.
     */
    fun resolveEnvironmentName(): String = when {
        featureFlagUseCase.execute(Unit) -> Environment.Primary.name
            .uppercase()

        stylesPath?.lowercase() != Environment.Primary.name
            .lowercase() -> Environment.Secondary.name.uppercase()

        else -> Environment.Primary.name
            .uppercase()
    }
}
