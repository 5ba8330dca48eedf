package com.dravetec.microapp.auth.mvpd_mobile.domain;

import com.dravetec.core.provider.auth.model.M15Identity;

import kotlin.coroutines.Continuation;
import kotlin.q;

public interface MvpdAuthRepository {
    /**
     * Suspend-style call that returns the result or a suspension marker, then resumes cnt.
     */
    public Object authenticate(String url, Continuation<? super q<? extends M15Identity>> cnt);
}
