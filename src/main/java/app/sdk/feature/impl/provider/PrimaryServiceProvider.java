/*
 * Implements PrimaryService with no members, so it adds no behavior.
 */
package app.sdk.feature.impl.provider;

import app.sdk.base.common.service.api.PrimaryService;

public class PrimaryServiceProvider implements PrimaryService {
}
