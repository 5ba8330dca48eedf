package com.dravetec.core.styling

import com.dravetec.core.styling.model.entity.BackgroundStyle
import com.dravetec.core.styling.model.entity.ButtonStyle
import com.dravetec.core.styling.model.entity.LogoDimens
import com.dravetec.core.styling.model.entity.StyleColor

/** The styles as the screens and components read them: by key, a missing key gives null. */
interface StylingManager {
    fun getLogoDimens(key: String?): LogoDimens?

    fun getStyleColor(key: String?): StyleColor?

    fun getButtonStyle(key: String?): ButtonStyle?

    fun getBackgroundStyle(key: String?): BackgroundStyle?

    /** The style keys of a component, by role. */
    fun getStyleMap(component: String): Map<String, String>?
}
