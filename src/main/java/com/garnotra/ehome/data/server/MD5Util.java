/*
 * Computes the MD5 digest of a string's UTF-8 bytes and writes it out as hex text; one static
 * method and no state.
 */
package com.garnotra.ehome.data.server;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要，给请求签名用。
 */
public class MD5Util {

    /**
     * 返回 UTF-8 字节的 MD5，32 位小写十六进制。
     */
    public static String getMD5(String source) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(source.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder(32);
            for (byte b : digest) {
                // Each of the 16 digest bytes yields two lowercase digits, high nibble first;
                // masking with 0xf undoes sign extension, e.g. byte -93 (0xA3) gives 'a' then '3'.
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
