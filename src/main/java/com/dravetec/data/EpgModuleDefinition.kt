/*
 * Koin definition that builds the EpgServiceModule from the Context given at construction and the
 * EPG base URL held in ServiceLocator's config.
 */
package com.dravetec.data

import android.content.Context
import com.dravetec.epg.di.EpgServiceModule
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class EpgModuleDefinition(
    private val context: Context
) : Function2<Scope, ParametersHolder, EpgServiceModule> {
    override fun invoke(p1: Scope, p2: ParametersHolder): EpgServiceModule {
        val baseUrl = ServiceLocator.fetchConfigModel.endpoints().epgBaseUrl()
        // Unlike the API base URL definitions, a null EPG URL falls back to a fixed URL instead of
        // throwing.
        return EpgServiceModule(
            appContext = context,
            epgBaseUrl = baseUrl?:
            "https://gw.api.example/content-compiler-cr/api/v1/content/network/app/"
        )
    }
}
