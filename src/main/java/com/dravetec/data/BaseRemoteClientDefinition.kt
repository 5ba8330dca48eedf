/*
 * Koin definition that exposes a ThumbnailDataSource as the RemoteTextService, built only from the
 * configured API base URL.
 */
package com.dravetec.data

import com.dravetec.data.remote.RemoteTextService
import com.dravetec.data.remote.source.ThumbnailDataSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object BaseRemoteClientDefinition : Function2<Scope, ParametersHolder, RemoteTextService> {
    override fun invoke(p1: Scope, p2: ParametersHolder): RemoteTextService {
        // A missing base URL throws here, so resolution fails instead of building a client with no
        // host.
        val baseUrl=ServiceLocator.fetchConfigModel.endpoints().apiBaseUrl()?:throw Exception("base url can not be null")
        return ThumbnailDataSource(
            baseUrl=baseUrl
        )
    }
}
