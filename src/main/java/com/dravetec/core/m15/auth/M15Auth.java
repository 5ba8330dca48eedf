package com.dravetec.core.m15.auth;

import com.dravetec.core.auth.model.AuthModel;
import com.dravetec.core.provider.auth.model.AmcnToken;
import com.dravetec.core.provider.auth.model.M15Model;
import com.dravetec.core.provider.auth.model.M15Session;

import kotlin.Result;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.d;

/**
 * Sign-in, session and account operations.
 */
public interface M15Auth {

    /**
     * Suspending calls report failure through Result instead of throwing.
     */
    public abstract Object signIn(String email,
                                  String password,
                                  String mvpd,
                                  Continuation<? super Result<String>> continuation);

    public abstract Object signOut(Continuation<? super Result<Unit>> continuation);

    public abstract Object refreshSession(Continuation<? super Result<Unit>> continuation);

    public abstract Object deleteAccount(Continuation<? super Result<Boolean>> continuation);

    /**
     * Synchronous check, unlike the suspending isAuthenticated.
     */
    public abstract boolean isSignedIn();

    public abstract Object isAuthenticated(Continuation<? super Result<Boolean>> continuation);

    public abstract d<M15Session> observeSessionChanges();

    public abstract d<AuthModel> observeUserEvents();

    /**
     * Returns a model that may be EmptyM15Model.
     */
    public abstract M15Model getCurrentProfile();

    public abstract String getToken();


    public abstract Object getAccountInfo(Continuation<? super Result<AmcnToken>> continuation);
}
