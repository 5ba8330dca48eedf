/*
 * Fetches catalog data from a caller-supplied URL and returns the API model's Single unchanged.
 * Only the base URL is passed to the Gson client base.
 */
package com.dravetec.data.remote.source

import com.dravetec.data.GsonApiClient
import com.dravetec.data.remote.CatalogService
import com.dravetec.data.remote.api.CatalogApi
import com.dravetec.data.remote.model.catalog.CatalogResponse
import io.reactivex.rxjava3.core.Single

class CatalogDataSource(
    baseUrl: String
) : GsonApiClient<CatalogApi>(baseUrl), CatalogService {
    override fun getApiClass(): Class<CatalogApi> = CatalogApi::class.java

    override fun fetchCatalog(url: String): Single<CatalogResponse> =
        apiModel.fetchCatalog(url = url)
}
