package app.dialog;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Encodes one request parameter before it is sent: Base64 (no line breaks) of the UTF-8 text.
 * A null value stays null.
 */
public final class ParamEncoder {
    private ParamEncoder() {
    }

    public static String encode(String value) {
        if (value == null) {
            return null;
        }
        return Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
