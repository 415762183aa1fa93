/*
 * Stand-in for an outside video player SDK (not in this repo): the error a playback reports.
 */
package player.sdk.core.common.error;

public class AdListener {
    private final int code;
    private final String message;

    public AdListener(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
