/*
 * Hashes text with MD5 and writes the 16 digest bytes as hex; DeviceUtil upper-cases the result
 * for the cuid.
 */
package util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class SignUtil {

    private SignUtil() {
    }

    /** The signature of a text: the MD5 of its UTF-8 bytes as 32 lower-case hex digits. */
    public static String sign(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff maps negative bytes into 0 to 255, so %02x prints exactly two
                // digits; for example, byte -1 becomes ff and is not sign-extended.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
