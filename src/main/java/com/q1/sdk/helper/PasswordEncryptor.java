/*
 * Turns text into AES/ECB/PKCS5 ciphertext under a fixed shared key, Base64-encoded on one line,
 * so it can be sent to the SDK server.
 */
package com.q1.sdk.helper;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts a password or phone number for the SDK server: AES with the key the server shares,
 * Base64 encoded.
 */
public class PasswordEncryptor {

    public static final String KEY = "q1sdk-bind-key16";

    public static String encrypt(String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // AES accepts only keys whose UTF-8 bytes number 16, 24 or 32.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes("UTF-8"), "AES"));
            return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            // Any crypto or encoding failure becomes an unchecked IllegalStateException. Null text
            // also ends up here, because its NullPointerException is caught too.
            throw new IllegalStateException(e);
        }
    }
}
