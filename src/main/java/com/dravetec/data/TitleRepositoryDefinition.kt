/*
 * Supplies MessagesRepository as a MessagesRepositoryImpl with one scope-resolved dependency. Its
 * two MessageCache objects, for titles.json and trackingmapping.json, are built here rather than
 * taken from Koin.
 */
package com.dravetec.data

import com.dravetec.data.local.message.cache.MessageCache
import com.dravetec.data.repository.MessagesRepositoryImpl
import com.dravetec.domain.repository.MessagesRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val TitleRepositoryDefinition: Function2<Scope, ParametersHolder, MessagesRepository> = { scope, _ ->
    MessagesRepositoryImpl(
        scope.get(),
        MessageCache("titles.json"),
        MessageCache("trackingmapping.json")
    )
}
