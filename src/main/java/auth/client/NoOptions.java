/*
 * ApiOptions with no fields, for an API that takes no options.
 */
package auth.client;

import options.ApiOptions;

public final class NoOptions implements ApiOptions {
}
