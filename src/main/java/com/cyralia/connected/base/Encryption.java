package com.cyralia.connected.base;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The symmetric scheme the app shares with its server: AES/CBC/PKCS5Padding over UTF-8 text,
 * carried as Base64 text. Used for the multipart request and reply bodies, the ids in share
 * links and the values kept in preferences.
 */
public class Encryption {
    private static final byte[] KEY = "cOnNeCtEdVcArD16".getBytes(StandardCharsets.UTF_8);
    private static final byte[] IV = "vCaRdInItVeCt0r1".getBytes(StandardCharsets.UTF_8);

    public static String encryptString(String text) {
        if (text == null || text.isEmpty()) {
            return "";
        }
        try {
            return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Gives "" for "" and for anything that is not text this scheme encrypted.
     */
    public static String decryptString(String text) {
        if (text == null || text.isEmpty()) {
            return "";
        }
        try {
            return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getMimeDecoder().decode(text.trim())), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    private static Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
        return cipher;
    }
}
