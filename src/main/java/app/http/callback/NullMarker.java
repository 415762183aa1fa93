/*
 * Empty marker interface; it declares no methods, so implementing it only tags a type.
 */
package app.http.callback;

public interface NullMarker {
}
