/*
 * Serves continue-watching items from a local DAO, and also from a remote service whenever the
 * injected config flag allowToUseLocalStorageForBookmarks is not exactly true. In that remote
 * mode, reads fall back to the local data when the remote call fails. getPlayable turns these
 * items into a content-compiler module. A URL containing "v2" is fetched as is. Any other URL has
 * the ids of unfinished, deduplicated items appended to it, and the returned module's children get
 * watch percentages and are put in watch order. getCwListModule writes the shared
 * pendingContentUrl field on each such request.
 */
package com.dravetec.data.repository

import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.mapping.Mapper
import com.dravetec.core.utils.DeviceUtils
import com.dravetec.core.utils.Logger
import com.dravetec.data.db.mappers.RecentlyWatchedContentMapper
import com.dravetec.data.db.mappers.RecentlyWatchedEntityMapper
import com.dravetec.data.db.mappers.RecentlyWatchedListMapper
import com.dravetec.data.db.recently_watched.RecentlyWatchedDao2
import com.dravetec.data.di.KoinAware
import com.dravetec.data.remote.ContentCompilerService
import com.dravetec.data.remote.RecentlyWatchedService
import com.dravetec.data.remote.interceptors.BookmarkHeadersInterceptor
import com.dravetec.data.remote.mapping.continue_watching.RecentlyWatchedItemRequestMapper
import com.dravetec.data.remote.mapping.continue_watching.RecentlyWatchedItemsMapper
import com.dravetec.data.remote.mapping.continue_watching.RecentlyWatchedResponseMapper
import com.dravetec.data.remote.model.content_compiler.ContentCompilerModule
import com.dravetec.domain.model.content_compiler.ContentCompilerItem
import com.dravetec.domain.model.content_compiler.ModuleType
import com.dravetec.domain.model.content_compiler.RecentlyWatchedItem
import com.dravetec.domain.repository.ContentLibraryRepository
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import org.koin.core.Koin
import org.koin.core.component.inject
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt

class RecentlyWatchedRepositoryImpl(
  private val remoteDataSource: RecentlyWatchedService,
  private val localDataSource: RecentlyWatchedDao2,
  private val contentCompilerDataSource: ContentCompilerService,
  private val bookMarkHeadersInterceptor: BookmarkHeadersInterceptor,
) : ContentLibraryRepository, KoinAware {

  /**
   * Both injected values are resolved through Koin on first access. A null flag counts as remote
   * mode, because every check compares it with true.
   */
  private val configLazy: RemoteAppConfig by inject()
  private val mappingLazy: Mapper<ContentCompilerModule, ContentCompilerItem> by inject()

  private var pendingContentUrl: String? = null

  /**
   * The match is a plain substring test, so "v2" anywhere in the string, not only as a prefix,
   * sends getPlayable straight to getModule.
   */
  private fun isV2Id(watchedAssetId: String) = watchedAssetId.contains("v2")

  /**
   * Clear all Continue Watching
   * return Completable
   */
  override fun clearAll(): Completable =
    if (configLazy.allowToUseLocalStorageForBookmarks == true) {
      localDataSource.clearAll()
    } else {
      localDataSource.clearAll()
    }

  override fun getAll(): Single<List<RecentlyWatchedItem>> =
    if (configLazy.allowToUseLocalStorageForBookmarks == true) {
      localDataSource.getAll()
        .map {
          RecentlyWatchedListMapper().convertNullable(it) ?: listOf()
        }
    } else {
      // zip needs both sources to succeed; if either errors, the whole result is replaced by the
      // local list alone. Example: local A at 10 and remote A at 20 leaves only the remote A,
      // while equal timestamps keep the local copy through distinctBy.
      Single.zip(
        localDataSource.getAll()
          .map {
            RecentlyWatchedListMapper().convertNullable(it) ?: listOf()
          },
        remoteDataSource.fetchRecentlyWatched()
          .map {
            RecentlyWatchedResponseMapper().convertNullable(it) ?: listOf()
          },
      ) { localList: List<RecentlyWatchedItem>, remoteList: List<RecentlyWatchedItem> ->
        (localList + remoteList).toMutableList().apply {
          // An item is dropped when another entry with the same bcid was watched later; of equal
          // ones the local copy is kept.
          removeAll { obj ->
            any { other ->
              obj.bcid == other.bcid && obj.timestamp < other.timestamp
            }
          }
        }.distinctBy { it.bcid }
      }
        .onErrorResumeNext {
          localDataSource.getAll()
            .map {
              RecentlyWatchedListMapper().convertNullable(it) ?: listOf()
            }
        }
    }

  /**
   * Returns Recently Watched Content By ID.
   *
   * @param bcid The unique identifier of the recently watched item to retrieve.
   * @return A [Single] emitting the [RecentlyWatchedItem] if retrieval is successful, or an error if the operation fails.
   */
  override fun getById(bcid: String): Single<RecentlyWatchedItem> =
    if (configLazy.allowToUseLocalStorageForBookmarks == true) {
      localDataSource.getById(bcid)
        .map {
          RecentlyWatchedContentMapper().convert(it)
        }
    } else {
      // Only the first mapped remote item is used. An empty or null mapping throws, and that
      // error, like any remote failure, is replaced by the local lookup below.
      remoteDataSource.fetchRecentlyWatchedByProfile(bcid)
        .map {
          RecentlyWatchedResponseMapper().convert(it)?.firstOrNull()
            ?: throw Exception()
        }
        .onErrorResumeNext {
          localDataSource.getById(bcid).map {
            RecentlyWatchedContentMapper().convert(it)
          }
        }
    }

  override fun getPlayable(contentUrl: String): Single<ContentCompilerItem> =
    if (isV2Id(contentUrl)) {
      getModule(contentUrl)
    } else {
      // getAll is passed as an unsubscribed Single, so the same local-or-merged rules apply before
      // filtering.
      getCwListModule(getAll(), contentUrl)
    }

  override fun put(watchedAssetId: String, recWatchedItem: RecentlyWatchedItem): Completable {
    return if (configLazy.allowToUseLocalStorageForBookmarks == true) {
      localDataSource.saveItem(RecentlyWatchedEntityMapper().convert(recWatchedItem))
    } else {
      localDataSource.saveItem(RecentlyWatchedEntityMapper().convert(recWatchedItem))
    }
  }

  override fun getFavourites(): Single<List<RecentlyWatchedItem>> {
    return localDataSource.getAll()
      .map {
        RecentlyWatchedListMapper().convertNullable(it) ?: listOf()
      }
  }

  override fun remove(recWatchedItem: RecentlyWatchedItem): Completable {
    // The same Completable instance is used in the merge and in the fallback, so if the remote
    // call fails, the local save is subscribed a second time.
    val saveToDBCompletable =
      localDataSource.saveItem(RecentlyWatchedEntityMapper().convert(recWatchedItem))
    var completable = saveToDBCompletable
    if (configLazy.allowToUseLocalStorageForBookmarks != true) {
      val saveToRemoteCompletable = remoteDataSource.saveRecentlyWatched(
        RecentlyWatchedItemRequestMapper(
          bookMarkHeadersInterceptor,
        ).convert(recWatchedItem),
      )
      // mergeArray subscribes to the remote and local saves together and completes only when both
      // do.
      completable =
        Completable.mergeArray(
          saveToRemoteCompletable,
          saveToDBCompletable,
        ).onErrorResumeNext {
          saveToDBCompletable
        }
    }

    return completable
  }

  override fun getKoin(): Koin = super.getKoin()

  /**
   * Fetches the remote recently watched items, stores the ones newer than the local copies
   * and emits the remote items.
   *
   * @return A [Single] emitting the List of remote [RecentlyWatchedItem] if retrieval is successful, or an error if the operation fails.
   */
  override fun getHistory(): Single<List<RecentlyWatchedItem>> =
    remoteDataSource.fetchRecentlyWatched().timeout(6, TimeUnit.SECONDS).map {
      RecentlyWatchedItemsMapper().convertList(it.items ?: emptyList())
    }.flatMap { list ->
      localDataSource.getAll()
        .map { local ->
          RecentlyWatchedListMapper().convertNullable(local) ?: listOf()
        }.map {
          // Only remote items with no local copy, or a strictly newer timestamp than it, go on to
          // saveAll, yet the value emitted afterwards is always the full remote list.
          filterNewerItems(it, list)
        }.map {
          RecentlyWatchedEntityMapper().convertList(it)
        }.flatMap {
          localDataSource.saveAll(it)
          Single.just(list)
        }
    }

  private fun getCwListModule(
    recentlyWatchedItems: Single<List<RecentlyWatchedItem>>,
    url: String,
  ): Single<ContentCompilerItem> =
    recentlyWatchedItems.flatMap { recentlyWatchedItems ->
      pendingContentUrl = url
      // Items are sorted newest first, so deduplication keeps the most recent entry. Example:
      // watched 49 of duration 50 rounds to 98 percent and is dropped as finished, while 48 of 50
      // (96) is kept.
      val filteredList = recentlyWatchedItems.sortedByDescending { it.timestamp }
        .filterNot { it.watched == it.duration }
        .filter { isProgressIncomplete(it.watched, it.duration) }
      val sortedList = removeDuplicateItems(filteredList)
      Logger.logDebug(
        RecentlyWatchedRepositoryImpl::class.java.simpleName,
        ":: recently watched sorted items $sortedList",
      )
      // When nothing is left, an empty LIST module is returned and no network call is made.
      if (sortedList.isEmpty()) {
        Single.just(emptyListContent())
      } else {
        createAndPrefetchContent(sortedList, url)
      }
    }

  /**
   * The ids are appended to the URL with no separator before the first one, so "base" with ids a
   * and b becomes "basea,b". Null ids appear as "null".
   */
  private fun createAndPrefetchContent(
    list: List<RecentlyWatchedItem>,
    url: String,
  ): Single<ContentCompilerItem> =
    getModule(url + extractContentIds(list).joinToString(","))
      .map { applyRecentlyWatchedItems(list, it) }

  private fun getModule(url: String): Single<ContentCompilerItem> =
    contentCompilerDataSource.fetchContentDetails(url)
      .flatMap {
        // A payload that converts to null becomes an error, not an empty item.
        mappingLazy.convertNullable(it.data)?.let {
          Single.just(it)
        } ?: Single.error(Exception())
      }

  private fun applyRecentlyWatchedItems(
    list: List<RecentlyWatchedItem>?,
    item: ContentCompilerItem,
  ): ContentCompilerItem {
    // Every child is compared with every watched item, so a repeated bcid applies its metadata
    // more than once, and the last match wins.
    item.children?.forEach { child ->
      list?.forEach { watchedItem ->
        if (child.properties?.id == watchedItem.bcid) {
          applyItemMetadata(child, watchedItem)
        }
      }
    }
    sortByIndex(item.children, list)
    return item
  }

  private fun applyItemMetadata(child: ContentCompilerItem, watchedItem: RecentlyWatchedItem) {
    // The percentage is derived from the watched and duration values of the matching item and
    // written onto the child's properties in place.
    child.properties?.watchPercentage = DeviceUtils.calculatePercentageRounded(
      watchedItem.watched,
      watchedItem.duration,
    )
  }

  // Orders the children the same way as the recently watched items, matched by content id.
  private fun sortByIndex(children: List<ContentCompilerItem>?, list: List<RecentlyWatchedItem>?) {
    // The map keeps the last index for a repeated bcid. Children with no match get a null key, and
    // sortBy places those before all matched children. The sort happens in place, so the item
    // returned by applyRecentlyWatchedItems carries the new order.
    val indexMap = list?.withIndex()?.associate { it.value.bcid to it.index }
    (children as MutableList<ContentCompilerItem>?)?.sortBy { indexMap?.get(it.properties?.id) }
  }

  private fun emptyListContent(): ContentCompilerItem =
    ContentCompilerItem(
      type = ModuleType.LIST.type,
      properties = null,
      children = listOf(),
    )

  private fun extractContentIds(list: List<RecentlyWatchedItem>?): List<String?> =
    list?.map { it.bcid }?.distinct() ?: listOf()

  /**
   * A zero duration with nonzero progress gives Infinity, which rounds to Int.MAX_VALUE and counts
   * as complete. Zero over zero gives NaN, and roundToInt throws on NaN.
   */
  private fun isProgressIncomplete(watched: Long, duration: Long): Boolean =
    (watched * 100.0 / duration).roundToInt() < WATCHED_THRESHOLD

  // Keeps the first item per asset id; items without an asset id are always kept.
  private fun removeDuplicateItems(list: List<RecentlyWatchedItem>): List<RecentlyWatchedItem> {
    // Example: asset ids x, x, null, y keep the first x, the null and y. A null id is never added
    // to the set, and an empty one is added but still always kept.
    val seenIds = mutableSetOf<String>()
    return list.filter { item ->
      val isUnique = item.assetId !in seenIds || item.assetId.isNullOrEmpty()
      item.assetId?.let(seenIds::add)
      isUnique
    }
  }

  // Keeps the remote items that have no local copy or a newer timestamp than it.
  private fun filterNewerItems(
    localItems: List<RecentlyWatchedItem>,
    remoteItems: List<RecentlyWatchedItem>,
  ): List<RecentlyWatchedItem> {
    // associateBy keeps the last local item for each bcid, so duplicate local entries compare
    // against that one only.
    val map = localItems.associateBy { it.bcid }
    return remoteItems.filter { remoteItem ->
      val localItem = map[remoteItem.bcid]
      val shouldFilter = localItem != null && localItem.timestamp >= remoteItem.timestamp
      !shouldFilter
    }
  }

  companion object {
    /**
     * This is a rounded percentage; items at or above it count as finished and are hidden from the
     * continue-watching module.
     */
    private const val WATCHED_THRESHOLD = 98
  }
}
