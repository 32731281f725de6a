/*
 * Scores runs on the world screen with no launcher. startAssets boots the game host and loads
 * sounds and textures as the loading screen does. stub fakes the game callback, ad controls and
 * platform as recording proxies, and enter shows a screen with 10 points and a multiplier of 2 in
 * the payable store. Kills go through onPartLinked and escapes through isOffScreen, and the tests
 * check how points, multiplier and world speed move.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ads4.AdControls;
import app.assets.Assets;
import app.screen2.GameCallback;
import app.storage.SaveData;
import app.storage.SaveData.SaveKey;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

import game.WorldScreen.EnemyKind;
import game.util.GameHelper;
import platform.GamePlatform;
import settings.GameSettings;
import stickman.Stickman;
import stickman.StickmanType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WorldScreenTest {

    /** Runs the game host and loads the assets as the loading screen does. */
    public static Assets startAssets() {
        // The one-element array lets create() hand back the assets it builds; they are read right
        // after initialize, so create has run by then.
        Assets[] assets = new Assets[1];
        Robolectric.buildActivity(AndroidApplication.class).setup().get().initialize(new ApplicationAdapter() {
            @Override
            public void create() {
                assets[0] = new Assets();
                assets[0].loadSounds();
                assets[0].loadTextures();
            }
        }, new AndroidApplicationConfiguration());
        return assets[0];
    }

    /** An interface whose calls are recorded as their first argument; it answers false, 0 or null. */
    @SuppressWarnings("unchecked")
    public static <T> T stub(Class<T> type, List<Object> calls) {
        // Every interface call goes through this one handler: a call with arguments logs its first
        // one, a call without logs nothing, and the reply is false for boolean, 0 for int, else
        // null.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (args != null) calls.add(args[0]);
            Class<?> r = method.getReturnType();
            return r == boolean.class ? (Object) false : r == int.class ? (Object) 0 : null;
        });
    }

    private static WorldScreen enter(WorldScreen screen, SaveData run) {
        screen.activateInput();
        screen.show();
        // Set after show, these give each test a known start of 10 points and multiplier 2.
        run.setFloat(SaveKey.Points, 10f);
        run.setFloat(SaveKey.Multiplier, 2f);
        return screen;
    }

    private static void kill(WorldScreen screen, Stickman stickman) {
        // Two link events make a kill: the head with the hero, then a null part.
        screen.onPartLinked(stickman, stickman.getHead(), screen.getHero());
        screen.onPartLinked(stickman, null, screen.getHero());
    }

    @Test
    public void killsCiviliansAndEscapesMoveMultiplierAndPoints() {
        Assets assets = startAssets();
        List<Object> calls = new ArrayList<>();
        SaveData run = assets.payableStore;
        WorldScreen screen = enter(new WorldScreen(stub(GameCallback.class, calls), assets,
                stub(AdControls.class, calls), null, stub(GamePlatform.class, calls)), run);

        // An enemy killed through the head: multiplier +0.1, points + new multiplier + throw power.
        float power = screen.getHero().getThrowPower();
        // Worked: with a throw power of 5, points go 10 + 2.1 + 5 = 17.1.
        kill(screen, screen.spawnStickman(EnemyKind.WithNothing));
        assertEquals(2.1f, run.getFloat(SaveKey.Multiplier), 1e-4f);
        assertEquals(10f + 2.1f + power, run.getFloat(SaveKey.Points), 1e-3f);

        // A civilian killed: points -4, multiplier -1 (never below 1), world 50 faster.
        float points = run.getFloat(SaveKey.Points);
        float speed = GameSettings.speed;
        kill(screen, screen.spawnStickman(EnemyKind.Civilian));
        assertEquals(points - 4f, run.getFloat(SaveKey.Points), 1e-3f);
        assertEquals(1.1f, run.getFloat(SaveKey.Multiplier), 1e-4f);
        assertEquals(speed + 50f, GameSettings.speed, 1e-3f);
        // A second civilian would take 1.1 down to 0.1; the floor leaves 1.
        kill(screen, screen.spawnStickman(EnemyKind.Civilian));
        assertEquals(1f, run.getFloat(SaveKey.Multiplier), 1e-4f);

        // An enemy that escapes alive costs 1 multiplier; a civilian costs nothing.
        run.setFloat(SaveKey.Multiplier, 3f);
        Stickman escaped = screen.spawnStickman(EnemyKind.WithNothing);
        Stickman civilian = screen.spawnStickman(EnemyKind.Civilian);
        escaped.setPosition(-GameHelper.viewWidth, 100f);
        civilian.setPosition(-GameHelper.viewWidth, 100f);
        // Both are counted once checked off screen: 3 less 1 for the enemy, nothing for the
        // civilian.
        assertTrue(screen.isOffScreen(escaped) && screen.isOffScreen(civilian));
        assertEquals(2f, run.getFloat(SaveKey.Multiplier), 1e-4f);
    }

    @Test
    public void infectedRunScoresHeadsAndSavedCivilians() {
        Assets assets = startAssets();
        List<Object> calls = new ArrayList<>();
        SaveData run = assets.payableStore;
        InfectionLevel screen = (InfectionLevel) enter(new InfectionLevel(stub(GameCallback.class, calls), assets,
                stub(AdControls.class, calls), null, stub(GamePlatform.class, calls)), run);

        // A hit elsewhere than the head scores nothing; a civilian leaving alive adds the multiplier.
        screen.rewardKill(screen.spawnStickman(EnemyKind.WithAny).getRig(13).getBodyPart(13));
        assertEquals(10f, run.getFloat(SaveKey.Points), 1e-3f);
        // Taken from the factory without a screen spawn, the civilian still scores on leaving.
        Stickman civilian = screen.stickmanFactory.obtain(StickmanType.Civilian, null);
        civilian.setPosition(-GameHelper.viewWidth, 100f);
        assertTrue(screen.isOffScreen(civilian));
        // 10 + the multiplier 2 = 12, since the head-less hit left the multiplier untouched.
        assertEquals(12f, run.getFloat(SaveKey.Points), 1e-3f);
    }
}
