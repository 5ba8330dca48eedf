/*
 * Adds no members to RxEventBus, so it behaves as a plain event bus.
 */
package com.dravetec.core.base_domain.background

import com.dravetec.core.utils.rx.bus.RxEventBus

class BackgroundTaskManager : RxEventBus()
