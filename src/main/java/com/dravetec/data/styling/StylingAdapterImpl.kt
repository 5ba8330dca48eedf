/*
 * Passes each style lookup straight to the StylingProvider; the only logic added is a null check
 * on background keys.
 */
package com.dravetec.data.styling

import com.dravetec.core.styling.StylingManager
import com.dravetec.core.styling.StylingProvider

/**
 * The loaded styles, by key, as the screens read them.
 */
class StylingAdapterImpl(private val stylingProvider: StylingProvider) : StylingManager {
    override fun getLogoDimens(key: String?) = stylingProvider.getLogoDimens(key)
    override fun getStyleColor(key: String?) = stylingProvider.getStyleColor(key)
    override fun getButtonStyle(key: String?) = stylingProvider.getButtonStyle(key)
    /**
     * A null key returns null without calling the provider.
     */
    override fun getBackgroundStyle(key: String?) = key?.let { stylingProvider.getBackgroundStyle(it) }
    /**
     * A component name is looked up through the provider's component styles.
     */
    override fun getStyleMap(component: String) = stylingProvider.getComponentStyles(component)
}
