/*
 * Checks that GameSettings.init reads back what GameSettings.save stored. A first init on fresh
 * assets gives all three toggles on, Classic mode and gun "0". Fields are then changed and saved,
 * mode and gun are set in the payable store, and the fields are cleared; a second init must
 * restore every value. The preferences file name, its key and the saved language are expected
 * Base64-encoded.
 */
package settings;

import static game.WorldScreenTest.startAssets;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.assets.Assets;
import app.storage.SaveData.SaveKey;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Base64Coder;

import model.GameMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameSettingsTest {

    @Test
    public void savedSettingsAreReadBackEncoded() {
        Assets assets = startAssets();
        GameSettings.init(assets);
        assertTrue(GameSettings.toggles[0] && GameSettings.toggles[1] && GameSettings.toggles[2]);
        assertEquals(GameMode.Classic, GameSettings.mode);
        assertEquals("0", GameSettings.equippedGun);

        GameSettings.language = 1;
        GameSettings.toggles[1] = false;
        GameSettings.userId = "ab12";
        GameSettings.signedIn = true;
        GameSettings.rateShown = true;
        GameSettings.classicDone = true;
        GameSettings.infectedDone = false;
        GameSettings.save(assets);
        // Mode and gun are written straight to assets.payableStore instead of through
        // GameSettings, which shows that the second init takes them from there.
        assets.payableStore.setString(SaveKey.ChosenMode, "Infected");
        assets.payableStore.setString(SaveKey.EquippedGun, "BigSniper");
        // Clearing the fields first means the later asserts can pass only if init restores them.
        GameSettings.language = 0;
        GameSettings.toggles = new boolean[3];
        GameSettings.userId = "";
        GameSettings.signedIn = GameSettings.rateShown = GameSettings.classicDone = false;

        GameSettings.init(assets);
        assertEquals(1, GameSettings.language);
        assertFalse(GameSettings.toggles[1]);
        assertTrue(GameSettings.toggles[0] && GameSettings.toggles[2]);
        assertEquals("ab12", GameSettings.userId);
        assertTrue(GameSettings.signedIn && GameSettings.rateShown && GameSettings.classicDone);
        assertFalse(GameSettings.infectedDone);
        assertEquals(GameMode.Infected, GameSettings.mode);
        assertEquals("BigSniper", GameSettings.equippedGun);
        assertEquals(Base64Coder.encodeString("1"), Gdx.app.getPreferences(Base64Coder.encodeString("Settings"))
                .getString(Base64Coder.encodeString("Language")));
    }
}
