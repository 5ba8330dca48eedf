/*
 * Koin definition that constructs a brand-new Utils instance each time it runs.
 */
package com.dravetec.microapp.video_player

import com.dravetec.base.utils.Utils
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

private val UtilsDefinition: Scope.(ParametersHolder) -> Utils = {
    Utils()
}
