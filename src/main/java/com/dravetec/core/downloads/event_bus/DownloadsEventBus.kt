/*
 * Adds nothing to RxEventBus; its own type keeps it a separate bus.
 */
package com.dravetec.core.downloads.event_bus

import com.dravetec.core.utils.rx.bus.RxEventBus

class DownloadsEventBus : RxEventBus()
