/*
 * Declares a token exchange that takes a subject token, scope and audience, in Kotlin coroutine
 * style; the Continuation receives a Result holding a String.
 */
package com.dravetec.data.remote;

import kotlin.Result;
import kotlin.coroutines.Continuation;

public interface TokenService {
    Object exchangeToken(String subjectToken, String scope, String audience, Continuation<? super Result<String>> continuation);
}
