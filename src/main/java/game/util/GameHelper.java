/*
 * Static helpers for the game: building Visual entities, clearing the screen, choosing a blood
 * effect for the equipped gun, copying stored statistics into Stats, fitting a virtual viewport
 * and saving screenshots. updateViewport fills the public viewWidth, viewHeight and aspectRatio
 * fields, which stay 0 until it runs and must be recomputed when the screen size changes.
 */
package game.util;

import visuals.Badge;
import visuals.Visual;

import app.assets.Assets;
import app.storage.SaveData;

import stats.Stats;

import settings.GameSettings;

import hero.HeroType;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;

import java.util.Random;

public abstract class GameHelper {
    public static float aspectRatio;
    private static final Random random = new Random();
    public static float viewHeight;
    public static float viewWidth;
    /**
     * Starts at 1 rather than the current time, so the first logFps call reports a near-zero rate.
     */
    private static long lastFrameTimeMillis = 1;

    public static Visual createEntity(Badge badge, Visual.Effect effect, float width, float height, float rotation) {
        Visual visual = new Visual();
        visual.setBadge(badge);
        visual.setEffect(effect);
        visual.setSize(width, height);
        visual.setRotation(rotation, false);
        return visual;
    }

    public static void clearScreen(Color color) {
        Gdx.gl.glClearColor(color.r, color.g, color.b, color.a);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
    }

    public static Visual.Effect getEquippedBloodType() {
        // valueOf throws IllegalArgumentException if a saved name other than "0" matches no
        // HeroType.
        HeroType gunType = GameSettings.getEquippedGun();
        // Only the four listed gun types map to an effect; any other HeroType reaches the
        // IllegalStateException.
        switch (gunType) {
            case BigPistol:
            case FastGun:
                return Visual.Effect.SmallBlood;
            case BigRifle:
                return Visual.Effect.MediumBlood;
            case BigSniper:
                return Visual.Effect.ManyBlood;
            default:
                throw new IllegalStateException("No such equipped gun type! '" + gunType + "'");
        }
    }

    /**
     * Returns 0 to bound-1; bound must be positive or nextInt throws.
     */
    public static int nextRandom(int bound) {
        return random.nextInt(bound);
    }

    public static Stats createSnapshot(Assets assets) {
        SaveData payableStore = assets.payableStore;
        SaveData statisticsStore = assets.statisticsStore;
        // Stored values are floats and the cast truncates them to int; argument order is classic
        // best, infected best, plays, kills, zombie kills, coins.
        return new Stats((int) payableStore.getFloat(SaveData.SaveKey.BestPointsClassic), (int) payableStore.getFloat(SaveData.SaveKey.BestPointsInfected), (int) statisticsStore.getFloat(SaveData.SaveKey.PlaysStat), (int) statisticsStore.getFloat(SaveData.SaveKey.KillsStat), (int) statisticsStore.getFloat(SaveData.SaveKey.ZombieKillsStat), (int) payableStore.getFloat(SaveData.SaveKey.Coins));
    }

    public static void updateViewport() {
        // 1.6666666 is 800/480. The side the screen is relatively shorter in is pinned to 800 or
        // 480 and the other grows: 2400x1080 (ratio 2.22) gives 1066.67 by 480, while 1280x1024
        // (ratio 1.25) gives 800 by 640.
        aspectRatio = 1.6666666f;
        float screenRatio = (float) Gdx.graphics.getWidth() / Gdx.graphics.getHeight();
        if (aspectRatio > screenRatio) {
            viewWidth = 800.0f;
            viewHeight = Gdx.graphics.getHeight() / (Gdx.graphics.getWidth() / 800.0f);
        } else if (aspectRatio < screenRatio) {
            viewWidth = Gdx.graphics.getWidth() / (Gdx.graphics.getHeight() / 480.0f);
            viewHeight = 480.0f;
        } else {
            viewWidth = 800.0f;
            viewHeight = 480.0f;
        }
    }

    public static void logFps() {
        long currentTimeMillis = System.currentTimeMillis();
        // Inverts the frame interval in seconds; two calls in the same millisecond divide by zero
        // and print Infinity.
        float fps = 1.0f / (((float) (currentTimeMillis - lastFrameTimeMillis)) / 1000.0f);
        System.out.println("fps " + fps);
        lastFrameTimeMillis = currentTimeMillis;
    }

    public static void saveScreenshot(String name) {
        Pixmap pixmap = Pixmap.createFromFrameBuffer(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        FileHandle fileHandle = new FileHandle(GameSettings.screenshotsPath + "/" + name + ".png");
        // Any existing file of that name is removed first. writePNG uses compression level 9 and
        // flips the rows, since the frame buffer is read bottom-up.
        fileHandle.delete();
        PixmapIO.writePNG(fileHandle, pixmap, 9, true);
        // A Pixmap holds native memory that garbage collection does not free, so it is disposed
        // here.
        pixmap.dispose();
    }
}
