// Stand-in for Play Games' SnapshotsClient (obfuscated M1.p_2): the player's saved games, kept as
// files in one folder of the app's files dir. The cover image and description of a commit are
// kept beside the save as <name>.png and <name>.txt. One device, so there are no conflicts.
package M1;

import android.content.Intent;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import k2.l_2;

import T1.e_2;
import T1.g_2;

public class p_2 {
    /** DataOrConflict: a() is the opened snapshot, or null on an unresolved conflict. */
    public static class a_2<T> {
        private final T data;

        a_2(T data) {
            this.data = data;
        }

        public T a() {
            return data;
        }
    }

    private final File folder;

    public p_2(File folder) {
        this.folder = folder;
    }

    /** open(name, createIfNotFound, conflictPolicy) */
    public l_2<a_2<T1.a_2>> open(String name, boolean create, int conflictPolicy) {
        File file = new File(folder, name);
        try {
            if (!file.exists()) {
                if (!create) return l_2.forException(new A1.b_2(26570, "Snapshot not found"));
                folder.mkdirs();
                file.createNewFile();
            }
        } catch (IOException e) {
            return l_2.forException(new A1.b_2(26575, "Snapshot folder unavailable"));
        }
        return l_2.forResult(new a_2<>(new T1.a_2(file)));
    }

    /** open(metadata, conflictPolicy) */
    public l_2<a_2<T1.a_2>> open(e_2 metadata, int conflictPolicy) {
        return open(metadata.j1(), false, conflictPolicy);
    }

    /** commitAndClose: writes the contents and applies the metadata change. */
    public l_2<e_2> commitAndClose(T1.a_2 snapshot, g_2 change) {
        String name = snapshot.b0().j1();
        try {
            Files.write(new File(folder, name).toPath(), snapshot.k1().U());
            if (change.description != null) {
                Files.write(new File(folder, name + ".txt").toPath(),
                        change.description.getBytes(StandardCharsets.UTF_8));
            }
            if (change.coverImage != null) {
                try (OutputStream out = new FileOutputStream(new File(folder, name + ".png"))) {
                    change.coverImage.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
            }
        } catch (IOException e) {
            return l_2.forException(e);
        }
        return l_2.forResult(snapshot.b0());
    }

    /** discardAndClose: the file keeps its last committed contents. */
    public l_2<Void> discardAndClose(T1.a_2 snapshot) {
        return l_2.forResult(null);
    }

    /** getSelectSnapshotIntent: the saved-games picker. */
    public l_2<Intent> getSelectSnapshotIntent(String title, boolean allowAdd, boolean allowDelete,
                                              int maxSnapshots) {
        return l_2.forResult(new Intent("com.google.android.gms.games.SHOW_SELECT_SNAPSHOT")
                .putExtra("title", title)
                .putExtra("allowAdd", allowAdd)
                .putExtra("allowDelete", allowDelete)
                .putExtra("maxSnapshots", maxSnapshots));
    }
}
