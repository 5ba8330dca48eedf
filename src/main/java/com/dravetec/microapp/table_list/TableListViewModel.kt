/*
 * Loads a table-list screen from a content manifest, resolves its recommendation callbacks, maps
 * the result into a TableList and publishes its parts to the UI through LiveData. loadContent runs
 * one Rx chain: it fetches the root item, fetches each user-manifest recommendation module,
 * splices those results into the grandchildren, picks a mapper by title key, and then fills in
 * watchlist and recently-watched data. onDataLoaded sets the LiveData on the main thread.
 * currentModule and tableList keep the last loaded item and mapped list, so a watchlist bus event
 * can re-run only the watchlist mapping. Add and remove calls post that bus event themselves, and
 * option-card state is resolved per card against the local watchlist.
 */
package com.dravetec.microapp.table_list

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.dravetec.components.badge.model.BadgeModel
import com.dravetec.components.button.model.ButtonModel
import com.dravetec.components.card.model.BaseMobileCardModel
import com.dravetec.components.card.model.ClickAction
import com.dravetec.components.card.model.OptionCardModel
import com.dravetec.components.card.model.PromoHeroCardModel
import com.dravetec.components.icon.model.IconModel
import com.dravetec.components.list.model.ListModel
import com.dravetec.components.list_of_lists.mobile.model.ListOfListsModel
import com.dravetec.components.progress_view.model.ProgressBarModel
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.analytics.AnalyticsTracker
import com.dravetec.core.analytics.model.BaseAnalyticsModel
import com.dravetec.core.base_domain.model.config.ConfigModel
import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.extensions.asLiveData
import com.dravetec.core.mapping.Mapper
import com.dravetec.core.networking.NetworkResult
import com.dravetec.core.networking.NetworkStatusProvider
import com.dravetec.core.routing.model.ScreenNavigation
import com.dravetec.core.utils.ConsumableEvent
import com.dravetec.core.utils.Logger
import com.dravetec.core.utils.TimeFormatter
import com.dravetec.core.vm.BaseViewModel
import com.dravetec.core.watchlist.WatchlistBus
import com.dravetec.core.watchlist.WatchlistManager
import com.dravetec.domain.model.content_compiler.CallbackDto
import com.dravetec.domain.model.content_compiler.ContentCompilerItem
import com.dravetec.domain.model.content_compiler.WatchList
import com.dravetec.domain.usecase.ContentCompilerUseCase2
import com.dravetec.domain.usecase.recently_watched.GetRecentlyWatchedByUrlUseCase
import com.dravetec.domain.usecase.recently_watched.GetRecentlyWatchedListUseCase
import com.dravetec.domain.usecase.watchlist.AddToWatchListUseCase
import com.dravetec.domain.usecase.watchlist.GetWatchListUseCase
import com.dravetec.domain.usecase.watchlist.RemoveFromWatchListUseCase
import com.dravetec.microapp.R
import com.dravetec.microapp.category.di.CategoryKoinComponent
import com.dravetec.microapp.table_list.mapping.ListModelMapper
import com.dravetec.microapp.table_list.mapping.ListOfListsMapper
import com.dravetec.microapp.table_list.model.TableList
import com.dravetec.microapp.table_list.model.TableListParams
import com.dravetec.microapp.table_list.model.TableListResult
import com.dravetec.microapp.table_list.mapping.analytics
import com.dravetec.microapp.table_list.mapping.badge
import com.dravetec.microapp.table_list.mapping.calculateProgress
import com.dravetec.microapp.table_list.mapping.callback
import com.dravetec.microapp.table_list.mapping.cards
import com.dravetec.microapp.table_list.mapping.content
import com.dravetec.microapp.table_list.mapping.id
import com.dravetec.microapp.table_list.mapping.list
import com.dravetec.microapp.table_list.mapping.next
import com.dravetec.microapp.table_list.mapping.of
import com.dravetec.microapp.table_list.mapping.position
import com.dravetec.microapp.table_list.mapping.previous
import com.dravetec.microapp.table_list.mapping.progressBar
import com.dravetec.microapp.table_list.mapping.title
import com.dravetec.microapp.table_list.mapping.watched
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.Koin
import org.koin.core.component.inject
import org.koin.core.qualifier.named
import java.util.concurrent.TimeUnit

/**
 * navigation supplies the manifest URL, network and content URL for the root request.
 * isRecommendationsMode only decides whether firstUnwatchedIndex is computed or left null.
 * Construction subscribes to watchlist events and starts the first load straight away.
 */
internal class TableListViewModel(
    private val navigation: ScreenNavigation,
    private val isRecommendationsMode: Boolean
) :
    BaseViewModel(),
    CategoryKoinComponent {

    /**
     * Taken from each TableList passed to onDataLoaded. Only this class can write it.
     */
    var tableListId: String? = null
        private set

    /**
     * Holds the list of lists from the last full load. findFirstUnwatchedIndex reads it, and
     * updateWatchList does not change it.
     */
    private var listOfListsModel: ListOfListsModel? = null
    /**
     * Holds the last TableList handled. updateWatchList compares list counts against it to choose
     * which LiveData to update.
     */
    private var tableList: TableList? = null
    /**
     * Set to the root item as soon as the first response arrives, then replaced by the merged
     * item. The watchlist event handler checks its title key.
     */
    private var currentModule: ContentCompilerItem? = null
    /**
     * Set to true on the first load and never cleared in this class, so showLoading runs only for
     * the first loadContent call.
     */
    private var isLoading = false
    /**
     * Holds the latest add or remove request. A later call overwrites it.
     */
    private var watchListActionDisposable: Disposable? = null
    /**
     * Holds the most recent option-card watchlist lookup. loadWatchListStatus disposes it before
     * starting a new batch.
     */
    private var promoWatchListDisposable: Disposable? = null
    /**
     * Holds the running load, so that a new load can dispose it before starting.
     */
    private var loadDisposable: Disposable? = null

    /**
     * All inject delegates resolve from the Koin instance returned by getKoin below.
     */
    private val context: Context by inject()
    val analytics: AnalyticsTracker by inject()
    private val configProvider: RemoteAppConfig by inject()

    private val recentlyWatchedUpdateUseCase: GetRecentlyWatchedByUrlUseCase by inject()
    private val loadRecentlyWatchedUseCase: GetRecentlyWatchedListUseCase by inject()

    private val watchListUpdateUseCase: RemoveFromWatchListUseCase by inject()
    private val getLocalWatchListUseCase: GetWatchListUseCase by inject()
    private val watchListUseCase: AddToWatchListUseCase by inject()
    private val watchListStore: WatchlistManager by inject()
    private val connectionManager: NetworkStatusProvider by inject()

    private val appConfig: ConfigModel by inject()
    /**
     * maxVisibleCount and defaultImagePlaceholderResId go into TableListParams together with
     * appConfig for every list mapper built in this class.
     */
    private val maxVisibleCount: Int by inject()
    private val defaultImagePlaceholderResId: Int by inject(named("defaultImagePlaceholderResId"))
    private val loadContentUseCase: ContentCompilerUseCase2 by inject()

    /**
     * loadContent chooses among these three mappers by title key. The two TableListResult mappers
     * produce both a watch list and an empty model to fall back on.
     */
    private val tableListDataMapper: Mapper<ContentCompilerItem, TableList> by inject(named("table_list_data_mapper"))
    private val myStuffDataMapper: Mapper<ContentCompilerItem, TableListResult> by inject(named("my_stuff_data_mapper"))
    private val watchListDataMapper: Mapper<ContentCompilerItem, TableListResult> by inject(named("watch_list_data_mapper"))

    /**
     * Each mutable LiveData is private and exposed only through its read-only counterpart.
     */
    private val mutableLoading: MutableLiveData<Boolean> = MutableLiveData()
    val loading: LiveData<Boolean> = mutableLoading.asLiveData()
    private val mutableDescription: MutableLiveData<String> = MutableLiveData()
    val description: LiveData<String> = mutableDescription.asLiveData()
    private val mutableHeader: MutableLiveData<String> = MutableLiveData()
    val header: LiveData<String> = mutableHeader.asLiveData()
    private val mutableFooter: MutableLiveData<String> = MutableLiveData()
    val footer: LiveData<String> = mutableFooter.asLiveData()
    private val mutableEmptyMessage: MutableLiveData<String> = MutableLiveData()
    val emptyMessage: LiveData<String> = mutableEmptyMessage.asLiveData()
    private val mutableListOfLists: MutableLiveData<ListOfListsModel> = MutableLiveData()
    val listOfLists: LiveData<ListOfListsModel> = mutableListOfLists.asLiveData()
    private val mutableTableList: MutableLiveData<TableList> = MutableLiveData()
    val tableListLiveData: LiveData<TableList> = mutableTableList.asLiveData()
    /**
     * Wrapped in ConsumableEvent so that each card update is handled once by the observer.
     */
    private val mutableCardUpdate: MutableLiveData<ConsumableEvent<BaseMobileCardModel>> = MutableLiveData()
    val cardUpdate: LiveData<ConsumableEvent<BaseMobileCardModel>> = mutableCardUpdate.asLiveData()
    /**
     * Null outside recommendations mode, and -1 when no list has an unwatched count of 0.
     */
    private val mutableFirstUnwatchedIndex: MutableLiveData<Int?> = MutableLiveData()
    val firstUnwatchedIndex: LiveData<Int?> = mutableFirstUnwatchedIndex.asLiveData()

    /**
     * Uses CategoryKoinComponent's Koin instance for every injection in this ViewModel.
     */
    override fun getKoin(): Koin = super<CategoryKoinComponent>.getKoin()
    /**
     * False when the feature flags are null, so offline mode needs flags that explicitly enable
     * it.
     */
    override val isOfflineModeEnabled: Boolean
        get() = configProvider.featureFlags?.isOfflineModeEnabled() == true

    companion object {}

    /**
     * The subscription starts before the load. Events that arrive before the first response do
     * nothing, because currentModule is still null.
     */
    init {
        subscribeWatchListUpdates()
        loadContent()
    }

    private fun subscribeWatchListUpdates() {
        // RxJava's delay runs on the computation scheduler, so the handler below runs there.
        // updateWatchList moves its own results back to the main thread.
        disposeOnCleared(watchListStore.observe())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .delay(500, TimeUnit.MILLISECONDS)
            .subscribe({
                // Only a module whose title key is exactly "watchlist" is refreshed. This check is
                // case-sensitive, unlike the comparison in loadContent.
                currentModule
                    ?.takeIf { m -> m.content?.titleKey == "watchlist" }
                    ?.run(::updateWatchList)
            }) {
                // Errors are only logged. Under Rx rules, an error ends this subscription.
                Logger.logError(
                    TableListViewModel::class.java.simpleName,
                    "WatchListUpdateEvent failed: ${it.localizedMessage}"
                )
            }
    }

    /**
     * Re-maps the stored watchlist module and adds progress bars. The cast turns the SingleSource
     * from mapWatchList into a Single, so that flatMap and subscribe can be chained. The result is
     * compared by list count with the previous tableList, which counts as 0 when absent.
     */
    private fun updateWatchList(watchListModule: ContentCompilerItem) {
        (watchListDataMapper.convert(watchListModule).mapWatchList() as Single<out TableList>)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap { it.addProgressBars() }
            .subscribe(
                { result: TableList ->
                    if (result.listOfLists.lists.size <= (tableList?.listOfLists?.lists?.size ?: 0)) {
                        // Reached when the new result has no more lists than before. For example,
                        // with a previous count of 1 and a new count of 1 or 0, the whole
                        // TableList and its empty message are published.
                        mutableTableList.value = result
                        tableList = result
                        mutableEmptyMessage.value = result.emptyMessage
                    } else {
                        // Reached when the result has more lists, for example 2 against a previous
                        // 1 or against no previous list. Only the list of lists is pushed, and the
                        // empty message is set to "".
                        mutableListOfLists.setValue(result.listOfLists)
                        tableList = result
                        mutableEmptyMessage.setValue("")
                    }
                }
            ) { t ->
                Logger.logError(
                    TableListViewModel::class.java.simpleName,
                    "MapWatchList in watchlistUpdateEvent failed: ${t.localizedMessage}"
                )
            }
    }

    /**
     * Looks for any card whose watched flag is true. If none is found, the list is returned
     * without a request. Otherwise it loads the recently-watched list once and changes the
     * matching cards in place.
     */
    private fun TableList.addProgressBars(): Single<TableList> {
        val foundWatched = listOfLists.lists.firstNotNullOfOrNull { list ->
            list.cards.find { it.watched == true }
        }
        return if (foundWatched != null) {
            loadRecentlyWatchedUseCase.execute(GetRecentlyWatchedListUseCase.GetRecentlyWatchedListParams())
                .map { recentlyWatchedList ->
                    listOfLists.lists.forEach { list ->
                        list.cards.forEach { card ->
                            if (card.watched == true) {
                                // Cards are matched by id. A watched card with no entry in the
                                // recently-watched list keeps its current progress bar and badge.
                                recentlyWatchedList.find { it.id == card.id }?.let { item ->
                                    card.progressBar = ProgressBarModel(
                                        TimeFormatter.calculateProgress(item.position, item.duration)
                                    )
                                    if (card is PromoHeroCardModel) {
                                        // The title is looked up by key first. If that gives null,
                                        // the app's string resource is used.
                                        val title = amcnResources.getTitle("table_list_continue_watching_badge_text")
                                            ?: context.getString(R.string.table_list_continue_watching_badge_text)
                                        card.badge = BadgeModel(TextModel(title))
                                    }
                                }
                            }
                        }
                    }
                    // Returns the same instance, since the cards were changed in place.
                    this
                }
        } else {
            Single.just(this)
        }
    }

    /**
     * Loads the root item and resolves its callbacks. Results reach onDataLoaded on the main
     * thread, and any error goes to onDataNotAvailable.
     */
    private fun loadContent() {
        Logger.logDebug(TableListViewModel::class.java.simpleName, "::: load")
        // Because isLoading is never cleared here, later reloads do not call showLoading again.
        if (!isLoading) {
            showLoading()
        }
        isLoading = true
        // Disposing the earlier load means only the newest load can publish its result.
        safelyDispose(loadDisposable)
        loadDisposable = disposeOnCleared(
            loadContentUseCase
                .execute(ContentCompilerUseCase2.ContentCompilerParams(navigation.manifestUrl, navigation.network, navigation.contentUrl))
        )
            .subscribeOn(Schedulers.io())
            .flatMapObservable {
                // Set on the io thread before merging. The candidate modules are the grandchildren
                // under the first child, and missing children give an empty stream.
                currentModule = it
                Observable.fromIterable(it.children?.firstOrNull()?.children.orEmpty())
            }
            .filter {
                // Keeps only recommendation modules with a user-manifest callback. Each one is
                // fetched with its callback, and a failed fetch completes empty, so that module
                // gets no pair and stays unchanged. Every pair carries the module's analytics
                // position as its index.
                it.callback != null && it.callback?.type == "user-manifest" &&
                    it.content?.moduleType == "recommendations"
            }
            .switchIfEmpty(Completable.complete().toObservable())
            .flatMap { module ->
                loadContentUseCase.execute(ContentCompilerUseCase2.ContentCompilerParams(contentEntity = module.callback))
                    .toObservable()
                    .onErrorComplete()
                    .map { module.content?.analytics?.position to it }
            }
            .collectInto(mutableListOf<Pair<Int?, ContentCompilerItem>>()) { li, pair ->
                li += pair
            }
            .map {
                // The pairs are spliced into the grandchildren. requireNotNull throws when there
                // was no root item, and that error goes to onDataNotAvailable.
                currentModule = mergeCallbackModules(currentModule, it)
                requireNotNull(currentModule)
            }
            .flatMap { item ->
                item.content?.titleKey.let {
                    // Keys are compared ignoring case. A null title key matches neither case, so
                    // it goes to the table-list mapper.
                    when {
                        it.equals("my-stuff", true) || it.equals("my-stuff-v2", true) -> {
                            // Both my-stuff keys build the list from the local watchlist through
                            // mapWatchList.
                            myStuffDataMapper.convert(item).mapWatchList()
                        }
                        it.equals("watchlist", true) -> {
                            watchListDataMapper.convert(item).mapWatchList()
                        }
                        else -> {
                            // Screens other than my-stuff and the watchlist get their promo hero
                            // buttons marked from the local watchlist.
                            tableListDataMapper.convert(item).mapPromoWatchList()
                        }
                    }
                }
            }
            .flatMap { it.mapContinueWatching() }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Both calls run on the main thread, because of the observeOn above.
                onDataLoaded(it)
                requestScreenViewEvent(it.metadata)
            }) {
                onDataNotAvailable(it)
            }
    }

    /**
     * Example: grandchildren are [A, B, C]. A pair (1, X) with children gives [A, X, C]. A pair
     * (1, Y) without children gives [A, C]. Pairs are applied from the highest position down, so a
     * removal does not shift the positions of pairs still to be applied. Pairs with a null position
     * are skipped.
     */
    private fun mergeCallbackModules(
        module: ContentCompilerItem?,
        callbackModules: List<Pair<Int?, ContentCompilerItem>>
    ): ContentCompilerItem? {
        // Works on a copy of the grandchildren. If the root has no children, li is null and every
        // set or remove is skipped.
        var li = module?.children?.firstOrNull()?.children?.toMutableList()
        callbackModules.sortedByDescending { it.first }.forEach { (index, item) ->
            index?.let {
                if (item.children.isNullOrEmpty()) {
                    // The position must be a valid index into the grandchildren list.
                    li?.removeAt(it)
                } else {
                    li?.set(it, item)
                }
            }
        }
        // With no pairs, the module is returned unchanged.
        return if (callbackModules.isEmpty()) {
            module
        } else {
            // The result keeps only the first child of the root, rebuilt with the edited
            // grandchildren.
            module?.copy(children = listOfNotNull(module.children?.firstOrNull()?.copy(children = li)))
        }
    }

    /**
     * The cast requires a TableList, which every path in loadContent produces.
     */
    override fun onDataLoaded(data: BaseAnalyticsModel) {
        super.onDataLoaded(data)
        val tableListData = data as TableList

        // tableListId is only updated here, so watchlist refreshes do not change it.
        tableListId = tableListData.id
        mutableLoading.value = tableListData.loading
        mutableDescription.value = tableListData.description
        mutableEmptyMessage.value = tableListData.emptyMessage
        mutableHeader.value = tableListData.header
        mutableFooter.value = tableListData.footer
        tableList = tableListData
        // Must be assigned before findFirstUnwatchedIndex, which reads this field.
        listOfListsModel = tableListData.listOfLists
        mutableListOfLists.value = listOfListsModel
        mutableFirstUnwatchedIndex.value = findFirstUnwatchedIndex()
    }

    /**
     * Returns the index of the first list whose unwatched count is 0. For example, counts [3, 0,
     * 2] give 1 and [3, 2] give -1. A null list model gives null, and so does any call outside
     * recommendations mode.
     */
    private fun findFirstUnwatchedIndex(): Int? {
        if (isRecommendationsMode) {
            val unwatchedIndex = listOfListsModel?.lists?.let {
                for ((index, list) in it.withIndex()) {
                    if (list.unwatched == 0) {
                        return@let index
                    }
                }
                return@let -1
            }
            return unwatchedIndex
        }
        return null
    }

    /**
     * Fills in the first list that has a callback, using recently-watched data fetched from that
     * callback's URL. If there is no such list or its URL is empty, the TableList is returned
     * unchanged. On success a copy is returned with that list replaced, or removed when it came
     * back empty.
     */
    private fun TableList.mapContinueWatching(): SingleSource<out TableList> {
        // On success, the copy is edited and the original lists are left as they are.
        val li = listOfLists.lists.toMutableList()
        val index = li.indexOfFirstWithCallback()
        if (-1 == index) {
            return Single.just(this)
        }
        val data = li[index]
        val url = data.callback?.url
        if (url.isNullOrEmpty()) {
            return Single.just(this)
        }

        return recentlyWatchedUpdateUseCase
            .execute(GetRecentlyWatchedByUrlUseCase.GetRecentlyWatchedByUrlParams(url))
            .map {
                // A new mapper is built for each result, using the current params and this
                // TableList's metadata.
                ListModelMapper(
                    TableListParams(appConfig, defaultImagePlaceholderResId, maxVisibleCount),
                    metadata
                ).convert(it)
            }
            .map { it.replaceOrRemoveListModel(li) }
            .map { this@mapContinueWatching.copy(listOfLists = ListOfListsModel(it)) }
            .onErrorReturn {
                // On error, the callback list is removed from this TableList's own lists in place.
                // The cast needs those lists to be an ArrayList at runtime.
                Logger.logError(
                    TableListViewModel::class.java.simpleName,
                    ":: loadRecentlyWatchedUseCase error: ${it}"
                )
                (listOfLists.lists as ArrayList<ListModel>).removeAt(index)
                this
            }
    }

    /**
     * Returns -1 when no list has a callback.
     */
    private fun List<ListModel>.indexOfFirstWithCallback() = indexOfFirst { it.callback != null }

    /**
     * Looks the index up again in li, which is in the original order. For example, with li = [A,
     * CW, B] where only CW has a callback, empty cards give [A, B] and otherwise the result is [A,
     * fetched, B].
     */
    private fun ListModel.replaceOrRemoveListModel(li: MutableList<ListModel>) = if (cards.isEmpty()) {
        li.removeAt(li.indexOfFirstWithCallback())
        li
    } else {
        li.apply { set(indexOfFirstWithCallback(), this@replaceOrRemoveListModel) }
    }

    /**
     * Uses the watch list part when its callback has a URL, and the empty model otherwise. It
     * reads the local watchlist, fetches content for those ids, and maps it when every returned
     * item is in the local list. Any failure along the way gives the empty model.
     */
    private fun TableListResult.mapWatchList(): SingleSource<out TableList> {
        val watchListTable = watchList
        val emptyTableList = emptyModel
        val url = watchListTable.listOfLists.callback?.url
        if (url.isNullOrBlank()) {
            return Single.just(emptyTableList)
        }
        // Holds the local items read in flatMap so the later map step can check against them.
        var watchItems: List<WatchList.WatchListItem> = emptyList()
        return getLocalWatchListUseCase.execute(GetWatchListUseCase.GetWatchListParams())
            .onErrorReturn {
                Logger.logError(TableListViewModel::class.java.simpleName, "Failed loading watch list from local")
                emptyList()
            }
            .flatMap { watchList ->
                watchItems = watchList
                // The ids are appended directly to the URL. For example, ids "12" and "34" give
                // url + "12,34", and an empty local list leaves the URL as it is.
                val ids = watchList.joinToString(",") { it.id }
                val callback = CallbackDto(
                    watchListTable.listOfLists.callback?.title,
                    null,
                    url + ids
                )
                loadContentUseCase.execute(
                    ContentCompilerUseCase2.ContentCompilerParams(
                        network = navigation.network,
                        contentEntity = callback
                    )
                )
            }
            .map {
                // If any returned item is not in the local list, the empty model is shown instead.
                if (it.containsAllWatchItems(watchItems)) {
                    watchListTable.copy(
                        listOfLists = ListOfListsMapper(
                            TableListParams(appConfig, defaultImagePlaceholderResId, maxVisibleCount),
                            watchListTable.metadata
                        ).convert(it)
                    )
                } else {
                    emptyTableList
                }
            }
            .onErrorReturn {
                Logger.logError(TableListViewModel::class.java.simpleName, "loadWatchList error: ${it}")
                emptyTableList
            }
    }

    /**
     * Only does work when some card is a promo hero card. It marks a button's next state as
     * watched when its analytics are already flagged watched and its id is in the local watchlist.
     * Cards are changed in place, and any error returns the list unchanged.
     */
    private fun TableList.mapPromoWatchList(): SingleSource<out TableList> {
        return if (listOfLists.lists.any { list -> list.cards.any { it is PromoHeroCardModel } }) {
            getLocalWatchListUseCase.execute(GetWatchListUseCase.GetWatchListParams())
                .onErrorReturn {
                    Logger.logError(TableListViewModel::class.java.simpleName, "Failed loading watch list from local")
                    emptyList()
                }
                .map { it.map { watchable -> watchable.id }.toSet() }
                .map { watchListNIds ->
                    listOfLists.lists.forEach { list ->
                        list.cards.forEach { card ->
                            if (card is PromoHeroCardModel) {
                                card.buttonsRows?.forEach { row ->
                                    row.buttons.forEach { button ->
                                        val analytics = button.next?.analytics
                                        // The id is turned into a string before comparing, because
                                        // the local watchlist ids are used as strings.
                                        if (analytics != null && analytics.watched == true &&
                                            analytics.id.toString() in watchListNIds
                                        ) {
                                            button.next?.watched = true
                                        }
                                    }
                                }
                            }
                        }
                    }
                    this
                }
                .onErrorReturn {
                    Logger.logError(TableListViewModel::class.java.simpleName, "loadWatchList error: ${it}")
                    this
                }
        } else {
            Single.just(this)
        }
    }

    /**
     * Option cards whose previous state is marked watched get their state from the local
     * watchlist. The first such card disposes the lookup held from an earlier call, and every
     * matching card in this call gets its own request. The card update is emitted once, after the
     * last.
     */
    fun loadWatchListStatus(cardModel: BaseMobileCardModel) {
        // hasTrays records that at least one card matched. pending counts open lookups, and it is
        // decremented in callbacks on the main thread, so the final update fires once.
        var hasTrays = false
        var pending = 0
        // Without a list no lookup starts, and the update is emitted directly below.
        val list = cardModel.list
        if (list != null) {
            list.cards.forEachIndexed { index, baseMobileCardModel ->
                val optionCard = baseMobileCardModel as? OptionCardModel
                if (optionCard != null && optionCard.button?.previous?.analytics?.watched == true) {
                    // Only the first matching card disposes the earlier lookup. Later cards in the
                    // same call overwrite the field without disposing it, so all of this call's
                    // lookups run.
                    if (!hasTrays) safelyDispose(promoWatchListDisposable)
                    hasTrays = true
                    pending++
                    promoWatchListDisposable =
                        disposeOnCleared(getLocalWatchListUseCase.execute(GetWatchListUseCase.GetWatchListParams()))
                            .subscribeOn(Schedulers.io())
                            .observeOn(Schedulers.computation())
                            .onErrorReturn {
                                Logger.logError(
                                    TableListViewModel::class.java.simpleName,
                                    "Failed loading watch list from local"
                                )
                                emptyList()
                            }
                            .map { it.map { watchable -> watchable.id }.toSet() }
                            .map { watchListNIds ->
                                (list.cards[index] as? OptionCardModel)?.let { o ->
                                    if (optionCard.analytics?.id.toString() in watchListNIds) {
                                        // In the watchlist the card takes the button's next state,
                                        // and otherwise its previous state.
                                        o.setOptionState(optionCard.button?.next)
                                    } else {
                                        o.setOptionState(optionCard.button?.previous)
                                    }
                                }
                                list
                            }
                            .onErrorReturn {
                                Logger.logError(TableListViewModel::class.java.simpleName, "loadWatchList error: ${it}")
                                list
                            }
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                { cardModel.list = list; if (--pending == 0) mutableCardUpdate.value = ConsumableEvent(cardModel) },
                                { if (--pending == 0) mutableCardUpdate.value = ConsumableEvent(cardModel) }
                            )
                }
            }
        }
        // Covers a null list and a list with no matching option card.
        if (!hasTrays) {
            mutableCardUpdate.value = ConsumableEvent(cardModel)
        }
    }

    // Copies title, icon and click action of the given button state onto the option card
    private fun OptionCardModel.setOptionState(state: ButtonModel?) {
        title = TextModel(state?.title)
        // A missing state icon is replaced by a new IconModel.
        icon = state?.icon ?: IconModel("")
        clickAction = ClickAction.of(state?.analytics?.action)
        // Keeps the analytics action in step with the new click action. Null analytics stay null.
        analytics = analytics?.copy(action = clickAction?.action)
    }

    /**
     * Removes the item identified by the next state's analytics id. The request runs without a
     * result callback.
     */
    fun removeFromWatchList(buttonModel: ButtonModel) {
        buttonModel.next?.analytics?.id?.let { nId ->
            watchListActionDisposable = disposeOnCleared(
                watchListUpdateUseCase.execute(
                    RemoveFromWatchListUseCase.RemoveFromWatchListParams(
                        WatchList.WatchListItem(
                            nId.toString(),
                            null,
                            System.currentTimeMillis(),
                            null
                        )
                    )
                )
            )
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .subscribe()
        } ?: run {
            Logger.logDebug(TableListViewModel::class.java.simpleName, "nId is null")
        }
        // Posted whether or not an id was found, right after the request starts and without
        // waiting for it.
        watchListStore.post(WatchlistBus())
    }

    /**
     * Adds the item identified by the previous state's analytics id, stored with that state's
     * title and the current time.
     */
    fun addToWatchList(buttonModel: ButtonModel) {
        buttonModel.previous?.analytics?.id?.let { nId ->
            watchListActionDisposable = disposeOnCleared(
                watchListUseCase.execute(
                    AddToWatchListUseCase.AddToWatchListParams(
                        WatchList.WatchListItem(
                            nId.toString(),
                            buttonModel.previous?.analytics?.title,
                            System.currentTimeMillis(),
                            null
                        )
                    )
                )
            )
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .subscribe()
        } ?: run {
            Logger.logDebug(TableListViewModel::class.java.simpleName, "nId is null")
        }
        // As with removal, the bus event is posted without waiting for the write, and also when no
        // id was found.
        watchListStore.post(WatchlistBus())
    }

    override fun reload() {
        super.reload()
        // Content reloads only when the network reports Online. Otherwise nothing is requested.
        viewModelScope.launch(Dispatchers.Main) {
            if (connectionManager.getNetworkStatus() == NetworkResult.Online) {
                loadContent()
            }
        }
    }

    /**
     * Returns true when every grandchild's content id is in the local watchlist. For example,
     * local ids {1, 2} with returned [1] give true, while [1, 3] give false. Null children give
     * true, and a non-null but empty children list fails on get(0).
     */
    private fun ContentCompilerItem.containsAllWatchItems(watchList: List<WatchList.WatchListItem>): Boolean {
        children?.get(0)?.children?.forEach { child ->
            if (watchList.none { it.id == child.content?.id.toString() }) {
                return false
            }
        }
        return true
    }
}
