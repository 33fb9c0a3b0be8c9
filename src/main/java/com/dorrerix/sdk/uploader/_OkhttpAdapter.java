/*
 * Uploads one file per enqueue call with OkHttp, running both requests synchronously on the
 * caller's thread. A GET to the request URI, with privacy, uuid and an optional group appended as
 * query parameters, returns signing data. The file and its metadata are then posted as a multipart
 * form to the signed host. The current Call for each upload id sits in a concurrent map, so cancel
 * and cancelAll can abort it and report onCancelled. Both catch blocks in enqueue check isCanceled
 * so that a cancelled upload gets no second report as an error.
 */
package com.dorrerix.sdk.uploader;

import android.net.Uri;
import android.util.Pair;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.internal.Util;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

class _OkhttpAdapter implements _IUploader {

    static final String CLAZZ = "okhttp3.OkHttpClient";
    private OkHttpClient mOkHttpClient;
    private UploadConfig mUploadConfig;
    private UploadListener mUploadListener;

    /**
     * Maps an upload id to the Call of its current step, sign then upload; cancel removes the
     * entry and aborts that Call.
     */
    private Map<String, Call> mCallMap = new ConcurrentHashMap<>();

    @Override
    public void init(UploadConfig config, UploadListener listener) {
        this.mUploadConfig = config;
        this.mUploadListener = listener;

        // The client is built only once, so a later init changes the config and listener but not
        // these millisecond timeouts; the write timeout reuses the read value.
        if (this.mOkHttpClient == null) {
            this.mOkHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(this.mUploadConfig.getConnectTimeout(), TimeUnit.MILLISECONDS)
                    .readTimeout(this.mUploadConfig.getReadTimeout(), TimeUnit.MILLISECONDS)
                    .writeTimeout(this.mUploadConfig.getReadTimeout(), TimeUnit.MILLISECONDS)
                    .build();
        }
    }

    @Override
    public void enqueue(final Request request) {
        final String id = request.getUploadFile().getUUID();

        mUploadListener.onStarted(id);

        // The caller's headers go only on the sign request, not on the upload POST.
        Headers.Builder builder = new Headers.Builder();
        for (Pair header : request.getRequestHeaders()) {
            builder.add((String) header.first, (String) header.second);
        }

        StringBuilder urlBuilder = new StringBuilder(request.getUri().toString());
        urlBuilder.append("?privacy=").append(Uri.encode(String.valueOf(request.getPrivacy())));
        urlBuilder.append("&uuid=").append(id);
        String group = request.getUploadFile().getGroup();
        if (group != null) {
            urlBuilder.append("&group=").append(Uri.encode(group));
        }

        okhttp3.Request signRequest = new okhttp3.Request.Builder()
                .url(urlBuilder.toString())
                .headers(builder.build())
                .build();

        _SignResult signResult = null;
        Call signCall = this.mOkHttpClient.newCall(signRequest);
        try {
            // The call is registered before execute so that cancel(id) can abort it while it
            // blocks.
            mCallMap.put(id, signCall);
            Response signResponse = signCall.execute();
            // A non-2xx sign response is closed unread and leads to "Sign failed!" below, as does
            // a body that doesn't parse.
            if (signResponse.isSuccessful()) {
                String signResponseJson = signResponse.body().string();
                signResult = _SignResult.parse(signResponseJson);
            } else {
                signResponse.close();
            }
        } catch (Exception e) {
            // A cancel during signing has already been reported through onCancelled.
            mCallMap.remove(id);
            if (!signCall.isCanceled()) {
                mUploadListener.onError(id, -1, e.getMessage());
            }
            return;
        }

        if (signResult == null) {
            mCallMap.remove(id);
            mUploadListener.onError(id, -1, "Sign failed!");
            return;
        }

        UploadFile uploadFile = request.getUploadFile();

        // The MIME type string is parsed here; the body streams mSourceFile and reports progress
        // as it goes.
        CountingFileRequestBody fileRequestBody = new CountingFileRequestBody(id, uploadFile.mSourceFile, MediaType.parse(uploadFile.mMimeType));

        MultipartBody.Builder requestBodyBuilder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("OSSAccessKeyId", signResult.accessId)
                .addFormDataPart("policy", signResult.policy)
                .addFormDataPart("Signature", signResult.signature)
                .addFormDataPart("callback", signResult.callback)
                .addFormDataPart("key", signResult.key)
                // === custom info ===
                .addFormDataPart("x:uuid", uploadFile.getUUID())
                .addFormDataPart("x:biz", uploadFile.mBizName)
                .addFormDataPart("x:type", String.valueOf(uploadFile.mMediaType))
                .addFormDataPart("x:original-filename", uploadFile.mFileName)
                .addFormDataPart("x:encryption-key", uploadFile.mEncryptionKey);
        if (uploadFile instanceof UploadFile.Voice) {
            requestBodyBuilder.addFormDataPart("x:duration", String.valueOf(((UploadFile.Voice)uploadFile).mDuration));
        }
        if (uploadFile instanceof UploadFile.Image) {
            UploadFile.Image image = (UploadFile.Image) uploadFile;
            int width = image.mWidth;
            int height = image.mHeight;
            // Width and height are sent only when both are nonzero; for example, 640x0 sends
            // neither.
            if (width != 0 && height != 0) {
                requestBodyBuilder.addFormDataPart("x:image-width", String.valueOf(width))
                        .addFormDataPart("x:image-height", String.valueOf(height));
            }
        }
        // The file part's filename is the source file's own name, while x:original-filename
        // carries mFileName.
        RequestBody uploadRequestBody = requestBodyBuilder.addFormDataPart("file", uploadFile.mSourceFile.getName(), fileRequestBody)
                .build();

        Call call = null;
        try {
            okhttp3.Request uploadRequest = new okhttp3.Request.Builder()
                    .url(signResult.host)
                    .post(uploadRequestBody)
                    .build();

            call = this.mOkHttpClient.newCall(uploadRequest);
            // This replaces the finished sign call, so cancel(id) now aborts the upload. If the
            // sign call is gone, cancel(id) took it in between and the upload is dropped.
            if (mCallMap.put(id, call) != signCall) {
                mCallMap.remove(id);
                return;
            }

            // Blocks until the host replies; a cancel from another thread makes execute throw.
            Response uploadResponse = call.execute();
            // A 2xx body that parses to an UploadResult is a success; one that doesn't parse is
            // read as an error object; any other status closes the response and reports -1.
            if (uploadResponse.isSuccessful()) {
                String uploadResultJson = uploadResponse.body().string();
                UploadResult uploadResult = UploadResult.parse(uploadResultJson);
                if (uploadResult == null) {
                    _UploadError error = new _UploadError(uploadResultJson);
                    mUploadListener.onError(id, error.code, error.message);
                } else {
                    mUploadListener.onSuccess(id, uploadResult);
                }
            } else {
                uploadResponse.close();
                mUploadListener.onError(id, -1, "Upload failed!");
            }
        } catch (Exception e) {
            // A cancelled upload has already been reported through onCancelled.
            if (!signCall.isCanceled() && (call == null || !call.isCanceled())) {
                mUploadListener.onError(id, -1, e.getMessage());
            }
        }
        // Reached after success, error or a caught failure, so the id is no longer tracked.
        mCallMap.remove(id);
    }

    @Override
    public void cancel(String uploadId) {
        // The entry is removed first, so an id that has finished, was already cancelled or was
        // never started is ignored.
        Call call = mCallMap.remove(uploadId);
        if (call != null) {
            call.cancel();
            mUploadListener.onCancelled(uploadId);
        }
    }

    @Override
    public void cancelAll() {
        // Every tracked call is aborted and reported before the map is cleared.
        if (!mCallMap.isEmpty()) {
            for (Map.Entry<String, Call> callEntry : mCallMap.entrySet()) {
                callEntry.getValue().cancel();
                mUploadListener.onCancelled(callEntry.getKey());
            }
            mCallMap.clear();
        }
    }

    @Override
    public void release() {
    }

    /**
     * Request body that copies the file into OkHttp's sink and reports the running total of bytes
     * written.
     */
    private class CountingFileRequestBody extends RequestBody {

        private final File file;
        private final MediaType mediaType;
        private final String id;

        CountingFileRequestBody(String id, File file, MediaType mediaType) {
            this.id = id;
            this.file = file;
            this.mediaType = mediaType;
        }

        /**
         * The length is read from the file at call time, so it matches the file as it stands when
         * sent.
         */
        @Override
        public long contentLength() {
            return file.length();
        }

        @Override
        public MediaType contentType() {
            return mediaType;
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            Source source = null;
            try {
                // The size is cast to int for the progress callback.
                int fileSize = (int) contentLength();
                source = Okio.source(file);
                int totalRead = 0;
                // Each pass moves up to MAX_BUFFER_SIZE bytes into the sink buffer and flushes it,
                // so progress follows the bytes passed to the network. For example, a 30,000-byte
                // file ends with onProgress(id, 30000, 30000).
                for (int read; (read = (int) source.read(sink.buffer(), MAX_BUFFER_SIZE)) != -1; ) {
                    totalRead += read;
                    sink.flush();
                    mUploadListener.onProgress(id, totalRead, fileSize);
                }
            } catch (IOException ioException) {
                // I/O errors are rethrown so OkHttp fails the call; any other exception stops the
                // copy without a report.
                throw ioException;
            } catch (Exception ignored) {
            } finally {
                // The file source is closed whether or not the copy finished.
                if (source != null) {
                    Util.closeQuietly(source);
                }
            }
        }
    }


}
