/*
 * Implements CryptoCipher with plain Base64: encrypt encodes the plaintext bytes and decrypt
 * decodes them back, and neither direction uses the key argument.
 */
package com.biz.adlibs;

public class Base64Cipher implements CryptoCipher {
    @Override
    public String encrypt(String keyString, String plaintext) throws Exception {
        // getBytes uses the platform default charset, and the DEFAULT flag wraps long output with
        // line breaks.
        return encodeBase64(plaintext.getBytes());
    }

    String encodeBase64(byte[] bytes) {
        return android.util.Base64.encodeToString(bytes, android.util.Base64.DEFAULT);
    }

    byte[] decodeBase64(String encodedString) {
        return android.util.Base64.decode(encodedString, android.util.Base64.DEFAULT);
    }

    @Override
    public String decrypt(String keyString, String ciphertext) throws Exception {
        return new String(decodeBase64(ciphertext));
    }

    @Override
    public boolean init() {
        // No setup is needed, so init always reports success.
        return true;
    }
}
