/* Stand-in for AndroidUtilCode (com.blankj.utilcode.util), not the library. */
package com.blankj.utilcode.util;

import android.util.Base64;

public final class EncodeUtils {

    private EncodeUtils() {
    }

    /** Decodes base64 (no line wraps); null or empty input gives an empty array. */
    public static byte[] base64Decode(String input) {
        if (input == null || input.isEmpty()) {
            return new byte[0];
        }
        return Base64.decode(input, Base64.NO_WRAP);
    }
}
