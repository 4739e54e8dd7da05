/*
 * Listener contract for an on/off check, keyed result codes, and a reset.
 */
package com.biz.adlibs;

public interface AdStateListener {
    boolean isEnabled();

    void setState(String key, int resultCode);

    void clearState();
}
