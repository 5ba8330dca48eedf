/*
 * Provides three overloads, for Single, Observable and Completable. Each lets view model code pass
 * the source as an argument and returns the result of the member call on that source.
 */
package com.dravetec.microapp.table_list

import com.dravetec.core.vm.DisposableViewModel
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

// The view model's disposeOnCleared(source) calls, on DisposableViewModel's source.disposeOnCleared().

internal fun <T : Any> DisposableViewModel.disposeOnCleared(source: Single<T>): Single<T> = source.disposeOnCleared()

internal fun <T : Any> DisposableViewModel.disposeOnCleared(source: Observable<T>): Observable<T> = source.disposeOnCleared()

internal fun DisposableViewModel.disposeOnCleared(source: Completable): Completable = source.disposeOnCleared()
