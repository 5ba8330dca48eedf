package com.dravetec.domain.repository

import io.reactivex.rxjava3.core.Flowable
import kotlinx.coroutines.flow.Flow

/**
 * Each read takes a default of the same type T that it returns.
 */
interface CacheRepository {
    suspend fun clear()
    fun <T : Any> getSingle(key: String, defaultValue: T): Flowable<T>
    fun <T : Any> observe(key: String, defaultValue: T): Flow<T>
    fun put(key: String, value: Any?)
    suspend fun save(key: String, value: Any?)
}
