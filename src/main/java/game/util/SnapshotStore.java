package game.util;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import M1.p_2;

import T1.a_2;
import T1.e_2;
import T1.g_2;

import k2.l_2;

/**
 * Coordinates saved-game opens and closes: waitForClose lets a new open of a name wait until its
 * last open is committed or discarded. Without a client (not signed in) every call fails.
 */
public class SnapshotStore {
    /** The save slot opened when no metadata is given; the saved-games picker changes it. */
    public static String currentSaveName = "snapshotTemp";

    private static final SnapshotStore instance = new SnapshotStore();

    /** Open names, each with the task that finishes when it is closed. */
    private final Map<String, l_2<Void>> open = new HashMap<>();

    public static SnapshotStore getInstance() {
        return instance;
    }

    /** Finishes once the named snapshot is not open. */
    public l_2<Void> waitForClose(String name) {
        l_2<Void> closed = open.get(name);
        return closed != null ? closed : l_2.forResult(null);
    }

    public l_2<p_2.a_2<a_2>> openByName(p_2 client, String name, boolean createIfMissing, int conflictPolicy) {
        return client == null ? notSignedIn()
                : opened(name, () -> client.open(name, createIfMissing, conflictPolicy));
    }

    public l_2<p_2.a_2<a_2>> openWithMetadata(p_2 client, e_2 metadata, int conflictPolicy) {
        return client == null ? notSignedIn()
                : opened(metadata.j1(), () -> client.open(metadata, conflictPolicy));
    }

    public l_2<e_2> commitAndClose(p_2 client, a_2 snapshot, g_2 change) {
        return client == null ? notSignedIn() : closed(snapshot, client.commitAndClose(snapshot, change));
    }

    public l_2<Void> discardSnapshot(p_2 client, a_2 snapshot) {
        return client == null ? notSignedIn() : closed(snapshot, client.discardAndClose(snapshot));
    }

    public l_2<Intent> getSelectSnapshotIntent(p_2 client, String title, boolean allowAdd,
                                               boolean allowDelete, int maxSnapshots) {
        return client == null ? notSignedIn()
                : client.getSelectSnapshotIntent(title, allowAdd, allowDelete, maxSnapshots);
    }

    private static <T> l_2<T> notSignedIn() {
        return l_2.forException(new IllegalStateException("Not signed in"));
    }

    private l_2<p_2.a_2<a_2>> opened(String name, Supplier<l_2<p_2.a_2<a_2>>> opening) {
        return opening.get().h(result -> {
            if (result.a() != null) open.put(name, new l_2<>());
        });
    }

    private <T> l_2<T> closed(a_2 snapshot, l_2<T> closing) {
        return closing.d(task -> {
            l_2<Void> closed = open.remove(snapshot.b0().j1());
            if (closed != null) closed.setResult(null);
        });
    }
}
