package com.dravetec.core.video

import com.dravetec.core.utils.rx.bus.RxEventBus
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject

class SplashVideoEventBus : RxEventBus() {
  val subject = PublishSubject.create<SplashVideoEvent>()
  val events: Observable<SplashVideoEvent> = subject

  init {
    // Forwards bus events to subject; late subscribers miss earlier events.
    observeEvent(SplashVideoEvent::class.java).subscribe(subject)
  }
}
