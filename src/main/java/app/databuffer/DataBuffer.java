/*
 * Read-only, closeable sequence of items addressed by zero-based position, with a count.
 */
package app.databuffer;

import app.api.Identifiable;

import java.io.Closeable;

public abstract interface DataBuffer
  extends Iterable, Identifiable, Closeable
{
    public abstract Object get(int position);

    public abstract int getCount();

}
