package com.dravetec

import com.dravetec.core.styling.StylingManager

/** Holds the styles the player set up with, for the views it builds later. */
object AmcnStyling {
    var stylingManager: StylingManager? = null
        private set

    fun fitandfinish(manager: StylingManager) {
        stylingManager = manager
    }
}
