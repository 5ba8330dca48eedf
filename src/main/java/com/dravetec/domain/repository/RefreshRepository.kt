/*
 * Exposes refresh signals as a Flow of Unit that carries no payload.
 */
package com.dravetec.domain.repository

import kotlinx.coroutines.flow.Flow

interface RefreshRepository {
    fun observeRefresh(): Flow<Unit>
}
