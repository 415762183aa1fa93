package app.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

// Codec of the app's own encoded text assets and request parameters: Base64 of UTF-8 text.
public class TextCodec {

    public static String decodeText(String text) {
        return new String(Base64.decode(text, Base64.DEFAULT), StandardCharsets.UTF_8);
    }

    public static String encode(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
