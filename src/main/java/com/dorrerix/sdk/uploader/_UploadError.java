/*
 * Reads the code and message from an upload response body shaped as
 * {"error":{"code":...,"message":...}}.
 */
package com.dorrerix.sdk.uploader;

import org.json.JSONException;
import org.json.JSONObject;

final class _UploadError {
    int code;
    String message;

    _UploadError(String callbackError) {
        try {
            JSONObject errorJSON = new JSONObject(callbackError);
            JSONObject jsonObject = errorJSON.optJSONObject("error");
            // Without an "error" object the fields fall back to code 0 and message ""; only
            // unparsable JSON yields -1.
            if (jsonObject == null) {
                jsonObject = new JSONObject();
            }
            code = jsonObject.optInt("code");
            message = jsonObject.optString("message");
        } catch (JSONException e) {
            e.printStackTrace();
            code = -1;
            message = "Upload result parse Error!";
        }
    }
}
