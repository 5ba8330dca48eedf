package com.dravetec.auth.core.commandhandler;

import com.dravetec.auth.core.model.GetTokenHeadersRequest;
import com.dravetec.auth.core.model.PopulatedAuthenticationState;
import com.dravetec.core.extensions.AppExtensions;
import com.dravetec.core.provider.auth.model.M15Session;

import kotlin.coroutines.Continuation;
import kotlin.q;

public final class TokenCommandHandler implements CommandHandler<GetTokenHeadersRequest> {
    @Override // com.dravetec.auth.core.commandhandler.CommandHandler
    public Object handle(PopulatedAuthenticationState populatedAuthenticationState, GetTokenHeadersRequest getTokenHeadersRequest, Continuation<? super q<? extends M15Session>> continuation) {
        getTokenHeadersRequest.resume(populatedAuthenticationState.getTokenHeaders());
        return AppExtensions.asResult(populatedAuthenticationState.getPopulatedUser());
    }
}
