/*
 * Declares a sink that writes byteCount bytes taken from a Buffer. Its close and flush declare no
 * checked exceptions.
 */
package app.io;

import java.io.Closeable;
import java.io.Flushable;

public interface RawSink extends Closeable, Flushable {
    @Override
    void close();

    @Override
    void flush();

    Timeout timeout();

    void write(Buffer source, long byteCount);
}
