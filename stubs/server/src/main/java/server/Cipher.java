// Stand-in for the app's backend (used by the tests and the README's run): the ReqStr cipher.
// It is one half of a pair with the client's AppUtil.getEncription/getDecryption:
// AES/ECB/PKCS5Padding, key = UTF-8 bytes of KEY (16 bytes), text = standard Base64, no line breaks.
package server;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import javax.crypto.spec.SecretKeySpec;

public final class Cipher {
    public static final String KEY = "NmcReqStrKey2019";
    private static final String ALGORITHM = "AES/ECB/PKCS5Padding";

    private Cipher() {
    }

    public static String encrypt(String plain) {
        try {
            javax.crypto.Cipher c = javax.crypto.Cipher.getInstance(ALGORITHM);
            c.init(javax.crypto.Cipher.ENCRYPT_MODE, key());
            return Base64.getEncoder().encodeToString(c.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException("encryption failed", e);
        }
    }

    /** Returns the plain text, or null when the text is not Base64 of an AES block sequence under KEY. */
    public static String decrypt(String base64) {
        try {
            javax.crypto.Cipher c = javax.crypto.Cipher.getInstance(ALGORITHM);
            c.init(javax.crypto.Cipher.DECRYPT_MODE, key());
            return new String(c.doFinal(Base64.getDecoder().decode(base64.trim())), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static SecretKeySpec key() {
        return new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES");
    }
}
