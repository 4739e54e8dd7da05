/*
 * An OkHttp response body built from a media type string, a length and an already open source,
 * each returned as stored. The type string is parsed only when contentType is called, and a null
 * string yields a null type.
 */
package com.biz.adlibs;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.BufferedSource;

public final class ResponseBodyData extends ResponseBody {
    private final String mediaType;
    private final long length;
    private final BufferedSource source;

    public ResponseBodyData(String mediaType, long length, BufferedSource source) {
        this.mediaType = mediaType;
        this.length = length;
        this.source = source;
    }

    @Override
    public long contentLength() {
        return length;
    }

    @Override
    public MediaType contentType() {
        return (mediaType == null) ? null : MediaType.llllllii0Olllllllllllliiii0o(mediaType);
    }

    @Override
    public BufferedSource source() {
        return source;
    }
}
