package com.dravetec.core.config;

import com.dravetec.core.base_domain.model.config.RemoteAppConfig;

import io.reactivex.rxjava3.core.a0;

/**
 * Source of the remote app configuration for a given locale.
 */
public interface ConfigRepository {
    a0<RemoteAppConfig> fetchConfig(String locale);
}
