package com.renbera.util;

import android.util.Base64;

import com.brivetec.yyfenqi.base.ActivityStack;
import com.renbera.util.codec.HexEncoder;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encodes values (passwords, device ids, signs) before they are sent or used as names. The app
 * never reads the results back, so there is no decoding side.
 */
public class CodecUtil {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * One-way encoding: SHA-256 of the UTF-8 bytes as 64 lowercase hex digits, so the result is
     * safe in file names and headers. A null input is treated as "".
     */
    public static String encode(String text) {
        return new HexEncoder().encode(sha256(text == null ? "" : text));
    }

    /**
     * AES/CBC/PKCS5Padding encryption of the UTF-8 bytes. The 128-bit key is taken from the
     * SHA-256 of the "r_s" value the server last sent (stored under APP_RS_KEY, as for the
     * request sign). A random IV is put in front of the cipher text and the whole is returned
     * as Base64 without line breaks.
     */
    public static String encrypt(String text) {
        if (text == null) {
            text = "";
        }
        try {
            String rs = PrefsHelper.getString(ActivityStack.getApplication(), "APP_RS_KEY", "");
            SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(sha256(rs), 16), "AES");
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(text.getBytes(UTF8));
            byte[] out = new byte[iv.length + encrypted.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // AES/CBC/PKCS5Padding is available on every Java and Android platform
            throw new IllegalStateException(e);
        }
    }

    private static byte[] sha256(String text) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(text.getBytes(UTF8));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
