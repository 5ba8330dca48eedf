/*
 * Implements MappingRepository without overriding any members, holding a RemoteServiceFlag and a
 * Mapper that Koin injects.
 */
package com.dravetec.data.repository

import com.dravetec.core.mapping.Mapper
import com.dravetec.data.di.KoinAware
import com.dravetec.data.remote.RemoteServiceFlag
import com.dravetec.domain.repository.MappingRepository
import org.koin.core.component.inject

class MappingRepositoryImpl(
    private val dataSource: RemoteServiceFlag,
) : MappingRepository, KoinAware {

    /**
     * Koin resolves the Mapper on first access, so a missing definition fails then rather than at
     * construction.
     */
    private val mapping: Mapper<*, *> by inject()
}
