// Stand-in for Play Games' SnapshotContents: the bytes of an open saved game, read from its file;
// bytes written here reach the file when the snapshot is committed.
package T1;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class SnapshotContents {
    private final File file;
    private byte[] written;

    SnapshotContents(File file) {
        this.file = file;
    }

    /** readFully */
    public byte[] U() throws IOException {
        return written != null ? written : Files.readAllBytes(file.toPath());
    }

    /** writeBytes */
    public void h0(byte[] content) {
        written = content;
    }
}
