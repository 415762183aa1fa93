/*
 * Hides most of a string while keeping a few characters at its ends, choosing one of three shapes
 * depending on which RegexUtils check the input passes. Null or empty input returns an empty
 * string.
 */
package com.vivo.sdkplugin.params;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.sdkplugin.validation.RegexUtils;

public class StringMasker {

    public static String maskString(String inputString) {
        if (TextUtils.isEmpty(inputString)) {
            return "";
        }
        int visibleChars;
        int maxLength = 4;

        // For input passing isValidPattern, only the part before the first separator is masked and
        // the second segment is reattached after it; segments[1] is read, so such input must
        // contain the separator.
        if (RegexUtils.isValidPattern(inputString)) {
            String[] segments = inputString.split(Base64DecryptUtils.decrypt(new byte[]{}, 169));
            String part = segments[0];
            int length = part.length();
            if (length > 3) {
                visibleChars = maxLength;
                // Shows at most four leading characters while leaving at least three for the mask
                // and tail: length 5 shows 2, length 10 shows 4, and the last character follows
                // the mask.
                if (visibleChars > length - 3) {
                    visibleChars = length - 3;
                }
                inputString = part.substring(0, visibleChars) + Base64DecryptUtils.decrypt(new byte[]{}, 228) + part.substring(part.length() - 1) + HexDecryptUtils.decrypt(new byte[]{}, 0) + segments[1];
            }
        } else if (RegexUtils.isValidHex(inputString)) { // Masked with a specific pattern
            // Keeps the first three characters and everything from index 7 on, hiding indices 3 to
            // 6; input shorter than seven characters would make substring throw.
            inputString = inputString.substring(0, 3) + HexDecryptUtils.decrypt(new byte[]{}, 196) + inputString.substring(7);
        } else { // Default masking logic
            int length = inputString.length();
            if (length > 3) {
                visibleChars = maxLength;
                if (visibleChars > length - 3) {
                    visibleChars = length - 3;
                }
                inputString = inputString.substring(0, visibleChars) + Base64DecryptUtils.decrypt(new byte[]{}, 81) + inputString.substring(inputString.length() - 1);
            } else if (length == 3) {
                inputString = inputString.substring(0, 1) + HexDecryptUtils.decrypt(new byte[]{}, 135) + inputString.substring(inputString.length() - 1);
            } else if (length == 2) {
                inputString = inputString.substring(0, 1) + Base64DecryptUtils.decrypt(new byte[]{}, 34);
            }
        }

        return inputString;
    }
}
