/*
 * Koin definition that supplies CompilerInfoRepository as a SubscriptionRepositoryImpl. It is
 * built from an Android Context that the scope must already provide, or resolution fails.
 */
package com.dravetec.data

import android.content.Context
import com.dravetec.data.repository.SubscriptionRepositoryImpl
import com.dravetec.domain.repository.CompilerInfoRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val ContextStorageDefinition: Function2<Scope, ParametersHolder, CompilerInfoRepository> = { scope, _ ->
    SubscriptionRepositoryImpl(
        scope.get<Context>()
    )
}
