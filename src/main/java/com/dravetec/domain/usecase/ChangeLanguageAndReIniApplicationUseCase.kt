package com.dravetec.domain.usecase

import com.dravetec.core.base_domain.usecase.BaseUseCase
import com.dravetec.domain.repository.CacheRepository
import com.dravetec.domain.usecase.auth.RefreshTokenUseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onEach

/**
 * Checks if language tag has changed, updates it, refreshes token and reinitializes the application.
 * Emits false when the language has not changed or when any step fails.
 */
class ChangeLanguageAndReIniApplicationUseCase(
    private val getCurrentLanguageUseCase: LanguageTagUseCase,
    private val reInitApplicationUseCase: AndroidApiUseCase,
    private val refreshTokenUseCase: RefreshTokenUseCase,
    private val preferencesRepository: CacheRepository,

    ) : BaseUseCase<Flow<Boolean>, String?>() {
    override fun execute(params: String?): Flow<Boolean> {
        return flow<Boolean> {
            var hasLanguageChanged = false

            // A null or empty tag skips the lookup, so false is emitted and nothing is saved.
            if (!params.isNullOrEmpty()) {
                val currentLanguage = getCurrentLanguageUseCase.buildUseCaseFlow(Unit).first()

                // if new language is not equal to current, it has changed
                hasLanguageChanged = params != currentLanguage
            }
            emit(hasLanguageChanged)
        }
            .onEach {
                if (it) {
                    // Reached only for true, and the tag is saved before the token refresh and reinit
                    // run.
                    preferencesRepository.save("language_tag", params)
                    refreshTokenUseCase.execute(Unit).collect {
                        // Reinit is collected to completion once for each value the refresh flow
                        // emits.
                        reInitApplicationUseCase.buildUseCaseFlow(Unit).collect {
                        }
                    }
                }
            }
            .catch {
                // Any exception from the lookup, save, refresh or reinit turns into a single
                // false.
                emit(false)
            }

    }
}
