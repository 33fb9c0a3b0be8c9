package com.dorrerix.base.utils;

public class MultipartHttpEntity {

    /**
     * Maps a file name's extension to a content type; anything unlisted gets
     * application/octet-stream. A null name throws on toLowerCase.
     */
    public static String parseContentType(String fileName) {
        String result = "application/octet-stream";
        // Lowercasing first lets "PHOTO.JPG" match ".jpg".
        String tmp = fileName.toLowerCase();
        if (tmp.endsWith(".jpg")) {
            result = "image/jpg";
        } else if (tmp.endsWith(".png")) {
            result = "image/png";
        } else if (tmp.endsWith(".jpeg")) {
            result = "image/jpeg";
        } else if (tmp.endsWith(".gif")) {
            result = "image/gif";
        } else if (tmp.endsWith(".bmp")) {
            result = "image/bmp";
        } else if (tmp.endsWith(".mp3")) {
            result = "audio/mp3";
        } else if (tmp.endsWith(".mp4")) {
            result = "audio/mp4";
        } else if (tmp.endsWith(".m4a")) {
            result = "audio/m4a";
        } else if (tmp.endsWith(".log")) {
            result = "file/log";
        } else if (tmp.endsWith(".zip")) {
            result = "application/zip";
         } else if (tmp.endsWith(".webp")) {
            result = "image/webp";
        }
        return result;
    }
}
