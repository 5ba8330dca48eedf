/*
 * Declares one fetch of a StylesResponse for an app id, emitted as a Single.
 */
package com.dravetec.data.remote;

import com.dravetec.data.remote.model.styling.StylesResponse;

import io.reactivex.rxjava3.core.Single;

public interface StylesService {
    Single<StylesResponse> fetchStyles(String appId);
}
