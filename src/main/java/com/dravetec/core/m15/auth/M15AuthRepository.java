package com.dravetec.core.m15.auth;

import com.dravetec.core.provider.auth.model.AuthParams;
import com.dravetec.core.provider.auth.model.M15Identity;
import com.dravetec.core.provider.auth.model.M15Session;
import com.dravetec.core.provider.auth.model.UnAuthUser;

import java.util.Map;

import kotlin.Result;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.d;

/**
 * Session, login and profile access. It also supplies tokens through M15TokenSource.
 */
public interface M15AuthRepository extends M15TokenSource {
    d<M15Session> observeSession();

    Object isLoggedIn(Continuation<? super Result<Boolean>> continuation);

    /**
     * The Result either holds the signed-in identity or carries the failure.
     */
    Object login(AuthParams authParams, Continuation<? super Result<? extends M15Identity>> continuation);

    Object fetchProfile(Continuation<? super Result<UnAuthUser>> continuation);

    Object getMetadata(Continuation<? super Result<? extends Map<String, String>>> continuation);
}
