/*
 * Declares three ways to get a value: resolve it from a key, fetch it from a source, or use a
 * default.
 */
package app.lookup;

import async.Context2;

import stream.Key;
import stream.Source;

public interface ValueResolver {

    Object resolve(Object ctx, Key key, Context2 context);

    Object fetch(Source source, Context2 context);

    Object getDefaultValue();
}
