/*
 * Declares three Single fetches of a ContentCompilerResponse: by path, by path with a page size
 * passed as a string, and by nid.
 */
package com.dravetec.data.remote;

import com.dravetec.data.remote.model.content_compiler.ContentCompilerResponse;

import io.reactivex.rxjava3.core.Single;

public interface ContentCompilerService {
    Single<ContentCompilerResponse> fetchContent(String path);
    Single<ContentCompilerResponse> fetchContentPage(String path, String pageSize);
    Single<ContentCompilerResponse> fetchContentDetails(String nid);
}
