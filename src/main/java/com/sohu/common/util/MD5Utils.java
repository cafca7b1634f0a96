/*
 * Computes the MD5 of a string's UTF-8 bytes as 32 hex digits, in lowercase or uppercase, and
 * returns null for null input or any failure.
 */
package com.sohu.common.util;

import java.security.MessageDigest;

public class MD5Utils {

    public static String crypt(String str) {
        String md5 = getMD5Lower(str);
        return md5 == null ? null : md5.toUpperCase();
    }

    public static String getMD5Lower(String str) {
        if (str == null) {
            return null;
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] b = md.digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < b.length; i++) {
                // Masking with 0xFF treats the byte as unsigned, so negative bytes do not turn
                // into long ffffff.. strings.
                String hex = Integer.toHexString(b[i] & 0xFF);
                // Single-digit values get a leading zero so every byte is two characters, so 0x0A
                // becomes 0a.
                if (hex.length() == 1) {
                    sb.append('0');
                }
                sb.append(hex);
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
