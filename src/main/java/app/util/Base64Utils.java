/*
 * Encodes bytes as unpadded, URL-safe Base64 on a single line, returning null for null input.
 */
package app.util;

import android.util.Base64;

public abstract class Base64Utils {

    public static String encodeBase64(byte[] input) {
        return input == null ? null : Base64.encodeToString(input, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
