/*
 * Empty marker interface with no members.
 */
package app.ads.callback;

public interface AdMarker {
}
