/*
 * Koin definition that returns a ThumbnailSource as the LabelMapService, pointed at the configured
 * API base URL and given the authenticator resolved from the scope.
 */
package com.dravetec.data

import com.dravetec.data.remote.LabelMapService
import com.dravetec.data.remote.source.ThumbnailSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object AuthenticatedClientDefinition : Function2<Scope, ParametersHolder, LabelMapService> {
    override fun invoke(p1: Scope, p2: ParametersHolder): LabelMapService {
        // The URL is read from ServiceLocator's config each time this runs, and a null URL throws.
        val baseUrl=ServiceLocator.fetchConfigModel.endpoints().apiBaseUrl()?:throw Exception("base url can not be null")
        return ThumbnailSource(
            baseUrl=baseUrl,
            tokenAuthenticator=p1.get()
        )
    }
}
