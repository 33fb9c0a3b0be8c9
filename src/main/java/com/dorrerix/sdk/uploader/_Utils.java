/*
 * Maps a path's extension to a MIME type through Android's MimeTypeMap, falling back to
 * application/octet-stream when no type is found, for example for a path with no extension.
 */
package com.dorrerix.sdk.uploader;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

final class _Utils {

    private _Utils() {
    }

    static String getMimeType(String path) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(path);
        String filetype = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        return TextUtils.isEmpty(filetype) ? "application/octet-stream" : filetype;
    }
}
