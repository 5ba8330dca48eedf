package com.dravetec.core.downloads;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.d;

/**
 * Download storage and state for items of type T. Methods taking a Continuation are suspend
 * functions when called from Java.
 */
public interface DownloadRepository<T> {
    Object getDownloads(Continuation<? super T> continuation);

    Object startDownload(String id, Continuation<Object> continuation);

    void removeDownload(String id);

    d<DownloadState> observeDownload(String id);

    Object getDownloadCount(Continuation<? super Integer> continuation);

    Object getDownloadState(String id, Continuation<? super DownloadState> continuation);

    Object getDownloadById(String id, Continuation<? super T> continuation);

    boolean isDownloadAvailable();

    Object getStorageInfo(Continuation<? super StorageInfo> continuation);

    /**
     * Takes effect through the implementation; this interface only records the flag.
     */
    void setWifiOnly(boolean wifiOnly);

    Object isDownloadPaused(Continuation<? super Boolean> continuation);

    void updateDownloadPath(String id, String path);
}
