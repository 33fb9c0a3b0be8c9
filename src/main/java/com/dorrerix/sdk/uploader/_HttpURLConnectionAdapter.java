/*
 * Uploads one file per enqueue call with the kevinsawicki HttpRequest library, blocking the
 * calling thread. A GET to the request URI fetches signing data. That data is parsed and sent as
 * multipart form fields, with the file and its metadata, to the host the signing step returned.
 * Progress, success and errors go to the listener given to init, which must run before enqueue.
 * The request of the current step is kept per upload id in a concurrent map that the cancel
 * methods edit.
 */
package com.dorrerix.sdk.uploader;

import android.util.Pair;

import com.github.kevinsawicki.http.HttpRequest;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class _HttpURLConnectionAdapter implements _IUploader {

    static final String CLAZZ = "com.github.kevinsawicki.http.HttpRequest";
    private UploadConfig mUploadConfig;
    private UploadListener mUploadListener;

    /**
     * Holds, per upload id, the HttpRequest of the current step, sign then upload; the entry is
     * removed at the end of enqueue.
     */
    private Map<String, HttpRequest> mCallMap = new ConcurrentHashMap<>();

    @Override
    public void init(UploadConfig config, UploadListener listener) {
        this.mUploadConfig = config;
        this.mUploadListener = listener;
    }

    @Override
    public void enqueue(final Request request) {
        // The file's UUID is the id used for every listener callback and map entry.
        final String id = request.getUploadFile().getUUID();

        mUploadListener.onStarted(id);

        _SignResult signResult = null;

        try {
            String url = request.getUri().toString();
            // Connect and read timeouts come from the config and are applied as milliseconds on
            // the underlying connection.
            HttpRequest signRequest = HttpRequest.get(url)
                    .connectTimeout(mUploadConfig.getConnectTimeout())
                    .readTimeout(mUploadConfig.getReadTimeout());

            // The header pairs are raw, so each side is cast to String.
            for (Pair header : request.getRequestHeaders()) {
                signRequest.header((String) header.first, (String) header.second);
            }
            mCallMap.put(id, signRequest);

            // ok() sends the GET and is true only for status 200; otherwise, or when the body
            // doesn't parse, signResult stays null and the upload stops with "Sign failed!".
            if (signRequest.ok()) {
                signResult = _SignResult.parse(signRequest.body());
            }

            if (signResult == null) {
                mUploadListener.onError(id, -1, "Sign failed!");
                mCallMap.remove(id);
                return;
            }
            mCallMap.remove(id);

            UploadFile uploadFile = request.getUploadFile();

            // The POST goes to the host taken from the signing response, with the five signing
            // values as the first form parts.
            HttpRequest uploadRequest = HttpRequest.post(signResult.host)
                    .connectTimeout(mUploadConfig.getConnectTimeout())
                    .readTimeout(mUploadConfig.getReadTimeout());
            uploadRequest.part("OSSAccessKeyId", signResult.accessId);
            uploadRequest.part("policy", signResult.policy);
            uploadRequest.part("Signature", signResult.signature);
            uploadRequest.part("callback", signResult.callback);
            uploadRequest.part("key", signResult.key);
            // === custom info ===
            uploadRequest.part("x:uuid", uploadFile.getUUID());
            uploadRequest.part("x:biz", uploadFile.mBizName);
            uploadRequest.part("x:type", uploadFile.mMediaType);
            uploadRequest.part("x:original-filename", uploadFile.mFileName);
            uploadRequest.part("x:encryption-key", uploadFile.mEncryptionKey);
            // Only voice files carry a duration and only images carry width and height; here the
            // image size is sent even when it is zero.
            if (uploadFile instanceof UploadFile.Voice) {
                uploadRequest.part("x:duration", ((UploadFile.Voice) uploadFile).mDuration);
            }
            if (uploadFile instanceof UploadFile.Image) {
                UploadFile.Image image = (UploadFile.Image)uploadFile;
                uploadRequest.part("x:image-width", image.mWidth);
                uploadRequest.part("x:image-height", image.mHeight);
            }

            try {
                // If the file cannot be opened, the stack trace is printed and the form goes out
                // without a file part.
                FileInputStream fileInputStream = new FileInputStream(uploadFile.mSourceFile );
                long fileSize = uploadFile.mSourceFile.length();

                // The stream is wrapped so each read reports progress against the file length in
                // bytes.
                uploadRequest.part("file", new ProcessInputStream(id, fileInputStream, (int)fileSize));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            // This ok() call sends the multipart POST; the later ok() and body() calls read the
            // response of that same connection.
            if (uploadRequest.ok()) {
                System.out.println("Status was updated");
            }
            mCallMap.put(id, uploadRequest);

            // A 200 whose body parses as an UploadResult is a success; a 200 body that doesn't
            // parse is read as an error object for its code and message; any other status reports
            // -1.
            if (uploadRequest.ok()) {
                String uploadResultJson = uploadRequest.body();
                UploadResult uploadResult = UploadResult.parse(uploadResultJson);
                if (uploadResult == null) {
                    _UploadError error = new _UploadError(uploadResultJson);
                    mUploadListener.onError(id, error.code, error.message);
                } else {
                    mUploadListener.onSuccess(id, uploadResult);
                }
            } else {
                mUploadListener.onError(id, -1, "Upload failed!");
            }
        } catch (HttpRequest.HttpRequestException e) {
            // HttpRequest throws this unchecked on an unreachable network or a timeout, in the sign
            // GET or the upload POST.
            mUploadListener.onError(id, -1, e.getMessage());
        }
        mCallMap.remove(id);
    }

    /**
     * Buffered file stream that counts bytes as the form body is written. For example, reads of
     * 8192 and then 4096 bytes report 8192 and then 12288 out of the size.
     */
    public class ProcessInputStream extends BufferedInputStream {
        private String id;
        private int size;
        private int bytesRead = 0;

        public ProcessInputStream(String id, InputStream inputStream, int size) {
            super(inputStream, MAX_BUFFER_SIZE);
            this.id = id;
            this.size = size;
        }

        @Override
        public synchronized int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
            // Only positive counts are added, so the -1 at end of stream reports nothing.
            int readSize = super.read(buffer, byteOffset, byteCount);
            if (readSize > 0) {
                bytesRead += readSize;
                mUploadListener.onProgress(id, bytesRead, size);
            }
            return readSize;
        }
    }

    @Override
    public void cancel(String uploadId) {
        // Drops the tracked request for the id; no listener callback is made here.
        mCallMap.remove(uploadId);
    }

    @Override
    public void cancelAll() {
        // Empties the tracking map without calling the listener.
        mCallMap.clear();
    }

    @Override
    public void release() {
    }

}
