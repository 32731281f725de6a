/*
 * Base for buffers backed by a DataHolder: the count and the release both go to the holder, and
 * iteration walks positions through the subclass's get by way of DataBufferIterator.
 */
package app.databuffer;

import com.google.android.gms.common.data.DataHolder;

import java.util.Iterator;

public abstract class DataBufferBase
  implements DataBuffer
{
    protected final DataHolder holder;

    protected DataBufferBase(DataHolder dataHolder)
    {
        this.holder = dataHolder;
    }

    @Override
    public void releaseData()
    {
        DataHolder dataHolder = this.holder;
        // A null holder is allowed: releasing then does nothing, and getCount reports zero, so
        // iteration yields nothing.
        if (dataHolder != null)
        {
            dataHolder.close();
        }
    }

    @Override
    public final void close()
    {
        releaseData();
    }

    @Override
    public int getCount()
    {
        DataHolder dataHolder = this.holder;
        if (dataHolder == null)
        {
            return 0;
        }
        return dataHolder.getCount();
    }

    @Override
    public Iterator iterator()
    {
        return new DataBufferIterator(this);
    }
}
