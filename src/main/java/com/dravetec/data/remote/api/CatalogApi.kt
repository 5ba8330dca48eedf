/*
 * Fetches the catalog feed from a full URL that the caller supplies, so the client's base URL is
 * not used.
 */
package com.dravetec.data.remote.api

import com.dravetec.data.remote.model.catalog.CatalogResponse
import io.reactivex.rxjava3.core.Single
import retrofit2.http.GET
import retrofit2.http.Url

interface CatalogApi {
    @GET
    fun fetchCatalog(@Url url: String): Single<CatalogResponse>
}
