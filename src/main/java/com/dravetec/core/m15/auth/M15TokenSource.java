package com.dravetec.core.m15.auth;

import com.dravetec.core.provider.auth.model.AmcnToken;

import kotlin.Result;
import kotlin.coroutines.Continuation;

/**
 * Single-method token supplier, so token consumers need no other auth access.
 */
public interface M15TokenSource {
    Object fetchToken(Continuation<? super Result<AmcnToken>> continuation);
}
