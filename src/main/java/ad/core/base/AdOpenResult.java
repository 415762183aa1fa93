/*
 * Outcome of opening an ad: opened, or opened with extra info.
 */
package ad.core.base;

public enum AdOpenResult {
    OPENED, OPENED_WITH_INFO
}
