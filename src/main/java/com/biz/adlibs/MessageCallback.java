package com.biz.adlibs;

/**
 * A single-method callback that receives one message string per call.
 */
public interface MessageCallback {
    void onMessage(String message);
}
