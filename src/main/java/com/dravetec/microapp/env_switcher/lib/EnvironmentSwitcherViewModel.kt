/*
 * Drives an environment-switcher screen: it fetches a switcher config with RxJava, exposes the
 * environments, errors and loading flags as LiveData, and passes toggles and custom-environment
 * choices to injected domain objects. Call loadSwitcherConfig to fill switcherState. Until it
 * finishes, dataLoading stays true, and both postSwitcherState and postError set it back to false
 * before publishing. Errors and sign-out signals are wrapped in ConsumableEvent. reInitApplication
 * and clearToken run in viewModelScope, so they are cancelled when the view model is cleared.
 */
package com.dravetec.microapp.env_switcher.lib

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.config.LocalAppConfig
import com.dravetec.core.m15.auth.M15Auth
import com.dravetec.core.networking.NetworkResult
import com.dravetec.core.networking.NetworkStatusProvider
import com.dravetec.core.utils.ConsumableEvent
import com.dravetec.core.utils.Logger
import com.dravetec.core.vm.DisposableViewModel
import com.dravetec.domain.repository.CacheRepository
import com.dravetec.domain.usecase.AndroidApiUseCase
import com.dravetec.domain.usecase.ConfigSwitcherUseCase
import com.dravetec.domain.usecase.EnvSwitcherEnabledUseCase
import com.dravetec.microapp.env_switcher.lib.di.EnvSwitcherKoinComponent
import com.dravetec.microapp.env_switcher.lib.domain.CustomEnvDomain
import com.dravetec.microapp.env_switcher.lib.domain.DebugToggleDomain
import com.dravetec.microapp.env_switcher.lib.domain.EnvironmentsDomain
import com.dravetec.microapp.env_switcher.lib.domain.FeatureFlagDomain
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import org.koin.core.component.inject

class EnvironmentSwitcherViewModel : DisposableViewModel(), EnvSwitcherKoinComponent {

    /**
     * Each field is resolved lazily on first access through the Koin instance that getKoin
     * returns.
     */
    private val context: Context by inject()
    private val appConfig: LocalAppConfig by inject()
    private val switcherConfig: RemoteAppConfig by inject()
    private val repository: CacheRepository by inject()
    private val configUseCase: ConfigSwitcherUseCase by inject()
    private val authManager: M15Auth by inject()
    val connectionManager: NetworkStatusProvider by inject()

    private val customEnvDomain: CustomEnvDomain by inject()
    private val featureFlagDomain: FeatureFlagDomain by inject()
    private val debugToggleDomain: DebugToggleDomain by inject()
    private val environmentsDomain: EnvironmentsDomain by inject()

    private val refreshUseCase: EnvSwitcherEnabledUseCase by inject()
    private val clearTokenUseCase: AndroidApiUseCase by inject()

    /**
     * Holds the current config request so that a repeated loadSwitcherConfig call can dispose of
     * the earlier one before starting another.
     */
    private var configSubscription: Disposable? = null

    private val switcherStateMutable = MutableLiveData<SwitcherState>()
    val switcherState: LiveData<SwitcherState> = switcherStateMutable

    private val errorStateMutable = MutableLiveData<ConsumableEvent<Error>>()
    val errorState: LiveData<ConsumableEvent<Error>> = errorStateMutable

    private val loadingStateMutable = MutableLiveData<ConsumableEvent<Boolean>>()
    val loadingState: LiveData<ConsumableEvent<Boolean>> = loadingStateMutable

    /**
     * Starts true so observers see loading before loadSwitcherConfig publishes a result or an
     * error.
     */
    private val dataLoadingMutable = MutableLiveData(true)
    val dataLoading: LiveData<Boolean> = dataLoadingMutable

    /**
     * Turns the provider's Flow into LiveData, which collects only while it has active observers.
     */
    var networkConnectionStatus: LiveData<NetworkResult> = connectionManager.observeNetworkStatus().asLiveData()

    /**
     * If switcherConfigUrl is missing, no request is made and only an error is posted. Otherwise
     * the fetch runs on the IO scheduler and its outcome is handled on the main thread.
     */
    fun loadSwitcherConfig() {
        val switcherConfigUrl = switcherConfig.endpoints.switcherConfigUrl
        if (switcherConfigUrl == null) {
            postError(Error("Switcher config url is absent"))
            return
        }

        // This sets value rather than calling postValue, so the method must be called on the main
        // thread.
        dataLoadingMutable.value = true
        safelyDispose(configSubscription)
        // An empty environment list is reported as an error
        configSubscription = configUseCase.buildUseCaseSingle(ConfigSwitcherUseCase.ConfigSwitcherParams(switcherConfigUrl, appConfig.network))
            .disposeOnCleared()
            .subscribeOn(Schedulers.io())
            .filter(NonEmptyListPredicate)
            .switchIfEmpty(io.reactivex.rxjava3.core.Single.error(Exception("empty environments")))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { environments ->
                    val currentEnvAlie = environmentsDomain.execute(EnvironmentsDomain.Params())
                    val isCustomEnvironment = refreshUseCase.execute(Unit)
                    // A null from environmentsDomain becomes isDebugEnabled = false; the
                    // refreshUseCase result is passed through as isEnvSwitcherEnabled.
                    postSwitcherState(
                        SwitcherState(
                            environments,
                            isDebugEnabled = currentEnvAlie ?: false,
                            isEnvSwitcherEnabled = isCustomEnvironment
                        )
                    )
                },
                { error ->
                    Logger.logError(EnvironmentSwitcherViewModel::class.java.simpleName, "config loading failed: $error")
                    // This also receives the "empty environments" exception from switchIfEmpty, so
                    // an empty list ends up as a posted error.
                    postError(Error(error))
                }
            )
    }

    /**
     * dataLoading becomes false before the state is published, so observers see loading end first.
     */
    private fun postSwitcherState(state: SwitcherState) {
        dataLoadingMutable.value = false
        switcherStateMutable.value = state
    }

    private fun postError(error: Error) {
        dataLoadingMutable.value = false
        errorStateMutable.value = ConsumableEvent(error)
    }

    /**
     * Clears the cache repository, then collects clearTokenUseCase's flow until it completes. Both
     * steps run in order in one coroutine.
     */
    fun reInitApplication() {
        viewModelScope.launch {
            loadEnvironmentsCoroutine()
            clearTokenUseCase.buildUseCaseFlow(Unit).collect()
        }
    }

    fun setDebugEnabled(enabled: Boolean) {
        debugToggleDomain.execute(DebugToggleDomain.Params(enabled))
    }

    fun setFeatureFlag(enabled: Boolean) {
        featureFlagDomain.execute(FeatureFlagDomain.Params(enabled))
    }

    fun setCustomEnvironment(environment: String, clientId: String, configUrl: String) {
        customEnvDomain.execute(CustomEnvDomain.Params(environment, clientId, configUrl))
    }

    /**
     * Deletes the app cache directory and all its contents on the calling thread; the Boolean
     * result is ignored.
     */
    fun clearCache() {
        context.cacheDir.deleteRecursively()
    }

    /**
     * Only clears the cache repository; reInitApplication is its one caller.
     */
    private suspend fun loadEnvironmentsCoroutine() {
        repository.clear()
    }

    /**
     * The loading event is posted only after signOut returns; if signOut throws, no event is
     * emitted.
     */
    fun clearToken() {
        viewModelScope.launch {
            authManager.signOut()
            loadingStateMutable.value = ConsumableEvent(true)
        }
    }

    /**
     * The by inject() fields above resolve through the Koin instance that
     * EnvSwitcherKoinComponent.koinOf returns for this view model.
     */
    override fun getKoin() = EnvSwitcherKoinComponent.koinOf(this)
}
