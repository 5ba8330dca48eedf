package com.dravetec.data.remote;

import com.dravetec.core.provider.auth.model.AmcnToken;
import com.dravetec.core.provider.auth.model.AuthParams;
import com.dravetec.core.provider.auth.model.M15Identity;
import com.dravetec.core.provider.auth.model.M15Session;
import com.dravetec.core.provider.auth.model.UnAuthUser;

import kotlin.Result;
import kotlin.coroutines.Continuation;

/**
 * Methods that take a Continuation suspend when called from Kotlin. Each resumes with a
 * kotlin.Result, so failures arrive as values instead of being thrown.
 */
public interface AuthService {
    Object fetchSession(Continuation<? super Result<UnAuthUser>> continuation);

    kotlinx.coroutines.flow.d<M15Session> observeAuthState();

    Object checkLoggedIn(Continuation<? super Result<Boolean>> continuation);

    Object fetchAuthInfo(Continuation<? super Result<AmcnToken>> continuation);

    /**
     * The Result holds some M15Identity subtype.
     */
    Object authenticate(AuthParams authParams, Continuation<? super Result<? extends M15Identity>> continuation);
}
