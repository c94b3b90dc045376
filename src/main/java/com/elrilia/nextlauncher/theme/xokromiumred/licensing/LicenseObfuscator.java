package com.elrilia.nextlauncher.theme.xokromiumred.licensing;

import android.util.Base64;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES obfuscation of the stored licence answer, keyed from the salt, the package and the device id,
 * so a stored answer only reads back on the device and for the package that stored it.
 */
public class LicenseObfuscator {

    private static final byte[] IV = {16, 74, 71, -80, 32, 101, -47, 72, 117, -14, 0, -29, 70, 65, -12, 74};
    private static final String HEADER = "licensing.LicenseObfuscator-1|";

    private final SecretKeySpec secret;

    public LicenseObfuscator(byte[] salt, String packageName, String deviceId) {
        try {
            SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
            // PBKDF2 with HMAC-SHA1 over the package name joined to the device id, 1024
            // iterations, 256-bit output. A different salt, package or device id gives a different
            // key, so values stored under the old one stop decrypting.
            PBEKeySpec keySpec = new PBEKeySpec((packageName + deviceId).toCharArray(), salt, 1024, 256);
            secret = new SecretKeySpec(factory.generateSecret(keySpec).getEncoded(), "AES");
        } catch (GeneralSecurityException e) {
            throw new RuntimeException("Invalid environment", e);
        }
    }

    private Cipher cipher(int mode) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, secret, new IvParameterSpec(IV));
        return cipher;
    }

    public String obfuscate(String original, String key) {
        try {
            // The plaintext is HEADER + key + original in UTF-8, encrypted and then Base64-encoded
            // without line breaks. For example, original "256" with key "lastResponse" encrypts
            // the header followed by "lastResponse256". Any failure is rethrown unchecked.
            return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal((HEADER + key + original).getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new RuntimeException("Invalid environment", e);
        }
    }

    /** Returns null when the value was not obfuscated with this salt, package, device id and key. */
    public String unobfuscate(String obfuscated, String key) {
        try {
            String result = new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(obfuscated, Base64.DEFAULT)), "UTF-8");
            // Only a result that starts with the header and this key counts, and the text after
            // that prefix is returned. For example, header + "lastResponse256" with key
            // "lastResponse" yields "256".
            return result.startsWith(HEADER + key) ? result.substring(HEADER.length() + key.length()) : null;
        } catch (Exception e) {
            // Bad Base64, a wrong length or padding, and a wrong key all end here as null, never
            // as an exception.
            return null;
        }
    }
}
