/*
 * Maps a file name to a MIME content type string by matching its lowercased extension against a
 * fixed list, falling back to a generic binary type when nothing matches.
 */
package com.dorrerix.base.utils;

public class MultipartHttpEntity {

    /**
     * Requires a non-null name, since toLowerCase is called on it unconditionally; a name with no
     * listed suffix, such as "notes.txt" or "README", keeps the octet-stream default.
     */
    public static String parseContentType(String fileName) {
        String result = "application/octet-stream";
        // Lowercasing first makes the suffix match case-insensitive, so "Photo.JPG" yields
        // image/jpg.
        String lowerName = fileName.toLowerCase();
        if (lowerName.endsWith(".jpg")) {
            result = "image/jpg";
        } else if (lowerName.endsWith(".png")) {
            result = "image/png";
        } else if (lowerName.endsWith(".jpeg")) {
            result = "image/jpeg";
        } else if (lowerName.endsWith(".gif")) {
            result = "image/gif";
        } else if (lowerName.endsWith(".bmp")) {
            result = "image/bmp";
        } else if (lowerName.endsWith(".mp3")) {
            result = "audio/mp3";
        } else if (lowerName.endsWith(".mp4")) {
            result = "audio/mp4";
        } else if (lowerName.endsWith(".m4a")) {
            result = "audio/m4a";
        } else if (lowerName.endsWith(".log")) {
            result = "file/log";
        } else if (lowerName.endsWith(".zip")) {
            result = "application/zip";
         } else if (lowerName.endsWith(".webp")) {
            result = "image/webp";
        }
        return result;
    }
}
