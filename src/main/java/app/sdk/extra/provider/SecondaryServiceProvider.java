/*
 * Implements SecondaryService with no members, so it adds no behavior.
 */
package app.sdk.extra.provider;

import app.sdk.base.common.service.api.SecondaryService;

public class SecondaryServiceProvider implements SecondaryService {
}
