/*
 * Declares a use case that holds a content compiler repository and overrides no members.
 */
package com.dravetec.domain.usecase

import com.dravetec.core.base_domain.usecase.BaseUseCase
import com.dravetec.domain.repository.ContentCompilerRepository

class ContentCompilerUseCase (private val contentCompilerRepository: ContentCompilerRepository): BaseUseCase<Any, Any>() {



}
