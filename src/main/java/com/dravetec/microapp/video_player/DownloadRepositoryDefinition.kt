/*
 * Builds a Koin definition that closes over the given download repository, so every resolution
 * returns that same instance.
 */
package com.dravetec.microapp.video_player

import com.dravetec.core.downloads.DownloadRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

private fun downloadRepositoryDefinition(downloads: DownloadRepository<*>): Scope.(ParametersHolder) -> DownloadRepository<*> ={
    downloads
}
