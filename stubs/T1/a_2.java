// Stand-in for Play Games' Snapshot (obfuscated T1.a_2): an open saved game, kept as a file.
package T1;

import java.io.File;

public class a_2 {
    private final e_2 metadata;
    private final SnapshotContents contents;

    public a_2(File file) {
        metadata = new e_2(file.getName());
        contents = new SnapshotContents(file);
    }

    /** getSnapshotContents */
    public SnapshotContents k1() {
        return contents;
    }

    /** getMetadata */
    public e_2 b0() {
        return metadata;
    }
}
