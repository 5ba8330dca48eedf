/*
 * Declares two RxJava Single fetches: the app configuration keyed by an app id, and the switcher
 * configuration keyed by a switcher id.
 */
package com.dravetec.data.remote;

import com.dravetec.data.remote.model.config.RemoteAppConfigurationResponse;
import com.dravetec.data.remote.model.config.SwitcherConfigResponse;

import io.reactivex.rxjava3.core.Single;

public interface AppConfigService {
    Single<RemoteAppConfigurationResponse> fetchAppConfiguration(String appId);
    Single<SwitcherConfigResponse> fetchSwitcherConfig(String switcherId);
}
