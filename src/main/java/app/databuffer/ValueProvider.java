/*
 * Supplies a single value of unspecified type on request.
 */
package app.databuffer;

public abstract interface ValueProvider
{
    public abstract Object getValue();
}
