package com.app.bombom.bigpay.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digest of passwords and security codes before they are sent to the server.
 */
public class Md5Helper {

    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    private static Md5Helper instance;

    private Md5Helper() {
    }

    /**
     * Callers use both Md5Helper.md5(...) and Md5Helper.getInstance().md5(...); md5 is static, so
     * both reach the same code.
     */
    public static synchronized Md5Helper getInstance() {
        if (instance == null) {
            instance = new Md5Helper();
        }
        return instance;
    }

    /**
     * Returns the MD5 of the UTF-8 bytes of text as 32 lower-case hex characters. text must not
     * be null.
     */
    public static String md5(String text) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // Every Java and Android runtime provides MD5.
            throw new IllegalStateException(e);
        }
        byte[] hash = digest.digest(text.getBytes(Charset.forName("UTF-8")));

        char[] hex = new char[hash.length * 2];
        for (int i = 0; i < hash.length; i++) {
            int b = hash[i] & 0xff;
            hex[i * 2] = HEX_DIGITS[b >>> 4];
            hex[i * 2 + 1] = HEX_DIGITS[b & 0x0f];
        }
        return new String(hex);
    }
}
