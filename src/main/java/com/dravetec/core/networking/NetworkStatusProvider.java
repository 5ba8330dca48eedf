package com.dravetec.core.networking;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.d;

/**
 * One-shot network status query plus a way to observe changes.
 */
public interface NetworkStatusProvider {
    Object getNetworkStatus(Continuation<? super NetworkResult> continuation);

    d<NetworkResult> observeNetworkStatus();
}
