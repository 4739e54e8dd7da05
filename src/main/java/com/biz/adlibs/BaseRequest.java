/*
 * Shared base for HTTP request builders holding the client, url, headers and tag; the self type T
 * lets setUrl return the concrete subclass so calls can be chained.
 */
package com.biz.adlibs;

import java.util.Map;

public abstract class BaseRequest<T extends BaseRequest> {
    protected com.tsy.sdk.myokhttp.lllllllllllliiiiOllllllllllllllllllllllllo client;

    protected String url;

    protected Map<String, String> headers;

    protected Object tag;

    public BaseRequest(com.tsy.sdk.myokhttp.lllllllllllliiiiOllllllllllllllllllllllllo client) {
        this.client = client;
    }

    public T setUrl(String url) {
        this.url = url;

        return (T) this;
    }

    /**
     * Returns without touching builder when headers is null or empty; otherwise copies each entry
     * into a fresh header builder and passes its result to builder.
     */
    protected void addHeaders(okhttp3.lllllliiOllllllii0OO.lllllllllllliiiiOllllllllllllllllllllllllo builder, Map<String, String> headers) {
        okhttp3.lllllliiOllllllii0O0OO.lllllllllllliiiiOllllllllllllllllllllllllo headerbuilder = new okhttp3.lllllliiOllllllii0O0OO.lllllllllllliiiiOllllllllllllllllllllllllo();
        if (headers == null || headers.isEmpty()) return;

        for (String key : headers.keySet()) {
            headerbuilder.lllllllllllliiiiOllllllllllllllllllllllllo(key, headers.get(key));
        }

        builder.llllllii0Olllllllllllliiii0oO(headerbuilder.llllllii0Olllllllllllliiii0o());
    }
}
