package com.dravetec.domain.usecase

import com.dravetec.core.base_domain.usecase.BaseUseCase
import com.dravetec.domain.repository.CacheRepository
import kotlinx.coroutines.flow.Flow

/**
 * Returns flow of the stored language tag, defaulting to en-US
 */
class LanguageTagUseCase(private val preferencesRepository: CacheRepository)  : BaseUseCase<Flow<String>, Unit>() {
    override fun buildUseCaseFlow(params: Unit): Flow<String> {
        // Emits "en-US" until a "language_tag" is stored, the same key the language change use
        // case writes.
        return preferencesRepository.observe("language_tag", "en-US")
    }
}
