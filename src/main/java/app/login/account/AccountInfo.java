/*
 * Holds the uid, username and token from one account login, filled through setters, and formats
 * them into a single string.
 */
package app.login.account;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.http.callback.listener.ValueMarker;

public class AccountInfo implements ValueMarker {
    public String uid;
    public String username;
    public String token;

    public void setUid(String mUid) {
        this.uid = mUid;
    }

    public void setToken(String mToken) {
        this.token = mToken;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @Override
    public String toString() {
        // Joins three decoded label strings, each followed by a field value and a quote, in the
        // order username, uid, token, and ends with a closing brace.
        return Base64DecryptUtils.decrypt(new byte[]{}, 54) +
                username + '\'' +
                Base64DecryptUtils.decrypt(new byte[]{}, 100) +
                uid + '\'' +
                HexDecryptUtils.decrypt(new byte[]{}, 214) +
                token + '\'' +
                '}';
    }
}
