/*
 * Event whose visibility flag says whether the casting controls may be shown.
 */
package com.dravetec.core.eventbus

import com.dravetec.core.utils.rx.bus.RxBusEvent

class CastingVisibilityEvent(val visibility: Boolean) : RxBusEvent()
