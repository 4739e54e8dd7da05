/*
 * Sends a GET request. Params from ParamsRequest are appended to url as a query string, headers
 * and tag are copied into a request builder, and the request is enqueued on the client with the
 * callback wrapped in OkCallback. Any exception while building is logged and reported to
 * callback.onFailure with code 0 instead of being thrown.
 */
package com.biz.adlibs;

import android.net.Uri;

import java.util.Map;

public class GetRequest extends ParamsRequest<GetRequest> {

    public GetRequest(com.tsy.sdk.myokhttp.lllllllllllliiiiOllllllllllllllllllllllllo client) {
        super(client);
    }

    /**
     * Example: "/p" with {a=1, b=2} gives "/p?a=1&b=2"; pair order follows the map's iteration
     * order. Keys and values are percent-encoded, so {q=a b} gives "/p?q=a%20b".
     */
    private String buildUrlWithParams(String url, Map<String, String> params) {

        StringBuilder builder = new StringBuilder();
        builder.append(url+"?");
        if (params != null && !params.isEmpty()) {
            for (String key : params.keySet()) {
                builder.append(Uri.encode(key));
                builder.append("=");
                builder.append(Uri.encode(params.get(key)));
                builder.append("&");
            }
        }
        // drops the trailing "&", or the "?" when there are no params
        return builder.deleteCharAt(builder.length() - 1).toString();


    }

    public void enqueue(HttpCallback callback) {

        try {
            // Thrown only to reach the catch below, so an empty url ends in onFailure(0, "url can
            // not be null !").
            if (url == null || url.length() == 0) {
                throw new IllegalArgumentException("url can not be null !");
            }

            if (params != null && params.size() > 0) {
                // Replaces the url field with the full URL, so a second enqueue on the same object
                // appends the params again.
                url = buildUrlWithParams(url, params);
            }

            okhttp3.lllllliiOllllllii0OO.lllllllllllliiiiOllllllllllllllllllllllllo reqBuilder = new okhttp3.lllllliiOllllllii0OO.lllllllllllliiiiOllllllllllllllllllllllllo();
            reqBuilder.llllllii0OlllllllllllliiiiOoO(url);
            reqBuilder.llllllii0Olllllllllllliiii0o0();
            addHeaders(reqBuilder, headers);

            if (tag != null) {
                reqBuilder.llllllii0OlllllllllllliiiiOo(tag);
            }

            okhttp3.lllllliiOllllllii0OO request = reqBuilder.llllllii0Olllllllllllliiii0Oo();
            client.llllllii0Olllllllllllliiii0Oo().lllllllllllliiiiOllllllllllllllllllllllllo(request).llllllii0OlllllllllllliiiiOo0(new OkCallback(callback));

        } catch (Exception e) {
            OkHttpLog.logError("Get enqueue error:"+e.getMessage());
            // Code 0 marks a failure raised before any response exists.
            callback.onFailure(0, e.getMessage());
        }
    }


}
