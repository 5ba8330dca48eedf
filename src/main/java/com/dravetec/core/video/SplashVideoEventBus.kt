/*
 * Forwards the VideoBus events that observeEvent yields into a PublishSubject, so subscribers to
 * events receive only events emitted after they subscribe.
 */
package com.dravetec.core.video

import com.dravetec.core.utils.rx.bus.RxEventBus
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject

class SplashVideoEventBus : RxEventBus() {
  val subject = PublishSubject.create<VideoBus>()
  val events: Observable<VideoBus> = subject

  init {
    observeEvent(VideoBus::class.java).subscribe(subject)
  }
}
