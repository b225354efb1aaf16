/*
 * A lazily created process-wide singleton that keeps a map from user id to password behind
 * synchronized accessors. It also offers static helpers that need no instance: generateKey draws
 * 16 characters from a 62-character alphabet with SecureRandom, and encrypt uses such a key for
 * AES and returns Base64 text.
 */
package security;

import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Keeps the users' pay passwords for the session, by user id, and encrypts a password for sending:
 * AES under a fresh random key, which travels separately (encrypted by SafePay) as the seed.
 */
public final class PasswordManager {
    private static final String KEY_CHARS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private static final SecureRandom random = new SecureRandom();
    private static PasswordManager instance;

    private final Map<String, String> passwords = new HashMap<String, String>();

    private PasswordManager() {
    }

    public static synchronized PasswordManager getInstance() {
        if (instance == null) {
            instance = new PasswordManager();
        }
        return instance;
    }

    /** The password kept for this user, or null. */
    public synchronized String getPassword(String userId) {
        return passwords.get(userId);
    }

    /** Forgets every kept password. */
    public synchronized void reset() {
        passwords.clear();
    }

    /** A new random 16-character key. */
    public static String generateKey() {
        StringBuilder key = new StringBuilder(16);
        for (int i = 0; i < 16; i++) {
            // Every character is ASCII, so the 16 characters become 16 UTF-8 bytes, a valid
            // AES-128 key length for encrypt.
            key.append(KEY_CHARS.charAt(random.nextInt(KEY_CHARS.length())));
        }
        return key.toString();
    }

    /** The password AES-encrypted under key, as Base64. */
    public static String encrypt(String password, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // The key's UTF-8 bytes serve directly as the AES key, so a key whose byte length is
            // not 16, 24 or 32 makes init throw, which ends as an IllegalStateException.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
            // PKCS5 padding fills up to a whole 16-byte block: a 6-character ASCII password
            // becomes 16 encrypted bytes and then 24 Base64 characters.
            return Base64.encodeToString(cipher.doFinal(password.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (GeneralSecurityException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
