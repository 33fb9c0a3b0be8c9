package com.dorrerix.sdk.downloader;

/**
 * Download events for one task (the task is the request's URL). Called on the downloader's worker
 * thread.
 */
public interface DownloadListener {

    void onStarted(String task);

    void onProgress(String task, int progress, int total);

    void onSuccess(String task, String path);

    void onCancelled(String task);

    void onError(String task, int code, String message);
}
