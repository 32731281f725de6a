/*
 * Checks that Localization formats a key from the properties file of the chosen language and sets
 * the static currentScale. Gdx.files is replaced by a proxy that maps every path to a file under a
 * temporary folder.
 */
package app.assets;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.lang.reflect.Proxy;

import settings.GameSettings;

public class LocalizationTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void formatsInTheChosenLanguage() {
        // Any Files method, internal included, returns a handle for args[0] under the temporary
        // root, so the writes below create the files Localization reads.
        Gdx.files = (Files) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {Files.class},
                (proxy, method, args) -> new FileHandle(new File(folder.getRoot(), (String) args[0])));
        Gdx.files.internal("localization/localization.properties").writeString("plays=Plays: {0}\n", false, "UTF-8");
        Gdx.files.internal("localization/localization_ru.properties").writeString("plays=Игры: {0}\n", false, "UTF-8");

        // No German file exists here, so the base file's text is used. The scale is 0.6 for this
        // language and 0.5 for Russian.
        GameSettings.language = Localization.languageIndex("de");
        assertEquals("Plays: 5", new Localization().format("plays", 5));
        assertEquals(0.6f, Localization.currentScale, 0f);

        GameSettings.language = Localization.languageIndex("ru");
        assertEquals("Игры: 5", new Localization().format("plays", 5));
        assertEquals(0.5f, Localization.currentScale, 0f);
    }
}
