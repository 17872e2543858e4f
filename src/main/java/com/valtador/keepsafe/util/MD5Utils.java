/*
 * Turns a string into its lowercase hexadecimal MD5 digest, 32 characters long, and returns null
 * for null or empty input.
 */
package com.valtador.keepsafe.util;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {


    /**
     * 获取字符串的md5值
     *
     * @param string 被 md5 的字符串
     * @return md5值 如果是null或者空字符串,直接返回 null
     */
    public static String toMd5(String string) {
        String result;
        if (TextUtils.isEmpty(string)) {
            result = null;
        } else {
            MessageDigest md5;
            try {
                md5 = MessageDigest.getInstance("MD5");
                // getBytes() uses the platform default charset, so the digest of non-ASCII text
                // depends on that charset.
                byte[] bytes = md5.digest(string.getBytes());
                StringBuilder builder = new StringBuilder(bytes.length * 2);
                for (byte b : bytes) {
                    // Byte values below 0x10 get a leading zero so each byte gives exactly two
                    // digits, e.g. 0x0a becomes "0a" rather than "a".
                    if ((b & 0xFF) < 0x10) {
                        builder.append("0");
                    }
                    builder.append(Integer.toHexString(b & 0xFF));
                }
                result = builder.toString();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                // If MD5 is unavailable, the input itself is returned unhashed.
                result = string;
            }
        }
        return result;
    }

}
