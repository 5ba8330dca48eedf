/*
 * Supplies the browser screen's styling from a StylingManager under the browser key: a background
 * color that falls back to transparent, and logo dimensions that BrowserFragment applies to its
 * root view.
 */
package com.dravetec.microapp.webview

import android.graphics.Color
import com.dravetec.core.base_domain.styling.StylingProvider
import com.dravetec.core.styling.StylingManager
import com.dravetec.core.styling.model.entity.LogoDimens

internal class BrowserStyleProvider(private val stylingStore: StylingManager?) : StylingProvider {

    companion object {
        private const val BROWSER_SCREEN = "browser"
    }

    override val screenBackgroundColor: Int
        get() = stylingStore?.getStyleColor(BROWSER_SCREEN)?.backgroundColor ?: Color.TRANSPARENT

    fun getBrowserStyle(): LogoDimens? =
        stylingStore?.getLogoDimens(stylingStore.getStyleColor(BROWSER_SCREEN)?.logoKey)
}
