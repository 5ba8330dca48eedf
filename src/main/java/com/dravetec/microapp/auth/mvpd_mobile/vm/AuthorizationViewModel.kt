/*
 * Drives the MVPD sign-in screen. On creation it fetches the screen's content layout and the
 * provider list in parallel, then merges them into one AuthModel. That model's details,
 * preferred-provider list and alphabetical all-provider list are published through LiveData, and
 * the empty flags and card filter are derived from those lists. startAuth runs the provider
 * sign-in in a coroutine and, on success, logs analytics and posts an authorized event.
 * loadMvpdData can be called again to reload, and it drops any earlier pending load first.
 */
package com.dravetec.microapp.auth.mvpd_mobile.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.dravetec.auth.mvpd.sdk.domain.exception.UserNotAuthenticatedException
import com.dravetec.base.utils.enums.ListCardType
import com.dravetec.components.card.model.BaseMobileCardModel
import com.dravetec.components.card.model.TextCardModel
import com.dravetec.components.details.model.DetailsModel
import com.dravetec.components.list.model.ListModel
import com.dravetec.core.analytics.AnalyticsTracker
import com.dravetec.core.analytics.model.AnalyticsEvent
import com.dravetec.core.analytics.model.BaseAnalyticsModel
import com.dravetec.core.mapping.Mapper
import com.dravetec.core.routing.model.ScreenNavigation
import com.dravetec.core.utils.ConsumableEvent
import com.dravetec.core.utils.Logger
import com.dravetec.core.vm.BaseViewModel
import com.dravetec.domain.model.content_compiler.ContentCompilerItem
import com.dravetec.domain.usecase.ContentCompilerUseCase2
import com.dravetec.domain.usecase.mvpd.GetMvpdListUseCase
import com.dravetec.microapp.auth.mvpd_mobile.di.MvpdKoinComponent
import com.dravetec.microapp.auth.mvpd_mobile.domain.MvpdAuthUseCase
import com.dravetec.microapp.auth.mvpd_mobile.mapping.MvpdLogoCardMapper
import com.dravetec.microapp.auth.mvpd_mobile.mapping.MvpdTextCardMapper
import com.dravetec.microapp.auth.mvpd_mobile.model.AuthModel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.core.component.inject
import org.koin.core.qualifier.TypeQualifier

class AuthorizationViewModel(private val navigation: ScreenNavigation) : BaseViewModel(),
    MvpdKoinComponent {

    private val analyticsDelegate by inject<AnalyticsTracker>()
    val loadContentUseCase by inject<ContentCompilerUseCase2>()
    private val contentMapperDelegate by inject<Mapper<ContentCompilerItem, AuthModel>>(
        TypeQualifier(ContentCompilerItem::class)
    )
    private val mvpdUseCaseDelegate by inject<GetMvpdListUseCase>()
    private val textCardMapperDelegate by inject<MvpdTextCardMapper>()
    private val providerCardMapperDelegate by inject<MvpdLogoCardMapper>()
    private val authUseCaseDelegate by inject<MvpdAuthUseCase>()

    val analytics: AnalyticsTracker
        get() = analyticsDelegate

    private var authDisposable: Disposable? = null

    private val messageMutable = MutableLiveData<CharSequence>()
    val message: LiveData<CharSequence> = messageMutable

    private val detailsMutable = MutableLiveData<DetailsModel?>()
    val details: LiveData<DetailsModel?> = detailsMutable
    private val providerListMutable = MutableLiveData<ListModel>()
    val providerList: LiveData<ListModel> = providerListMutable
    private val cardListMutable = MutableLiveData<ListModel>()
    val cardList: LiveData<ListModel> = cardListMutable

    /**
     * Starts with a false event rather than null, so observers first see a not-authorized state
     * until markAuthorized posts true.
     */
    private val authStateMutable = MutableLiveData<ConsumableEvent<Boolean>?>(ConsumableEvent(false))
    val authState: LiveData<ConsumableEvent<Boolean>?> = authStateMutable

    /**
     * Recomputed on each new card list; a list whose items are null counts as empty as well.
     */
    val cardsEmpty: LiveData<Boolean> = cardList.map { it.items.isNullOrEmpty() }
    val providersEmpty: LiveData<Boolean> = providerList.map { it.items.isNullOrEmpty() }

    /**
     * Casts every card to TextCardModel, so a card of any other type throws ClassCastException. A
     * null title text never matches. For example, the title "North Cable" matches the query
     * "cable" because case is ignored.
     */
    val cardFilter: (BaseMobileCardModel, CharSequence) -> Boolean = { cardModel, charSequence ->
        (cardModel as TextCardModel)
            .title
            .text?.contains(charSequence, ignoreCase = true) ?: false
    }

    init {
        // Loading starts as soon as the view model is constructed, so observers attached later
        // still receive the LiveData values.
        loadMvpdData()
    }

    private fun combineLayouts(): Single<AuthModel> {
        val apiSingle = loadContentUseCase.execute(
            ContentCompilerUseCase2.ContentCompilerParams(
                manifestUrl = navigation.manifestUrl,
                network = navigation.network,
                contentUrl = navigation.contentUrl
            )
        )
        val mvpdSingle = mvpdUseCaseDelegate.execute(
            GetMvpdListUseCase.GetMvpdListParams()
        )

        // zip emits only after both sources succeed; if either one fails, the combined Single
        // fails and the error path in loadMvpdData runs.
        return Single.zip(apiSingle, mvpdSingle) { module, list ->
            val authModel = contentMapperDelegate.convert(module)
            // Comparing with true drops providers whose isPreferred is null as well as false.
            val suggestedProviders = list.filter { it.isPreferred == true }
            // When the content has no preferred-providers section, this stays null and
            // onDataLoaded leaves providerList unchanged.
            val providerList = authModel.preferredProviders
                ?.copy(
                    cardType = ListCardType.PROVIDER_CARD.cardType,
                    items = providerCardMapperDelegate.convertList(suggestedProviders)
                )
            val cardList = authModel.allProviders
                ?.copy(
                    cardType = ListCardType.TEXT_CARD.cardType,
                    items = textCardMapperDelegate.convertList(list.sortedBy { it.name?.uppercase() })
                )
            authModel.copy(
                preferredProviders = providerList,
                allProviders = cardList
            )
        }
    }

    override fun onDataLoaded(data: BaseAnalyticsModel) {
        super.onDataLoaded(data)
        // The cast assumes BaseViewModel only passes the AuthModel produced by combineLayouts.
        with(data as AuthModel) {
            // A null section leaves the previous LiveData value in place instead of clearing it.
            detailsModel?.run {
                detailsMutable.value = this
            }
            allProviders?.run {
                cardListMutable.value = this
            }
            preferredProviders?.run {
                providerListMutable.value = this
            }
        }
    }

    fun loadMvpdData() {
        showLoading()
        // Disposing the earlier subscription first means a reload cannot deliver results from two
        // overlapping requests.
        safelyDispose(authDisposable)
        authDisposable = combineLayouts()
            .disposeOnCleared()
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onDataLoaded(it)
            },{ error ->
                error.printStackTrace()
                Logger.logError(
                    AuthorizationViewModel::class.java.simpleName,
                    "::mvpd loading failed: ${error.localizedMessage}"
                )
                onDataNotAvailable(error)
            })

    }

    fun showMessage(msg: CharSequence) {
        // postValue allows this to be called from any thread; if several messages are posted
        // before the main thread runs, only the last one is delivered.
        messageMutable.postValue(msg)
    }

    fun markAuthorized() {
        authStateMutable.postValue(ConsumableEvent(true))
    }

    fun startAuth(mvpdProviderId: String) {
        viewModelScope.launch {
            // authenticate returns a Result, so failures arrive in onFailure instead of being
            // thrown out of the coroutine.
            authUseCaseDelegate.authenticate(mvpdProviderId)
                .onSuccess { session ->
                    analytics.logEvent(AnalyticsEvent.ACTIVE)
                    markAuthorized()
                    Logger.logDebug(
                        CoroutineScope::class.java.simpleName,
                        "login $session"
                    )
                }
                .onFailure { error ->
                    when (error) {
                        // not reported as a failure
                        is UserNotAuthenticatedException -> Unit
                        else -> {
                            error.printStackTrace()
                            // Every other failure reaches the UI as the same generic Error. The
                            // original cause is only printed.
                            onDataNotAvailable(Error("Authorization Failed "))
                        }
                    }
                }
        }
    }
}
