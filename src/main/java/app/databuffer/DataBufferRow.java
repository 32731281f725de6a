/*
 * Wraps one row of a DataHolder: setPosition checks the index and caches the holder's value for
 * that row in dataOffset, and each typed getter passes the column name, the row index and that
 * offset to the holder. Subclasses call the getters to expose their fields and may reposition the
 * same object to reuse it across rows.
 */
package app.databuffer;

import app.common.Preconditions;

import android.net.Uri;

import com.google.android.gms.common.data.DataHolder;

public abstract class DataBufferRow
{
    protected final DataHolder holder;
    /**
     * Set only in setPosition, alongside rowIndex; changing rowIndex anywhere else would leave the
     * two out of step.
     */
    private int dataOffset;
    protected int rowIndex;

    public DataBufferRow(DataHolder dataHolder, int position)
    {
        this.holder = ((DataHolder)Preconditions.checkNotNull(dataHolder));
        setPosition(position);
    }

    protected boolean getBoolean(String column)
    {
        return this.holder.q1(column, this.rowIndex, this.dataOffset);
    }

    protected float getFloat(String column)
    {
        return this.holder.z1(column, this.rowIndex, this.dataOffset);
    }

    protected int getInteger(String column)
    {
        return this.holder.r1(column, this.rowIndex, this.dataOffset);
    }

    protected long getLong(String column)
    {
        return this.holder.s1(column, this.rowIndex, this.dataOffset);
    }

    protected String getString(String column)
    {
        return this.holder.v1(column, this.rowIndex, this.dataOffset);
    }

    public boolean hasColumn(String column)
    {
        return this.holder.x1(column);
    }

    protected boolean getBooleanValue(String column)
    {
        return this.holder.y1(column, this.rowIndex, this.dataOffset);
    }

    protected Uri getUri(String column)
    {
        String value = this.holder.v1(column, this.rowIndex, this.dataOffset);
        // A null string gives a null Uri instead of being parsed.
        if (value == null) {
            return null;
        }
        return Uri.parse(value);
    }

    //Moves to the given row and caches the data offset for it
    protected final void setPosition(int position)
    {
        // Accepts 0 to count-1; with 5 rows, both 5 and -1 fail the argument check before any
        // field changes.
        boolean nonNegative = position >= 0;
        boolean inRange = false;

        if (nonNegative)
        {
            if (position < this.holder.getCount())
            {
                inRange = true;
            }
        }

        Preconditions.checkArgument(inRange);
        this.rowIndex = position;
        this.dataOffset = this.holder.w1(this.rowIndex);
    }
}
