/*
 * Koin definition that hands out the core services' local app config, which also supplies the
 * default placeholder resource id.
 */
package com.dravetec.microapp.video_player

import com.dravetec.core.AmcnCoreServices
import com.dravetec.core.config.LocalAppConfig
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

private val LocalAppConfigDefinition: Scope.(ParametersHolder) -> LocalAppConfig = {
    AmcnCoreServices.instance.localAppConfig
}
