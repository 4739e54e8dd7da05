/*
 * Android platform variant for API 29 and later that configures TLS sockets through public SSL
 * APIs. buildIfSupported creates it only when the conscrypt parameters class loads,
 * configureProtocols turns on session tickets and sets the ALPN protocol list, and
 * getSelectedProtocol reads back the negotiated protocol.
 */
package com.biz.adlibs;

import android.annotation.SuppressLint;
import android.net.ssl.SSLSockets;

import java.io.IOException;
import java.util.List;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;

import okhttp3.Protocol;

@SuppressLint("NewApi")
class Api29Platform extends PlatformBase {


    Api29Platform(Class<?> sslParametersClass) {
        super(sslParametersClass, null, null, null, null);
    }

    private void enableSessionTickets(SSLSocket socket) {
        if (SSLSockets.isSupportedSocket(socket)) {
            SSLSockets.setUseSessionTickets(socket, true);
        }

    }

    /**
     * Returns null when not on Android, when the SDK level is below 29, or when the class lookup
     * throws ClassNotFoundException.
     */
    public static TlsPlatform buildIfSupported() {
        if (!TlsPlatform.isAndroid()) {
            return null;
        }

        try {
            if (getSdkInt() >= 29) {
                Class<?> sslParametersClass = Class
                        .forName("com.android.org.conscrypt.SSLParametersImpl");
                return new Api29Platform(sslParametersClass);
            }
        } catch (ClassNotFoundException ignored) {
        }

        return null;
    }

    @SuppressLint("NewApi")
    @Override
    public void configureProtocols(SSLSocket socket, String hostname, List<Protocol> protocols) throws IOException {
        try {
            enableSessionTickets(socket);
            SSLParameters sslParameters = socket.getSSLParameters();
            sslParameters.setApplicationProtocols(TlsPlatform.toProtocolNames(protocols).toArray(new String[0]));
            socket.setSSLParameters(sslParameters);
        } catch (IllegalArgumentException e) {
            throw new IOException("Android internal error", e);
        }
    }

    @Override
    public String getSelectedProtocol(SSLSocket socket) {
        String alpnResult = socket.getApplicationProtocol();
        // Both null (not yet known) and an empty string (none negotiated) are reported as null.
        if (alpnResult != null && !alpnResult.isEmpty()) {
            return alpnResult;
        }
        return null;
    }
}
