package com.dravetec.auth.core.commandhandler;

import com.dravetec.auth.core.model.GetUserAndTokenHeadersRequest;
import com.dravetec.auth.core.model.PopulatedAuthenticationState;
import com.dravetec.core.extensions.AppExtensions;
import com.dravetec.core.provider.auth.model.M15Session;

import kotlin.coroutines.Continuation;
import kotlin.q;

public final class UserCommandHandler implements CommandHandler<GetUserAndTokenHeadersRequest> {
    @Override // com.dravetec.auth.core.commandhandler.CommandHandler
    public Object handle(PopulatedAuthenticationState populatedAuthenticationState, GetUserAndTokenHeadersRequest getUserAndTokenHeadersRequest, Continuation<? super q<? extends M15Session>> continuation) {
        getUserAndTokenHeadersRequest.resume(populatedAuthenticationState.getUserAndTokenHeaders());
        return AppExtensions.asResult(populatedAuthenticationState.getPopulatedUser());
    }
}
