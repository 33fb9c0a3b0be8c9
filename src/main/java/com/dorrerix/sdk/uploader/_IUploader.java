/*
 * Common contract for upload backends: set up by init, then enqueue uploads and cancel them by id.
 */
package com.dorrerix.sdk.uploader;

interface _IUploader {

    int MAX_BUFFER_SIZE = 20 * 1024;

    void init(UploadConfig mConfig, UploadListener mUploadListener);

    void enqueue(final Request request);

    void cancel(String id);

    void cancelAll();

    void release();
}
