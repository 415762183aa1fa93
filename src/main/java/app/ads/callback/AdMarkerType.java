/*
 * Empty marker type with no members.
 */
package app.ads.callback;

public interface AdMarkerType {
}
