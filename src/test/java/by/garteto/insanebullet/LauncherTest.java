package by.garteto.insanebullet;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Stage;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;

import app.game.GameApp;
import app.storage.PayableStore;
import app.storage.SaveData;
import app.storage.StatisticsStore;
import game.util.SnapshotStore;
import model.GameMode;
import settings.GameSettings;

/**
 * Starts AndroidLauncher as the Android host does and plays it by touching the screen through the
 * input processor the game set, idling the main looper between touches.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class LauncherTest {
    protected ActivityController<AndroidLauncher> controller;
    protected AndroidLauncher launcher;

    @Before
    public void freshProcess() {
        // A new process starts with the settings' declared values.
        GameSettings.adFree = GameSettings.signedIn = GameSettings.rateShown = false;
        GameSettings.classicDone = GameSettings.infectedDone = false;
        GameSettings.mode = GameMode.Classic;
        GameSettings.equippedGun = "0";
        GameSettings.speed = GameSettings.baseSpeed;
        GameSettings.userId = "";
        SnapshotStore.currentSaveName = "snapshotTemp";
    }

    protected void start() {
        controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
        launcher = controller.get();
        idle(0.5f);
    }

    /** A new launch: the stores stay in the app's files dir, the statics start over. */
    protected void restart() {
        controller.pause().stop().destroy();
        freshProcess();
        start();
        idle(5);
    }

    /** Starts the game and refuses the first sign-in, which leads to the menu. */
    protected void startToMenu() {
        start();
        answer(Activity.RESULT_CANCELED, null);
        idle(5);
    }

    /** Answers the activity the launcher started for a result last. */
    protected ShadowActivity.IntentForResult answer(int resultCode, Intent data) {
        ShadowActivity.IntentForResult started = shadowOf(launcher).getNextStartedActivityForResult();
        assertNotNull(started);
        shadowOf(launcher).receiveResult(started.intent, resultCode, data);
        idle(0.1f);
        return started;
    }

    protected static Intent account(String name) {
        return new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, name);
    }

    protected GameApp game() {
        return (GameApp) launcher.getApplicationListener();
    }

    protected Screen screen() {
        return game().getScreen();
    }

    protected void idle(float seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
    }

    /** Taps at (x, y) in the 800x480 world, y counted from the bottom. */
    protected void tap(float x, float y) {
        Gdx.input.getInputProcessor().touchDown((int) x, (int) (480 - y), 0, 0);
        idle(0.05f);
        Gdx.input.getInputProcessor().touchUp((int) x, (int) (480 - y), 0, 0);
        idle(0.05f);
    }

    /** The menu or panel stage the game's input goes to. */
    protected static Stage stage() {
        return (Stage) ((InputMultiplexer) Gdx.input.getInputProcessor()).getProcessors().get(1);
    }

    /** Flings the bullet off the top (a sky death), then skips the count-up of the game-over panel. */
    protected void crash() {
        InputProcessor input = Gdx.input.getInputProcessor();
        input.touchDown(400, 400, 0, 0);
        idle(0.05f);
        input.touchDragged(400, 0, 0);
        idle(0.05f);
        input.touchUp(400, 0, 0, 0);
        idle(1.5f);
        tap(400, 400);
        idle(0.3f);
    }

    /** Puts a save in the cloud save stand-in: a file per name in a folder per account. */
    protected static void cloudSave(String account, String name, game.util.SaveData save) throws IOException {
        File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(),
                "snapshots/" + Integer.toHexString(account.hashCode()));
        folder.mkdirs();
        Files.write(new File(folder, name).toPath(), save.toBytes());
    }

    /** A value of the payable store (points, best scores, coins, the chosen mode and gun). */
    protected float payable(SaveData.SaveKey key) {
        return new PayableStore(null).getFloat(key);
    }

    /** A value of the statistics store (plays, kills, zombie kills). */
    protected float statistic(SaveData.SaveKey key) {
        return new StatisticsStore(null).getFloat(key);
    }
}
