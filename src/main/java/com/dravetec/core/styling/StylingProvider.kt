/*
 * Loads styles for a space and version through a Completable and answers style lookups by key.
 */
package com.dravetec.core.styling

import com.dravetec.core.styling.model.entity.BackgroundStyle
import com.dravetec.core.styling.model.entity.ButtonStyle
import com.dravetec.core.styling.model.entity.LogoDimens
import com.dravetec.core.styling.model.entity.StyleColor
import io.reactivex.rxjava3.core.Completable

/** Loads the styles file and gives its styles by key. */
interface StylingProvider {
    /**
     * Logo and color lookups may return null, while getButtonStyle always returns a style.
     */
    fun getLogoDimens(key: String?): LogoDimens?

    fun getStyleColor(key: String?): StyleColor?

    fun getBackgroundStyle(style: String): BackgroundStyle?

    fun getButtonStyle(style: String?): ButtonStyle

    /**
     * Style keys of one component by role, or null.
     */
    fun getComponentStyles(component: String): Map<String, String>?

    fun loadStylesCompletable(spaceId: String?, versionId: String?): Completable
}
