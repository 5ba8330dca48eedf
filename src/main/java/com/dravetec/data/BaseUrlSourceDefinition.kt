/*
 * Koin definition that builds the PlaybackService as a PlaybackSource from the configured API base
 * URL, three collaborators resolved from the scope and a debug flag.
 */
package com.dravetec.data

import com.dravetec.data.remote.PlaybackService
import com.dravetec.data.remote.source.PlaybackSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The debug flag is fixed when this definition object is constructed and is passed through
 * unchanged.
 */
class BaseUrlSourceDefinition(
    private val debugEnabled: Boolean
) : Function2<Scope, ParametersHolder, PlaybackService> {
    override fun invoke(p1: Scope, p2: ParametersHolder): PlaybackService {
        // Throws when the config has no API base URL.
        val baseUrl = ServiceLocator.fetchConfigModel.endpoints().apiBaseUrl() ?: throw Exception("base url is null")
        return PlaybackSource(
            baseUrl = baseUrl,
            headersInterceptor = p1.get(),
            accessTokenInterceptor = p1.get(),
            accessTokenAuthenticator = p1.get(),
            debugEnabled = debugEnabled
        )
    }
}
