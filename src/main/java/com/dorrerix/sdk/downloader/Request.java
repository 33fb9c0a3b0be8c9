package com.dorrerix.sdk.downloader;

import android.net.Uri;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One download: the file's URI and the headers sent with the GET.
 */
public final class Request {
    private final Uri mUri;
    private final List<Pair<String, String>> mRequestHeaders;

    private Request(Builder builder) {
        mUri = builder.mUri;
        mRequestHeaders = Collections.unmodifiableList(new ArrayList<>(builder.mRequestHeaders));
    }

    public Uri getUri() {
        return mUri;
    }

    public List<Pair<String, String>> getRequestHeaders() {
        return mRequestHeaders;
    }

    public static final class Builder {
        private final Uri mUri;
        private final List<Pair<String, String>> mRequestHeaders = new ArrayList<>();

        public Builder(Uri uri) {
            mUri = uri;
        }

        public Builder addHeader(String name, String value) {
            mRequestHeaders.add(new Pair<>(name, value == null ? "" : value));
            return this;
        }

        public Request build() {
            return new Request(this);
        }
    }
}
