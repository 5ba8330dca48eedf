package com.dravetec.core.utils.rx.bus

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject

/**
 * A hot event bus: subscribers get only the events published after they subscribe.
 */
open class RxEventBus {
    private val bus = PublishSubject.create<RxBusEvent>().toSerialized()

    fun publish(event: RxBusEvent) = bus.onNext(event)

    fun <T : RxBusEvent> observeEvent(eventClass: Class<T>): Observable<T> = bus.ofType(eventClass)
}
