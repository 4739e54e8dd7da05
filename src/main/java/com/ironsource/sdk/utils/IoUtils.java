/*
 * Closes streams while discarding IOException, so cleanup code need not catch it.
 */
package com.ironsource.sdk.utils;

import java.io.Closeable;
import java.io.IOException;

public class IoUtils {

    /**
     * close stream
     * @param closeables
     */
    public static void closeAll(Closeable ... closeables) {
        // A null array does nothing; null elements are skipped, and one close throwing IOException
        // does not stop the rest from closing.
        if (closeables == null) {
            return ;
        }
        for (Closeable closeable : closeables) {
            closeQuietly(closeable);
        }
    }


    /**
     * close stream
     * @param closeable
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // ignored
            }
        }
    }


}
