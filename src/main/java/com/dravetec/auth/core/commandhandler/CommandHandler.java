package com.dravetec.auth.core.commandhandler;

import com.dravetec.auth.core.model.AuthRequest;
import com.dravetec.auth.core.model.PopulatedAuthenticationState;
import com.dravetec.core.provider.auth.model.M15Session;

import kotlin.coroutines.Continuation;
import kotlin.q;

public interface CommandHandler<C extends AuthRequest<?>> {
    Object handle(PopulatedAuthenticationState populatedAuthenticationState, C command, Continuation<? super q<? extends M15Session>> continuation);
}
