package app.databuffer;

import app.common.Preconditions;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterates a buffer by position and reads the count again on every check.
 */
public class DataBufferIterator
  implements Iterator
{
    protected final DataBuffer buffer;
    protected int position;

    public DataBufferIterator(DataBuffer dataBuffer)
    {
        this.buffer = ((DataBuffer)Preconditions.checkNotNull(dataBuffer));
        // Starts before the first row, so the first next() returns position 0.
        this.position = -1;
    }

    @Override
    public final boolean hasNext()
    {
        int i = this.position;
        DataBuffer dataBuffer = this.buffer;
        // With an empty buffer, -1 < -1 is false, so nothing is returned.
        if (i < dataBuffer.getCount() - 1)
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
            int i = this.position;
            // The message names the last position that was reached.
            StringBuilder messageBuilder = new StringBuilder("Cannot advance the iterator beyond ");
            messageBuilder.append(i);
            String message = messageBuilder.toString();
            throw new NoSuchElementException(message);
        }
        DataBuffer dataBuffer = this.buffer;
        int i = ++this.position;
        return dataBuffer.get(i);
    }

    @Override
    public final void remove()
    {
        throw new UnsupportedOperationException("Cannot remove elements from a DataBufferIterator");
    }
}
