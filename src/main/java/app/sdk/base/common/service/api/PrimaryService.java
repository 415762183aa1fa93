/*
 * Empty interface with no methods; PrimaryServiceProvider implements it.
 */
package app.sdk.base.common.service.api;

public interface PrimaryService {
}
