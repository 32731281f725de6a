/*
 * Checks PreferencesStorage against headless preferences kept in a temporary folder. A key never
 * written reads as MA==, a written value reads back, and each file name is its own store.
 */
package app.persistence;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessFileHandle;
import com.badlogic.gdx.backends.headless.HeadlessPreferences;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.lang.reflect.Proxy;

public class PreferencesStorageTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void missingKeyReadsAsEncodedZeroAndWritesAreKept() {
        // Each call opens the preferences file anew, so a value read back has been flushed.
        Gdx.app = (Application) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {Application.class},
                (proxy, method, args) -> new HeadlessPreferences(new HeadlessFileHandle(
                        new File(folder.getRoot(), (String) args[0]), Files.FileType.Absolute)));
        // Any Application method returns new preferences for the file named by its first argument,
        // so file and other map to separate files under the temporary root.
        Storage storage = new PreferencesStorage();

        assertEquals("MA==", storage.read("file", "key"));
        storage.write("file", "key", "NQ==");
        assertEquals("NQ==", storage.read("file", "key"));
        assertEquals("MA==", storage.read("other", "key"));
    }
}
