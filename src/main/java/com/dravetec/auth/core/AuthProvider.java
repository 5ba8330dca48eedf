package com.dravetec.auth.core;

import com.dravetec.core.provider.auth.model.AmcnToken;
import com.dravetec.core.provider.auth.model.AuthParams;
import com.dravetec.core.provider.auth.model.AuthProviderType;
import com.dravetec.core.provider.auth.model.M15Identity;
import com.dravetec.core.provider.auth.model.M15Session;
import com.dravetec.core.provider.auth.model.UnAuthUser;

import kotlin.coroutines.Continuation;
import kotlin.q;

public interface AuthProvider {
    Object exchangeToken(AuthParams authParams, AmcnToken amcnToken, Continuation<? super q<? extends M15Identity>> continuation);

    AuthProviderType getType();

    Object persistCredentials(M15Identity m15Identity, AmcnToken amcnToken);

    Object requestToken(M15Session m15Session, Continuation<? super q<? extends M15Session>> continuation);

    Object revokeToken(M15Identity m15Identity);

    Object validateToken(M15Identity m15Identity, Continuation<? super q<UnAuthUser>> continuation);
}
