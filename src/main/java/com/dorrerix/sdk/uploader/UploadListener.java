package com.dorrerix.sdk.uploader;

/**
 * Upload events for one file, keyed by the file's UUID. Called on the uploader's worker thread.
 */
public interface UploadListener {

    void onStarted(String uploadId);

    void onProgress(String uploadId, int uploadedSize, int totalSize);

    void onSuccess(String uploadId, UploadResult result);

    void onCancelled(String uploadId);

    void onError(String uploadId, int code, String reason);
}
