/*
 * Hashes a string's UTF-8 bytes with a named MessageDigest algorithm and writes each digest byte
 * as two lower-case hex digits, so SHA-1 gives 40 characters and SHA-256 gives 64. Exceptions for
 * an unknown algorithm or encoding pass to the caller.
 */
package com.talletor.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA digests as lower-case hex text.
 */
public class AeSimpleSHA {

    private static String convertToHex(byte[] data) {
        StringBuilder buf = new StringBuilder();
        for (byte b : data) {
            // The shift and the masks keep one nibble each and drop sign extension: byte -1 gives
            // "ff", and byte 10 gives "0a" with its leading zero.
            buf.append(Character.forDigit((b >> 4) & 0xF, 16));
            buf.append(Character.forDigit(b & 0xF, 16));
        }
        return buf.toString();
    }

    private static String digest(String algorithm, String text) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        MessageDigest md = MessageDigest.getInstance(algorithm);
        md.update(text.getBytes("UTF-8"), 0, text.getBytes("UTF-8").length);
        return convertToHex(md.digest());
    }

    public static String SHA1(String text) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        return digest("SHA-1", text);
    }

    /**
     * SHA-2 with a 256 bit digest.
     */
    public static String SHA2(String text) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        return digest("SHA-256", text);
    }
}
