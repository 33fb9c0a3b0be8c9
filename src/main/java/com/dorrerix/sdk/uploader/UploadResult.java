package com.dorrerix.sdk.uploader;

import org.json.JSONObject;

/**
 * The upload callback's answer: the stored file's uuid and url, read from "data" (or from the
 * top level when there is no "data" object).
 */
public final class UploadResult {
    private final String uuid;
    private final String url;

    private UploadResult(String uuid, String url) {
        this.uuid = uuid;
        this.url = url;
    }

    public String getUuid() {
        return uuid;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Returns null when the text is not JSON or holds no uuid (an error answer).
     */
    static UploadResult parse(String resultJson) {
        try {
            JSONObject jsonObject = new JSONObject(resultJson);
            JSONObject data = jsonObject.optJSONObject("data");
            if (data == null) {
                data = jsonObject;
            }
            String uuid = data.optString("uuid");
            if (uuid.isEmpty()) {
                return null;
            }
            return new UploadResult(uuid, data.optString("url"));
        } catch (Exception ignored) {
            return null;
        }
    }
}
