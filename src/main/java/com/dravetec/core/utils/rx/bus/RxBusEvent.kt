package com.dravetec.core.utils.rx.bus

/**
 * Base of every event sent over an [RxEventBus]; subscribers tell events apart by class.
 */
open class RxBusEvent
