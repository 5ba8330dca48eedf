/*
 * Koin definition that returns the remote app config exposed by the shared core services instance
 * and ignores any injection parameters.
 */
package com.dravetec.microapp.video_player

import com.dravetec.core.AmcnCoreServices
import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

private val AppConfigDefinition: Scope.(ParametersHolder) -> RemoteAppConfig = {
    AmcnCoreServices.instance.appConfig
}
