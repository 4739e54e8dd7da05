/*
 * Writes a string's bytes to a stream in the charset chosen by CharsetUtils.orDefault. A null
 * string writes nothing, and the stream is left open.
 */
package com.ironsource.sdk.utils;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

public class StringStreamWriter {
    public static void writeString(String data, OutputStream output, Charset encoding) throws IOException {
        if (data != null) {
            output.write(data.getBytes(CharsetUtils.orDefault(encoding)));
        }
    }
}
