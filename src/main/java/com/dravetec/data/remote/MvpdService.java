/*
 * Declares two fetches of an MvpdResponse for an mvpd string, one of which also passes a token.
 */
package com.dravetec.data.remote;

import com.dravetec.data.remote.model.mvpd.MvpdResponse;

import io.reactivex.rxjava3.core.Single;

public interface MvpdService {
    Single<MvpdResponse> fetchMvpd(String mvpd);
    Single<MvpdResponse> fetchMvpdWithToken(String mvpd, String token);
}
