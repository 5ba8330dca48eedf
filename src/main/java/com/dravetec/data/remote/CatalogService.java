/*
 * Declares one fetch of a CatalogResponse for a subscription tier string, emitted as a Single.
 */
package com.dravetec.data.remote;

import com.dravetec.data.remote.model.catalog.CatalogResponse;

import io.reactivex.rxjava3.core.Single;

public interface CatalogService {
    Single<CatalogResponse> fetchCatalog(String subscriptionTier);
}
