/*
 * Loads a content compiler page from a callback's endpoint description or directly by content id.
 */
package com.dravetec.domain.repository

import com.dravetec.domain.model.content_compiler.CallbackDto
import com.dravetec.domain.model.content_compiler.ContentCompilerItem
import io.reactivex.rxjava3.core.Single

interface ContentCompilerRepository {
    /**
     * Yields the root item, whose children hold the nested modules.
     */
    fun loadContent(content: CallbackDto): Single<ContentCompilerItem>
    fun loadContentById(contentId: String): Single<ContentCompilerItem>
}
