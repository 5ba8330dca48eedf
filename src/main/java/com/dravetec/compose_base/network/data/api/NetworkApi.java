package com.dravetec.compose_base.network.data.api;

import com.dravetec.compose_base.network.data.api.impl.NetworkManagerKtor;
import com.dravetec.compose_base.network.data.models.NetworkResult;
import com.dravetec.compose_base.network.data.models.RequestConfig;

import kotlin.coroutines.Continuation;

public interface NetworkApi {
    /**
     * Suspending call. The returned Object is either the result or the coroutine suspension
     * marker.
     */
    Object fetch(RequestConfig requestConfig, Continuation<? super NetworkResult<byte[]>> continuation);

    public static final class Companion {
        public static final Companion INSTANCE = new Companion();

        /**
         * Every caller receives the same shared NetworkManagerKtor.INSTANCE.
         */
        public final NetworkApi getDefaultApi() {
            return NetworkManagerKtor.INSTANCE;
        }
    }

    Companion DEFAULT = Companion.INSTANCE;
}
