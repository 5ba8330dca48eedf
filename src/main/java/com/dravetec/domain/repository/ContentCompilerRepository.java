package com.dravetec.domain.repository;

import com.dravetec.domain.model.content_compiler.CallbackDto;
import com.dravetec.domain.model.content_compiler.ContentCompilerItem;

import io.reactivex.rxjava3.core.a0;

/**
 * Content is loaded either from a CallbackDto or by a plain id.
 */
public interface ContentCompilerRepository {
    a0<ContentCompilerItem> loadContent(CallbackDto callbackDto);

    a0<ContentCompilerItem> loadContentById(String id);
}
