package com.dravetec.auth.core;

import kotlin.coroutines.Continuation;
import kotlin.q;

public interface AuthTokenFetcher {
    Object fetchToken(String first, String second, String third, Continuation<? super q<String>> continuation);
}
