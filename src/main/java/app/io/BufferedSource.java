/*
 * Declares the buffered read side over a RawSource that is also a ReadableByteChannel. It offers
 * an InputStream view and typed reads of bytes, integers, decimal and hexadecimal numbers, byte
 * strings and text.
 */
package app.io;

import java.io.EOFException;
import java.io.InputStream;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;

public interface BufferedSource extends RawSource, ReadableByteChannel {
    Buffer buffer();

    InputStream inputStream();

    boolean exhausted();

    boolean rangeEquals(long offset, ByteString bytes);

    long readDecimalLong() throws EOFException;

    long readHexadecimalUnsignedLong() throws EOFException;

    String readUtf8Line();

    Buffer getBuffer();

    byte readByte() throws EOFException;

    byte[] readByteArray(long byteCount) throws EOFException;

    byte[] readByteArray();

    void readFully(byte[] sink) throws EOFException;

    /**
     * Only some reads declare EOFException; readByteArray(), both readString overloads,
     * readUtf8Line and require declare no checked exception.
     */
    int readInt() throws EOFException;

    int readIntLe() throws EOFException;

    ByteString readByteString(long byteCount) throws EOFException;

    short readShort() throws EOFException;

    short readShortLe() throws EOFException;

    String readString(Charset charset);

    String readString(long byteCount);

    String readUtf8(long byteCount) throws EOFException;

    void require(long byteCount);

    void skip(long byteCount) throws EOFException;
}
