/*
 * Declares a source that reads into a Buffer for a given byteCount and returns a long.
 */
package app.io;

import java.io.Closeable;
import java.io.IOException;

public interface RawSource extends Closeable {
    long read(Buffer sink, long byteCount);

    @Override
    void close() throws IOException;

    Timeout timeout();
}
