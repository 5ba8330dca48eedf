/*
 * Gives the app's texts as a Flow of AmcnResources values.
 */
package com.dravetec.core.message

import kotlinx.coroutines.flow.Flow

interface LocalizationProvider {
    fun getAmcnResourcesFlow(): Flow<AmcnResources>
}
