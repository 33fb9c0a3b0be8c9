package com.dorrerix.sdk.uploader;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Entry point of the uploader. Each request runs on a worker thread through its own adapter
 * (OkHttp), which signs the upload and then posts the file; the listener hears every step there.
 */
public final class Uploader {

    private static final UploadConfig DEFAULT_CONFIG = new UploadConfig(15_000, 60_000);

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "sdk-uploader");
        thread.setDaemon(true);
        return thread;
    });

    private Uploader() {
    }

    public static void enqueue(final Request request, final UploadListener listener) {
        final _IUploader uploader = _UploaderFactory.createInstance(okhttp3.OkHttpClient.class);
        uploader.init(DEFAULT_CONFIG, listener);
        EXECUTOR.execute(() -> {
            try {
                uploader.enqueue(request);
            } finally {
                uploader.release();
            }
        });
    }
}
