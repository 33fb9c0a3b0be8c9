/*
 * Parses the signing endpoint's JSON, whose fields sit under a "data" object, into final values
 * that the adapters send as form parts and use as the upload host.
 */
package com.dorrerix.sdk.uploader;

import org.json.JSONException;
import org.json.JSONObject;

final class _SignResult {
    final String accessId;
    final String policy;
    final String signature;
    final String callback;
    final long expire;
    final String dir;
    final String host;
    final String key;

    private _SignResult(String resultJson) throws JSONException {
        JSONObject jsonObject = new JSONObject(resultJson);
        JSONObject data = jsonObject.optJSONObject("data");
        accessId = data.optString("accessId");
        policy = data.optString("policy");
        signature = data.optString("signature");
        callback = data.optString("callback");
        expire = data.optLong("expire");
        dir = data.optString("dir");
        host = data.optString("host");
        key = data.optString("key");
    }

    /**
     * Returns null for invalid JSON or a missing "data" object, since a null data makes the reads
     * throw. Missing keys inside data become "" or 0; for example, {"data":{"host":"h"}} gives
     * host "h" and expire 0.
     */
    static _SignResult parse(String resultJson) {
        _SignResult signResult = null;
        try {
            signResult = new _SignResult(resultJson);
        } catch (Exception ignored) {
        }
        return signResult;
    }
}
