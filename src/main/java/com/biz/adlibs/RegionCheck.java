/*
 * Volatile, so a value set on the callback's thread is seen by other threads. It is never stored,
 * so each process starts with false.
 */
package com.biz.adlibs;

/**
 * Region state of this run; the attribution callback tells it whether the install came from an ad network.
 */
public class RegionCheck {
    private static volatile boolean attributed;

    public static void setAttributed(boolean attributed) {
        RegionCheck.attributed = attributed;
    }

    public static boolean isAttributed() {
        return attributed;
    }
}
