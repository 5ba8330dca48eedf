/*
 * Exposes M15Auth session changes as an Rx Observable of AuthStateEvent, each flagging whether the
 * session is an M15Identity.
 */
package com.dravetec.data.eventbus

import com.dravetec.core.auth.event_bus.events.AuthStateEvent
import com.dravetec.core.m15.auth.M15Auth
import com.dravetec.core.provider.auth.model.M15Identity
import com.dravetec.core.utils.rx.bus.RxEventBus
import com.dravetec.data.di.KoinAware
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.rx3.asObservable
import org.koin.core.component.get

/**
 * M15Auth is resolved from Koin as soon as an instance is built, and consecutive equal events are
 * dropped before the flow becomes an Observable.
 */
class AuthStateEventBus : RxEventBus(), KoinAware {

    /**
     * The Rx publish stream for the auth state events.
     */
    val authEvents =
        get<M15Auth>().observeSessionChanges().map { AuthStateEvent(it is M15Identity) }.distinctUntilChanged().asObservable()

}
