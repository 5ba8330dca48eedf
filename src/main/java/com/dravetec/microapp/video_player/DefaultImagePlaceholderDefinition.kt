/*
 * Koin definition that yields the default image placeholder resource id as a plain Int, read from
 * the core local app config.
 */
package com.dravetec.microapp.video_player

import com.dravetec.core.AmcnCoreServices
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

private val DefaultImagePlaceholderDefinition: Scope.(ParametersHolder) -> Int = {
    AmcnCoreServices.instance.localAppConfig.defaultImagePlaceholderResId
}
