package com.dravetec.domain.repository;

import kotlin.coroutines.Continuation;
import kotlin.g0;

/**
 * Each read takes a default of the same type T that it returns. clear and save follow the Kotlin
 * suspend convention.
 */
public interface CacheRepository {
    Object clear(Continuation<? super g0> continuation);

    <T> io.reactivex.rxjava3.core.h<T> getSingle(String key, T defaultValue);

    <T> kotlinx.coroutines.flow.d<T> observe(String key, T defaultValue);

    void put(String key, Object value);

    Object save(String key, Object value, Continuation<? super g0> continuation);
}
