/*
 * Ties RxJava subscriptions to the ViewModel lifetime: the disposeOnCleared extensions add each
 * subscription's Disposable to one CompositeDisposable at subscribe time, and onCleared clears it.
 */
package com.dravetec.core.vm

import androidx.lifecycle.ViewModel
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

abstract class DisposableViewModel : ViewModel() {
  private val compositeDisposable = CompositeDisposable()

  private fun clearDisposables() {
    compositeDisposable.clear()
  }

  fun addDisposable(disposable: Disposable) {
    compositeDisposable.add(disposable)
  }

  /**
   * Registration happens in doOnSubscribe, so a chain that is never subscribed adds nothing, and
   * each new subscription adds its own Disposable.
   */
  fun <T : Any> Single<T>.disposeOnCleared(): Single<T> {
    return doOnSubscribe { d -> addDisposable(d) }
  }

  fun <T : Any> Observable<T>.disposeOnCleared(): Observable<T> {
    return doOnSubscribe { d -> addDisposable(d) }
  }

  fun <T : Any> Maybe<T>.disposeOnCleared(): Maybe<T> {
    return doOnSubscribe { d -> addDisposable(d) }
  }

  fun Completable.disposeOnCleared(): Completable {
    return doOnSubscribe { d -> addDisposable(d) }
  }

  /**
   * Null entries and already disposed ones are skipped; the disposed ones stay in the composite.
   */
  fun safelyDispose(vararg disposables: Disposable?) {
    disposables.forEach { disposable ->
      if (disposable?.isDisposed == false) {
        disposable.dispose()
      }
    }
  }

  /**
   * clear() disposes every held subscription but leaves the composite usable.
   */
  public override fun onCleared() {
    clearDisposables()
  }
}
