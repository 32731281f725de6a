package by.garteto.insanebullet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import app.menu.MainMenuScreen;
import app.storage.PayableStore;
import app.storage.SaveData.SaveKey;
import billing.PurchaseResult;
import game.WorldScreen;
import settings.GameSettings;
import shop.ProductType;

public class AdsShopJobsTest extends LauncherTest {

    /** A player past the Classic tutorial who has answered the like prompt. */
    private void startPlayerToMenu() {
        GameSettings.classicDone = GameSettings.rateShown = true;
        startToMenu();
    }

    @Test
    public void gameOverOkayGoesToMenuAndReviveByRewardedAdResumes() {
        startPlayerToMenu();
        tap(400, 170);   // Play
        idle(3);
        crash();
        WorldScreen world = (WorldScreen) screen();
        assertEquals(0, GameSettings.speed, 0);

        tap(480, 102);   // Revive: the rewarded ad loads, shows and pays
        tap(480, 102);   // Ready: the run goes on
        assertEquals(240, world.getHero().getY(), 0);
        idle(0.5f);
        assertTrue(GameSettings.speed > GameSettings.baseSpeed);

        // One revive a run: after the next crash Revive is gone.
        crash();
        tap(480, 102);
        idle(1);
        assertEquals(0, GameSettings.speed, 0);
        assertTrue(world.getHero().getY() > 480);

        tap(266, 102);   // OK
        assertTrue(screen() instanceof MainMenuScreen);
    }

    @Test
    public void interstitialShowsEveryThirdRunButNoneOnceAdFree() {
        startPlayerToMenu();
        PrintStream console = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            for (int run = 1; run <= 6; run++) {
                tap(400, 170);
                for (int frame = 0; frame < 480; frame++) {
                    idle(1 / 60f);
                    // In the sixth run the player buys ad-free as soon as the next interstitial has loaded.
                    if (run == 6 && !GameSettings.adFree && count(out, "Interstitial Ad is loaded") == 2) {
                        launcher.onPurchase(ProductType.AdFree, new PurchaseResult(ProductType.AdFree, true));
                    }
                }
                crash();
                // An ad shows at the end of the third run, then the panel, whose OK leads to the menu.
                assertEquals(run < 3 ? 0 : 1, count(out, "Interstitial Ad showed"));
                tap(266, 102);
                assertTrue(screen() instanceof MainMenuScreen);
            }
            assertTrue(GameSettings.adFree);
        } finally {
            System.setOut(console);
        }
    }

    private static int count(ByteArrayOutputStream out, String line) {
        return out.toString().split(line, -1).length - 1;
    }

    @Test
    public void removeAdsNeedsAPaidPurchase() {
        startToMenu();
        assertNotNull(stage().hit(742, 152, true));

        tap(742, 152);   // the billing stand-in answers unpaid
        assertFalse(GameSettings.adFree);
        assertNotNull(stage().hit(742, 152, true));

        launcher.onPurchase(ProductType.AdFree, new PurchaseResult(ProductType.AdFree, true));
        assertTrue(GameSettings.adFree);
        assertNull(stage().hit(742, 152, true));
    }

    @Test
    public void shopEquipsTheGunOfTheNextRun() {
        startPlayerToMenu();
        tap(152, 152);   // Shop
        tap(462, 180);   // BigSniper
        tap(742, 57);    // Tutorial stays locked while the shop is open
        assertTrue(screen() instanceof MainMenuScreen);
        assertEquals("BigSniper", new PayableStore(null).getString(SaveKey.EquippedGun));

        tap(400, 60);    // OK
        tap(400, 170);   // Play
        idle(0.3f);
        // The sniper bullet has two extra lives.
        assertEquals(2, ((WorldScreen) screen()).getHero().getLives());
    }
}
