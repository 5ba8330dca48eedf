package com.dravetec.epg.data;

import com.dravetec.data.remote.model.content_compiler.ContentCompilerResponse;

import kotlin.coroutines.Continuation;

/**
 * Suspend-style fetch that takes the base URL and the path separately.
 */
public interface ContentCompilerSource {
    Object fetchContent(String baseUrl, String path, Continuation<? super ContentCompilerResponse> continuation);
}
