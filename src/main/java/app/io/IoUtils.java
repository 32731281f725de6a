/*
 * Static entry points for wrapping files, streams and sockets as RawSink or RawSource, and for
 * wrapping those in buffered forms. Each method only forwards its arguments to the same-named
 * method of BufferedIo or JvmIo, so all behaviour lives there. The class is abstract and has only
 * static members.
 */
package app.io;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public abstract class IoUtils {
    public static final BufferedSink buffer(RawSink rawSink) {
        return BufferedIo.buffer(rawSink);
    }

    public static final BufferedSource buffer(RawSource rawSource) {
        return BufferedIo.buffer(rawSource);
    }

    public static final boolean isAndroidGetsocknameError(AssertionError assertionError) {
        return JvmIo.isAndroidGetsocknameError(assertionError);
    }

    public static final RawSink sink(File file) throws FileNotFoundException {
        return JvmIo.sink(file);
    }

    public static final RawSink appendingSink(File file, boolean append) throws FileNotFoundException {
        return JvmIo.appendingSink(file, append);
    }

    public static final RawSink sink(OutputStream outputStream) {
        return JvmIo.sink(outputStream);
    }

    public static final RawSink sink(Socket socket) throws IOException {
        return JvmIo.sink(socket);
    }

    /**
     * Unlike the other sink factories this overload is not final, and it passes the extra flags
     * and marker through unchanged.
     */
    public static RawSink appendingSink(File file, boolean append, int flags, Object marker) throws FileNotFoundException {
        return JvmIo.appendingSink(file, append, flags, marker);
    }

    /**
     * source(File) declares no FileNotFoundException, while both file sink factories do.
     */
    public static final RawSource source(File file) {
        return JvmIo.source(file);
    }

    public static final RawSource source(InputStream inputStream) {
        return JvmIo.source(inputStream);
    }

    public static final RawSource source(Socket socket) throws IOException {
        return JvmIo.source(socket);
    }
}
