package com.dravetec.domain.repository;

import com.dravetec.core.base_domain.model.config.RemoteAppConfig;
import com.dravetec.core.base_domain.model.config.switcher.Environment;

import io.reactivex.rxjava3.core.a0;

import java.util.List;

/**
 * Both loaders take the base URL and the path as separate arguments.
 */
public interface ConfigRepository {
    a0<RemoteAppConfig> loadConfig(String baseUrl, String path);

    a0<List<Environment>> loadSwitchers(String baseUrl, String path);
}
