/*
 * Collects an upload's endpoint Uri, file, privacy value and header pairs in a Builder, then
 * freezes them into an immutable Request. The builder keeps headers in call order and allows
 * duplicate names. build() takes a snapshot of that list, so headers added to the builder
 * afterwards do not reach a Request that was already built.
 */
package com.dorrerix.sdk.uploader;

import android.net.Uri;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One upload: the sign endpoint, the file, its privacy flag and the headers sent to the endpoint.
 */
public final class Request {
    private final Uri mUri;
    private final UploadFile mUploadFile;
    private final int mPrivacy;
    private final List<Pair<String, String>> mRequestHeaders;

    private Request(Builder builder) {
        mUri = builder.mUri;
        mUploadFile = builder.mUploadFile;
        mPrivacy = builder.mPrivacy;
        // Copying before wrapping means the header list cannot change later, neither through the
        // builder nor through getRequestHeaders().
        mRequestHeaders = Collections.unmodifiableList(new ArrayList<>(builder.mRequestHeaders));
    }

    public Uri getUri() {
        return mUri;
    }

    public UploadFile getUploadFile() {
        return mUploadFile;
    }

    public int getPrivacy() {
        return mPrivacy;
    }

    public List<Pair<String, String>> getRequestHeaders() {
        return mRequestHeaders;
    }

    public static final class Builder {
        private final Uri mUri;
        private final UploadFile mUploadFile;
        private final int mPrivacy;
        private final List<Pair<String, String>> mRequestHeaders = new ArrayList<>();

        public Builder(Uri uri, UploadFile uploadFile, int privacy) {
            mUri = uri;
            mUploadFile = uploadFile;
            mPrivacy = privacy;
        }

        public Builder addHeader(String name, String value) {
            // A null value is stored as an empty string, so every header value is non-null; the
            // name is kept as given.
            mRequestHeaders.add(new Pair<>(name, value == null ? "" : value));
            return this;
        }

        public Request build() {
            return new Request(this);
        }
    }
}
