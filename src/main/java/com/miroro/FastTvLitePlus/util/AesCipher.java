/*
 * decrypt Base64-decodes its input before running the cipher, and encrypt Base64-encodes the
 * cipher output without line breaks. With the same key, IV and transformation, the two therefore
 * undo each other.
 */
package com.miroro.FastTvLitePlus.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES with a given transformation; the cipher text travels as Base64 text.
 */
public class AesCipher {

    public static byte[] decrypt(byte[] data, byte[] key, byte[] iv, String transformation) throws Exception {
        Cipher cipher = Cipher.getInstance(transformation);
        // The key spec's algorithm name always comes from CryptoConfig.transformation, while the
        // cipher itself uses the caller's transformation.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, CryptoConfig.transformation), new IvParameterSpec(iv));
        return cipher.doFinal(Base64.decode(data, Base64.DEFAULT));
    }

    public static byte[] encrypt(byte[] data, byte[] key, byte[] iv, String transformation) throws Exception {
        Cipher cipher = Cipher.getInstance(transformation);
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, CryptoConfig.transformation), new IvParameterSpec(iv));
        return Base64.encode(cipher.doFinal(data), Base64.NO_WRAP);
    }
}
