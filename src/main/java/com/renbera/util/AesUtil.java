/*
 * Provides AES on byte arrays and on streamed files, with keys passed as hex strings.
 * generateKeyHex makes a 128-bit key and returns it through bytesToHex. encrypt, decrypt and the
 * file methods turn a key string back into bytes through deriveKey and hexToBytes, then build a
 * Cipher for "AES". The same hex string must be used to encrypt and to decrypt for the data to
 * round-trip.
 */
package com.renbera.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.security.Key;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加解密
 */
public class AesUtil {
    private static final int KEY_SIZE = 128;
    private static final String ALGORITHM = "AES";
    /**
     * Chunk size for the streaming copy loops; the output does not depend on it.
     */
    private static final int BUFFER_SIZE = 1024;

    /**
     * 随机生成AES密钥
     */
    public static String generateRandomKey() throws Exception {
        return generateKeyHex((String) null);
    }

    /**
     * 使用指定密码生成AES密钥
     */
    public static String generateKeyHex(String password) throws Exception {

        KeyGenerator keygen = KeyGenerator.getInstance(ALGORITHM);
        SecureRandom random;
        // A non-empty password seeds the SecureRandom. Null or "" uses default seeding, which
        // generateRandomKey relies on by passing null.
        if (password != null && !"".equals(password)) {
            // 使用指定密码，初始化密钥生成器
            random = new SecureRandom(password.getBytes());
        } else {
            // 初始化密钥生成器
            random = new SecureRandom();
        }
        // 128 bits gives 16 key bytes, so the returned hex string is 32 uppercase characters.
        keygen.init(KEY_SIZE, random);
        //生成AES密钥
        SecretKey key = keygen.generateKey();
        // 获取二进制密钥编码形式
        byte[] raw = key.getEncoded();
        return bytesToHex(raw);
    }

    /**
     * AES加密
     */
    public static byte[] encrypt(byte[] source, String secretKey) throws Exception {
        // 生成AES密钥
        Key key = deriveKey(secretKey);

        //指定加密算法,生成秘钥对象
        SecretKeySpec keySpec = new SecretKeySpec(key.getEncoded(), ALGORITHM);
        // 获取Cipher实例
        Cipher cipher = Cipher.getInstance(ALGORITHM);
        // 初始化
        cipher.init(Cipher.ENCRYPT_MODE, keySpec);
        // 加密字节数组
        return cipher.doFinal(source);
    }

    /**
     * AES加密,支持大文件流操作
     */
    public static void encryptFile(String secretKey, String sourcePath, String targetPath) throws Exception {
        File sourceFile = new File(sourcePath);
        File targetFile = new File(targetPath);
        // A missing source, or a source path that is a directory, returns without creating the
        // target or throwing.
        if (!sourceFile.exists() || !sourceFile.isFile()) {
            return;
        }
        if (!targetFile.getParentFile().exists()) {
            targetFile.getParentFile().mkdirs();
        }
        // createNewFile does nothing when the target already exists; FileOutputStream then
        // truncates it.
        targetFile.createNewFile();

        FileInputStream fis = new FileInputStream(sourceFile);
        // The nested finally blocks close fos and then fis even if key parsing or Cipher setup
        // throws.
        try {
            FileOutputStream fos = new FileOutputStream(targetFile);
            try {
                // 生成AES密钥
                Key key = deriveKey(secretKey);

                //指定加密算法,生成秘钥对象
                SecretKeySpec keySpec = new SecretKeySpec(key.getEncoded(), ALGORITHM);
                // 获取Cipher实例
                Cipher cipher = Cipher.getInstance(ALGORITHM);
                // 初始化
                cipher.init(Cipher.ENCRYPT_MODE, keySpec);

                // Encryption happens as the CipherInputStream is read, so the bytes written to fos
                // are already ciphertext. Its final read emits the last padded block.
                CipherInputStream cis = new CipherInputStream(fis, cipher);
                byte[] buffer = new byte[BUFFER_SIZE];
                int r;
                while ((r = cis.read(buffer)) != -1) {
                    fos.write(buffer, 0, r);
                    fos.flush();
                }
                cis.close();
            } finally {
                fos.close();
            }
        } finally {
            fis.close();
        }
    }

    /**
     * AES解密
     */
    public static byte[] decrypt(byte[] source, String secretKey) throws Exception {
        // 生成AES密钥
        Key key = deriveKey(secretKey);
        //指定加密算法,生成秘钥对象
        SecretKeySpec keySpec = new SecretKeySpec(key.getEncoded(), ALGORITHM);
        // 获取Cipher实例
        Cipher cipher = Cipher.getInstance(ALGORITHM);
        // 初始化
        cipher.init(Cipher.DECRYPT_MODE, keySpec);
        // 解密字节数组
        return cipher.doFinal(source);
    }

    /**
     * AES解密,支持大文件流操作
     */
    public static void decryptStream(String secretKey, InputStream fis, String targetPath) throws Exception {
        File targetFile = new File(targetPath);
        // An existing target is deleted only when its parent directory already exists; otherwise
        // the missing directories are created first.
        if (!targetFile.getParentFile().exists()) {
            targetFile.getParentFile().mkdirs();
        } else {
            if (targetFile.exists()) {
                targetFile.delete();
            }
        }
        targetFile.createNewFile();

        try {
            FileOutputStream fos = new FileOutputStream(targetFile);
            try {
                // 生成AES密钥
                Key key = deriveKey(secretKey);
                //指定加密算法,生成秘钥对象
                SecretKeySpec keySpec = new SecretKeySpec(key.getEncoded(), ALGORITHM);
                // 获取Cipher实例
                Cipher cipher = Cipher.getInstance(ALGORITHM);
                // 初始化
                cipher.init(Cipher.DECRYPT_MODE, keySpec);

                // Bytes written to cos are decrypted into fos. close() processes the final padded
                // block, so it must run before fos is closed or the last block is lost.
                CipherOutputStream cos = new CipherOutputStream(fos, cipher);
                byte[] buffer = new byte[BUFFER_SIZE];
                int r;
                while ((r = fis.read(buffer)) != -1) {
                    cos.write(buffer, 0, r);
                    cos.flush();
                }
                cos.close();
            } finally {
                fos.close();
            }
        } finally {
            // The caller's input stream is closed here as well, so it cannot be reused afterwards.
            fis.close();
        }
    }

    /**
     * 根据十六进制秘钥字符串获取key
     */
    private static Key deriveKey(String secretKey) throws Exception {
        // Cipher.init accepts only 16, 24 or 32 key bytes for AES, so the hex string must be 32,
        // 48 or 64 characters long.
        byte[] raw = hexToBytes(secretKey);
        return new SecretKeySpec(raw, ALGORITHM);
    }

    public static final String bytesToHex(byte[] bts) {
        StringBuilder sb = new StringBuilder(bts.length * 2);
        for (int i = 0; i < bts.length; i++) {
            // Masking with 0xFF turns negative bytes positive. Byte -1 gives "ff", and byte 10
            // gives "a", which is padded to "0a". Both end up uppercase as "FF" and "0A".
            String strHex = Integer.toHexString(bts[i] & 0xFF);
            if (strHex.length() == 1) {
                strHex = "0" + strHex;
            }
            sb.append(strHex.toUpperCase());
        }
        return sb.toString();
    }

    public static byte[] hexToBytes(String source) {
        char[] strChar = source.toCharArray();
        //byte是8位
        byte[] bts = new byte[source.length() / 2];
        for (int i = 0; i < bts.length; i++) {
            //高4位
            int hight = ((Character.digit(strChar[i * 2], 16) << 4));
            //低4位
            int low = (Character.digit(strChar[i * 2 + 1], 16));
            //大于0x7f时换算为对应的负数
            bts[i] = (byte) ((hight | low) <= 0x7f ? (hight | low) : ((hight | low) - 0x100));
        }
        return bts;
    }

}
