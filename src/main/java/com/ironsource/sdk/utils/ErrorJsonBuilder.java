/*
 * Builds a JSON object holding an error message and an ad view id under two fixed keys, so callers
 * can report errors in one shape.
 */
package com.ironsource.sdk.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorJsonBuilder {
    public static JSONObject buildErrorJson(String errMsg, String adViewId) {
        JSONObject errMsgJson = new JSONObject();
        try {
            errMsgJson.put("errMsg", errMsg);
            errMsgJson.put("adViewId", adViewId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return errMsgJson;
    }
}
