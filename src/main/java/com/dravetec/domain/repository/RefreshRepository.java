package com.dravetec.domain.repository;

import kotlin.g0;

/**
 * Callers subscribe to be told when a refresh happens.
 */
public interface RefreshRepository {
    kotlinx.coroutines.flow.d<g0> observeRefresh();
}
