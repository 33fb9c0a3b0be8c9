package com.dorrerix.sdk.uploader;

/**
 * Timeouts in milliseconds for the sign request and the upload.
 */
public final class UploadConfig {
    private final int connectTimeout;
    private final int readTimeout;

    public UploadConfig(int connectTimeout, int readTimeout) {
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }
}
