package com.dravetec.compose_base.network.data.api;

import java.util.Map;

import com.dravetec.compose_base.network.data.models.RequestConfig;

import kotlin.coroutines.Continuation;

/**
 * The with methods return a builder so calls can be chained. build suspends.
 */
public interface RequestBuilder {
    RequestBuilder withHeader(String key, String value);

    RequestBuilder withHeaders(Map<String, String> map);

    Object build(Continuation<? super RequestConfig> continuation);
}
