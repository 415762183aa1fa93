/*
 * Stand-in for the maker's SDK core preference keys (outside code, not in this repo).
 */
package sdk.core.platform.util.common;

public class PrefKeys {
    public static final String CHANNEL = "channel";
    public static final String SOURCE = "source";
    public static final String MEDIUM = "medium";
}
