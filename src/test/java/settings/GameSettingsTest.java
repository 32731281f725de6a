package settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.assets.Assets;
import app.storage.PayableStore;
import app.storage.SaveData.SaveKey;
import app.storage.SettingsStore;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessFileHandle;
import com.badlogic.gdx.backends.headless.HeadlessPreferences;
import com.badlogic.gdx.utils.Base64Coder;

import model.GameMode;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

import sun.misc.Unsafe;

public class GameSettingsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void savedSettingsAreReadBackEncoded() throws Exception {
        Gdx.app = (Application) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {Application.class},
                (proxy, method, args) -> new HeadlessPreferences(new HeadlessFileHandle(
                        new File(folder.getRoot(), (String) args[0]), Files.FileType.Absolute)));
        // The Assets constructor loads the font and atlases; the settings need only its stores.
        Field field = Unsafe.class.getDeclaredField("theUnsafe");
        field.setAccessible(true);
        Assets assets = (Assets) ((Unsafe) field.get(null)).allocateInstance(Assets.class);
        assets.firstScreenHandler = new PayableStore(assets);
        assets.secondScreenHandler = new SettingsStore(assets);

        GameSettings.init(assets);
        assertTrue(GameSettings.toggles[0] && GameSettings.toggles[1] && GameSettings.toggles[2]);
        assertEquals(GameMode.Classic, GameSettings.mode);
        assertEquals("0", GameSettings.equippedGun);

        GameSettings.language = 1;
        GameSettings.toggles[1] = false;
        GameSettings.userId = "ab12";
        GameSettings.initialized = true;
        GameSettings.introShown = true;
        GameSettings.classicDone = true;
        GameSettings.save(assets);
        assets.firstScreenHandler.setString(SaveKey.ChosenMode, "Infected");
        assets.firstScreenHandler.setString(SaveKey.EquippedGun, "BigSniper");
        GameSettings.language = 0;
        GameSettings.toggles = new boolean[3];
        GameSettings.userId = "";
        GameSettings.initialized = GameSettings.introShown = GameSettings.classicDone = false;

        GameSettings.init(assets);
        assertEquals(1, GameSettings.language);
        assertFalse(GameSettings.toggles[1]);
        assertTrue(GameSettings.toggles[0] && GameSettings.toggles[2]);
        assertEquals("ab12", GameSettings.userId);
        assertTrue(GameSettings.initialized && GameSettings.introShown && GameSettings.classicDone);
        assertFalse(GameSettings.infectedDone);
        assertEquals(GameMode.Infected, GameSettings.mode);
        assertEquals("BigSniper", GameSettings.equippedGun);
        assertEquals(Base64Coder.encodeString("1"), Gdx.app.getPreferences(Base64Coder.encodeString("Settings"))
                .getString(Base64Coder.encodeString("Language")));
    }
}
