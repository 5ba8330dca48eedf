package com.dravetec.core.base_domain.styling

/** The style of one screen. */
interface StylingProvider {
    val screenBackgroundColor: Int
}
