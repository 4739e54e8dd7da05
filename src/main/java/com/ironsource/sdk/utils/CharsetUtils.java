package com.ironsource.sdk.utils;

import java.nio.charset.Charset;

public class CharsetUtils {


    @Deprecated
    public static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * default charset is {@link Charset#defaultCharset()}
     *
     * @param charset
     * @return
     */
    public static Charset orDefault(Charset charset) {
        // Null falls back to the platform default charset, which can differ between systems.
        return charset == null ? Charset.defaultCharset() : charset;
    }
}
