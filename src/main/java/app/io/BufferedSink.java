/*
 * Declares the buffered write side over a RawSink that is also a WritableByteChannel. Each write
 * method returns a BufferedSink, so writes can be chained, for example writeInt then writeUtf8.
 */
package app.io;

import java.io.OutputStream;
import java.nio.channels.WritableByteChannel;

public interface BufferedSink extends RawSink, WritableByteChannel {
    Buffer buffer();

    @Override
    void flush();

    OutputStream outputStream();

    BufferedSink write(byte[] source);

    BufferedSink write(byte[] source, int offset, int byteCount);

    long writeAll(RawSource source);

    BufferedSink writeByte(int value);

    BufferedSink writeDecimalLong(long value);

    BufferedSink writeInt(int value);

    BufferedSink writeShort(int value);

    BufferedSink writeUtf8(String text);
}
