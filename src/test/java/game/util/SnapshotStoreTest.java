/*
 * Drives the SnapshotStore singleton against a p_2 rooted in a temporary folder, where each save
 * is a file named after it. A save is opened by name with create set, written, committed with a
 * description, reopened and discarded, and it must give back the same bytes.
 */
package game.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import M1.p_2;

import T1.a_2;
import T1.g_2;

import k2.l_2;

public class SnapshotStoreTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final SnapshotStore store = SnapshotStore.getInstance();

    private static a_2 snapshot(l_2<p_2.a_2<a_2>> opening) {
        return opening.m().a();
    }

    @Test
    public void writesThenReadsSaveByName() throws Exception {
        p_2 client = new p_2(folder.getRoot());
        a_2 written = snapshot(store.openByName(client, "slot", true, 3));
        // h0 only buffers the bytes; commitAndClose writes them to the save file, and the reopened
        // save reads them back from that file.
        written.k1().h0(new byte[] {1, 2});
        l_2<Void> closed = store.waitForClose("slot");
        assertFalse(closed.q());

        assertTrue(store.commitAndClose(client, written, new g_2.a_2().c("saved").a()).q());
        assertTrue(closed.q());
        a_2 read = snapshot(store.openByName(client, "slot", false, 3));
        assertArrayEquals(new byte[] {1, 2}, read.k1().U());
        assertTrue(store.discardSnapshot(client, read).q());
        assertFalse(store.openByName(null, "slot", false, 3).q());
    }
}
