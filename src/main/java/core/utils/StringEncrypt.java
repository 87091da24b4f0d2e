package core.utils;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Codifica dei dati salvati sul database (password e parametri di sistema): Base64 del testo UTF-8.
 */
public class StringEncrypt {

    /**
     * Example: "ab" becomes "YWI=". A null text throws NullPointerException.
     */
    public static String encrypt(String aText) {
        return Base64.getEncoder().encodeToString(aText.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Text that is not valid Base64 throws IllegalArgumentException from the decoder.
     */
    public static String decrypt(String aText) {
        return new String(Base64.getDecoder().decode(aText), StandardCharsets.UTF_8);
    }
}
