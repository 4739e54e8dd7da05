/*
 * Decrypts hex-encoded AES ciphertext into a String, using the bytes of a 16-character key as the
 * AES key.
 */
package com.biz.adlibs;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesUtil {

    public static byte[] hexToBytes(String data) {
        // 16进制字符串转字节数组
        if (data == null){
          return null;
        }
        int length = data.length();
        if (length % 2 == 1){
          return null;
        }
        byte[] result = new byte[length / 2];
        // Each output byte comes from two hex digits, e.g. "0aff" gives {10, -1}; a non-hex pair
        // makes parseInt throw NumberFormatException.
        for (int i = 0; i != length / 2; i++) {
            result[i] = (byte) Integer.parseInt(data.substring(i * 2,i * 2+2),16);
        }
        return result;
    }

    public static String decryptAes(String encodeData,String key) throws Exception {
        // 解密
        if (key == null || key.length() != 16) {
            throw (new Exception("key不满足条件"));
        }
        byte[] keyBytes = key.getBytes();
        SecretKeySpec skeySpec = new SecretKeySpec(keyBytes, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, skeySpec);
        byte[] decrypted = cipher.doFinal(hexToBytes(encodeData));
        return new String(decrypted);
    }
}
