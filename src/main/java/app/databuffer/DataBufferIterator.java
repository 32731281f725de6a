/*
 * Walks any DataBuffer forward by index, asking it for its count on every hasNext and fetching
 * each item with get; removal is always refused.
 */
package app.databuffer;

import app.common.Preconditions;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class DataBufferIterator
  implements Iterator
{
    protected final DataBuffer buffer;
    protected int position;

    public DataBufferIterator(DataBuffer dataBuffer)
    {
        this.buffer = ((DataBuffer)Preconditions.checkNotNull(dataBuffer));
        // Starts before the first row so that the first next pre-increments to 0; with a count of
        // 3 it yields positions 0, 1 and 2, and hasNext then fails because 2 < 2 is false.
        this.position = -1;
    }

    @Override
    public final boolean hasNext()
    {
        if (this.position < this.buffer.getCount() - 1)
        {
            return true;
        }
        return false;
    }

    @Override
    public Object next()
    {
        if (!hasNext())
        {
            throw new NoSuchElementException("Cannot advance the iterator beyond " + this.position);
        }
        return this.buffer.get(++this.position);
    }

    @Override
    public final void remove()
    {
        throw new UnsupportedOperationException("Cannot remove elements from a DataBufferIterator");
    }
}
