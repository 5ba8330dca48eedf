package com.dravetec.domain.repository;

import kotlin.p;

/**
 * enabled is a boxed Boolean, so null is a possible value alongside true and false.
 */
public interface UrlResolver {
    String resolveUrl(String baseUrl, String path, Boolean enabled, p<String, String> pair);
}
