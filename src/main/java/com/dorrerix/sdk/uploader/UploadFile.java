/*
 * Describes a file to upload and its metadata. One of three factories fixes the media kind on a
 * Builder, and build() then returns a plain UploadFile, an Image carrying width and height, or a
 * Voice carrying a duration. The UploadFile constructor fills unset fields with defaults when
 * build() runs: the name from the file, the MIME type from the path, an empty encryption key and a
 * random UUID. So each build() of a builder whose UUID is null produces a different id.
 */
package com.dorrerix.sdk.uploader;

import java.io.File;

/**
 * A file to upload and the custom fields sent with it. Built with {@link Builder}.
 */
public class UploadFile {
    static final int TYPE_OTHER = 0;
    static final int TYPE_IMAGE = 1;
    static final int TYPE_VOICE = 2;

    final File mSourceFile;
    final String mBizName;
    final int mMediaType;
    final String mFileName;
    final String mMimeType;
    final String mEncryptionKey;
    private final String mUUID;
    private final String mGroup;

    /**
     * The media type comes from the caller rather than the builder, so each subclass passes its
     * own constant.
     */
    UploadFile(Builder builder, int mediaType) {
        mSourceFile = builder.mSourceFile;
        mBizName = builder.mBizName;
        mMediaType = mediaType;
        // A null name falls back to the file's last path segment, e.g. /sdcard/a/b.jpg gives
        // b.jpg. This and the MIME lookup below read mSourceFile, so the source file must be
        // non-null unless both the name and the MIME type are set.
        mFileName = builder.mFileName != null ? builder.mFileName : builder.mSourceFile.getName();
        mMimeType = builder.mimeType != null ? builder.mimeType : _Utils.getMimeType(builder.mSourceFile.getPath());
        // An unset key becomes an empty string, so mEncryptionKey is never null.
        mEncryptionKey = builder.mEncryptionKey != null ? builder.mEncryptionKey : "";
        // This UUID is the id that UploadListener events are keyed by. Setting it on the builder
        // lets the caller know the id before the upload starts.
        mUUID = builder.UUID != null ? builder.UUID : java.util.UUID.randomUUID().toString();
        mGroup = builder.group;
    }

    public String getUUID() {
        return mUUID;
    }

    public String getGroup() {
        return mGroup;
    }

    public static class Image extends UploadFile {
        final int mWidth;
        final int mHeight;

        Image(Builder builder) {
            super(builder, TYPE_IMAGE);
            mWidth = builder.mWidth;
            mHeight = builder.mHeight;
        }
    }

    public static class Voice extends UploadFile {
        final long mDuration;

        Voice(Builder builder) {
            super(builder, TYPE_VOICE);
            mDuration = builder.mDuration;
        }
    }

    public static final class Builder {
        private final File mSourceFile;
        private final String mBizName;
        /**
         * Set only by the factory, and read by build() to choose the subclass.
         */
        private final int mMediaType;
        private int mWidth;
        private int mHeight;
        private long mDuration;
        private String mFileName;
        private String mEncryptionKey;

        /** Upload id; a random UUID when left null. */
        public String UUID;
        /** Storage group sent with the sign request, none when null. */
        public String group;
        /** MIME type; found from the file extension when left null. */
        public String mimeType;

        private Builder(File sourceFile, String bizName, int mediaType) {
            mSourceFile = sourceFile;
            mBizName = bizName;
            mMediaType = mediaType;
        }

        public static Builder newOther(File sourceFile, String bizName) {
            return new Builder(sourceFile, bizName, TYPE_OTHER);
        }

        /**
         * Width and height are set only here, so only an Image ever carries them.
         */
        public static Builder newImage(File sourceFile, String bizName, int width, int height) {
            Builder builder = new Builder(sourceFile, bizName, TYPE_IMAGE);
            builder.mWidth = width;
            builder.mHeight = height;
            return builder;
        }

        public static Builder newVoice(File sourceFile, String bizName, long duration) {
            Builder builder = new Builder(sourceFile, bizName, TYPE_VOICE);
            builder.mDuration = duration;
            return builder;
        }

        public Builder setFileName(String fileName) {
            mFileName = fileName;
            return this;
        }

        public Builder setMimeType(String mimeType) {
            this.mimeType = mimeType;
            return this;
        }

        public Builder setEncryptionKey(String encryptionKey) {
            mEncryptionKey = encryptionKey;
            return this;
        }

        public UploadFile build() {
            // Only TYPE_IMAGE and TYPE_VOICE have subclasses; any other value builds a base
            // UploadFile tagged TYPE_OTHER.
            switch (mMediaType) {
                case TYPE_IMAGE:
                    return new Image(this);
                case TYPE_VOICE:
                    return new Voice(this);
                default:
                    return new UploadFile(this, TYPE_OTHER);
            }
        }
    }
}
