/*
 * Chooses the OkHttp adapter only when the given class is okhttp3.OkHttpClient; every other class,
 * HttpRequest included, gets the HttpRequest adapter.
 */
package com.dorrerix.sdk.uploader;

import android.text.TextUtils;

final class _UploaderFactory {
    static _IUploader createInstance(Class<?> clazz) {
        if (TextUtils.equals(clazz.getName(), _OkhttpAdapter.CLAZZ)) {
            return new _OkhttpAdapter();
        } else {
            return new _HttpURLConnectionAdapter();
        }
    }
}
