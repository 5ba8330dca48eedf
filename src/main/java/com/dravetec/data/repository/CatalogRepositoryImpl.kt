/*
 * Refreshes the locally stored catalog from a remote feed whose URL comes from remote config. A
 * fetched catalog is kept only when it has items and its modification time is later than the one
 * saved in the cache repository. The stored rows are then cleared, each item is mapped to a row,
 * all rows are inserted together, and the new modification time is saved last. Fetch failures and
 * rejected catalogs end the refresh as a plain completion, and stored rows and time stay
 * untouched.
 */
package com.dravetec.data.repository

import android.net.Uri
import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.utils.Logger
import com.dravetec.core.utils.TimeFormatter
import com.dravetec.data.db.catalog.CatalogDao
import com.dravetec.data.db.catalog.entities.CatalogEntity
import com.dravetec.data.remote.CatalogService
import com.dravetec.domain.repository.BillingRepository
import com.dravetec.domain.repository.CacheRepository
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Observable
import java.util.Date

class CatalogRepositoryImpl(
    private val catalogDataSource: CatalogService,
    private val catalogDao: CatalogDao,
    private val remoteAppConfig: RemoteAppConfig,
    private val preferencesRepository: CacheRepository
) : BillingRepository {

    override fun refreshCatalog(): Completable {
        val catalogUrl = remoteAppConfig.endpoints.catalogUrl ?: return Completable.error(Exception("Catalog url null"))
        // Errors from the fetch or from the filter's date checks are swallowed by
        // onErrorResumeWith. The doOnError below therefore only sees failures from clearing,
        // mapping or inserting.
        return catalogDataSource.fetchCatalog(catalogUrl)
            .filter { isModifiedAfterLocal(it.dateModified) && !it.dataFeedElement.isNullOrEmpty() }
            .onErrorResumeWith(Maybe.empty())
            .doOnSuccess {
                // Old rows are dropped before the new rows are inserted; the new modification time
                // is saved only once the insert has completed.
                catalogDao.clearAll()
            }
            .flatMapCompletable { catalog ->
                Observable.fromIterable(catalog.dataFeedElement!!)
                    .map {
                        // dataFeedElement is non-null here because the filter rejected null or
                        // empty lists. A missing year falls back to the first four characters of
                        // the release start date.
                        CatalogEntity(
                            contentName = it.name,
                            mimeType = it.type,
                            description = it.description,
                            duration = parseDurationValue(it.duration),
                            relativeUrl = extractLastPathSegment(it.url),
                            cardImage = it.image?.contentUrl,
                            year = it.year ?: parseYearFromDate(it.releasedEvent?.startDate)
                        )
                    }
                    .toList()
                    .flatMapCompletable { catalogDao.insertAll(it) }
                    .doOnComplete {
                        catalog.dateModified?.let {
                            // The saved value is the same parsed millisecond form that
                            // isModifiedAfterLocal compares against, so a feed with an unchanged
                            // time is skipped on the next refresh.
                            preferencesRepository.put(CATALOG_LAST_MODIFIED_DATE_KEY,TimeFormatter.parseTimestampMillis(it, CATALOG_TIMESTAMP_FORMAT) )
                        }
                    }
            }
            .doOnError { Logger.logInfoWithThrowable(CatalogRepositoryImpl::class.java.simpleName,"failed loading catalog",it) }
            .doOnComplete { logCatalogUpdated() }
    }

    private fun logCatalogUpdated() {
        Logger.logDebug(
            tag = CatalogRepositoryImpl::class.java.simpleName,
            message = "catalog updated"
        )
    }

    /**
     * A Long is accepted as is and a String is parsed with the duration pattern; null or any other
     * type, such as an Int, gives 0.
     */
    private fun parseDurationValue(rawValue: Any?): Long {
        return when (rawValue) {
            is Long -> rawValue
            is String -> TimeFormatter.parseTimestampMillis(
                rawValue,
                CATALOG_DURATION_FORMAT
            )
            else -> 0L
        }
    }

    private fun getLastModifiedMillis(): Long {
        // Blocks the calling thread until the cache emits. An unset key reads as 0, so the first
        // catalog with any later timestamp is accepted.
        return preferencesRepository.getSingle(CATALOG_LAST_MODIFIED_DATE_KEY, 0L).blockingFirst()
    }

    /**
     * Takes the last segment of the URL's path, so a path of /a/b/clip gives clip; a null URL, no
     * path or a trailing slash gives an empty string.
     */
    private fun extractLastPathSegment(url: String?): String =
        url
            ?.let(Uri::parse)
            ?.path
            ?.substringAfterLast("/")
            .orEmpty()

    /**
     * The first four characters are read as the year, so "2019-05-01" gives 2019; a non-numeric
     * prefix or a date shorter than four characters gives null.
     */
    private fun parseYearFromDate(date: String?): Int? =
        try {
            date?.substring(0, 4)?.toInt()
        } catch (e: NumberFormatException) {
            e.printStackTrace()
            null
        } catch (e: IndexOutOfBoundsException) {
            e.printStackTrace()
            null
        }

    /**
     * The comparison is strict: with 1000 stored, a feed time of 1000 gives false and 1001 gives
     * true. A null modification date gives false.
     */
    private fun isModifiedAfterLocal(dateModified: String?): Boolean =
        dateModified?.let {
            val modifiedTimestamp =
                TimeFormatter.parseTimestampMillis(it, CATALOG_TIMESTAMP_FORMAT)
            Date(modifiedTimestamp).after(
                Date(getLastModifiedMillis())
            )
        } ?: false

    companion object {
        private const val CATALOG_LAST_MODIFIED_DATE_KEY = "catalog_last_modified_date"
        private const val CATALOG_TIMESTAMP_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
        private const val CATALOG_DURATION_FORMAT = "'PT'H'H'mm'M'ss'S'"
    }
}
