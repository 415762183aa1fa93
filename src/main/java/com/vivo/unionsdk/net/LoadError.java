/*
 * Carries a numeric load failure code and, for code 0 only, a message; any other code leaves the
 * message null.
 */
package com.vivo.unionsdk.net;

import com.android.lib.string.decrypt.HexDecryptUtils;

public class LoadError {
    private int errorCode = -1;
    private String message;

    public LoadError(int errCode) {
        this.errorCode = errCode;
        if (errCode == 0) {
            this.message = HexDecryptUtils.decrypt(new byte[]{}, 82);
        }
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    public String getMessage() {
        return this.message;
    }
}
