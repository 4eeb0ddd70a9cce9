package com.renbera.util.codec;

/**
 * Writes bytes as lowercase hex digits, two per byte.
 */
public class HexEncoder {

    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    public String encode(byte[] data) {
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            sb.append(DIGITS[(b >> 4) & 0x0f]);
            sb.append(DIGITS[b & 0x0f]);
        }
        return sb.toString();
    }
}
