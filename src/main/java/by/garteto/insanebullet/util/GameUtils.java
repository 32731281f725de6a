/*
 * Static helpers shared across the game: virtual screen sizing, screen clearing, random numbers,
 * screenshots, dates, hitbox creation and sign tests. initValues must run after the graphics
 * system is available and before anything reads RATIO_DEFAULT or the SPEC sizes, since those
 * statics are zero until then. All random helpers draw from one shared Random instance.
 */
package by.garteto.insanebullet.util;

import by.garteto.insanebullet.data.Settings;
import by.garteto.insanebullet.object.base.GameObject;
import by.garteto.insanebullet.object.base.HitBox;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.utils.ScreenUtils;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Calendar;
import java.util.Random;

public class GameUtils {

    public static final float SCREEN_WIDTH_DEFAULT = 800;
    public static final float SCREEN_HEIGHT_DEFAULT = 480;
    /**
     * Set only by initValues, so it reads 0 before that call.
     */
    public static float RATIO_DEFAULT;

    /**
     * The virtual world size matched to the device aspect ratio; one side stays at the 800x480
     * default and the other grows.
     */
    public static float SCREEN_WIDTH_SPEC;
    public static float SCREEN_HEIGHT_SPEC;

    /**
     * One sixtieth of a second, a fixed step for the physics iterations below.
     */
    public static final float DELTA_TIME_STEP = 0.016666668f;
    public static final int BOX2D_VELOCITY_ITERATIONS = 6;
    public static final int BOX2D_POSITION_ITERATIONS = 2;

    private static Random mRandom = new Random();

    /**
     * Keeps the default size on the axis that limits fit and stretches the other. A 1280x1024
     * screen (ratio 1.25, narrower than 800/480 = 1.667) gives scale 1.6 and height 1024 / 1.6 =
     * 640, so 800x640. A 2400x1080 screen gives scale 2.25 and width 2400 / 2.25 = 1066.7, so
     * 1066.7x480.
     */
    public static void initValues() {
        RATIO_DEFAULT = SCREEN_WIDTH_DEFAULT / SCREEN_HEIGHT_DEFAULT;
        float screenRatio = Gdx.graphics.getWidth() / (float) Gdx.graphics.getHeight();

        if (RATIO_DEFAULT > screenRatio) {
            float scale = Gdx.graphics.getWidth() / SCREEN_WIDTH_DEFAULT;
            SCREEN_WIDTH_SPEC = SCREEN_WIDTH_DEFAULT;
            SCREEN_HEIGHT_SPEC = Gdx.graphics.getHeight() / scale;
        } else if (RATIO_DEFAULT < screenRatio) {
            float scale = Gdx.graphics.getHeight() / SCREEN_HEIGHT_DEFAULT;
            SCREEN_WIDTH_SPEC = Gdx.graphics.getWidth() / scale;
            SCREEN_HEIGHT_SPEC = SCREEN_HEIGHT_DEFAULT;
        } else {
            SCREEN_WIDTH_SPEC = SCREEN_WIDTH_DEFAULT;
            SCREEN_HEIGHT_SPEC = SCREEN_HEIGHT_DEFAULT;
        }
    }

    public static void clearScreen(Color color) {
        Gdx.gl.glClearColor(color.r, color.g, color.b, color.a);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
    }

    /**
     * Returns 0 to bound - 1; Random.nextInt throws IllegalArgumentException when bound is not
     * positive.
     */
    public static int getRandomInt(int bound) {
        return mRandom.nextInt(bound);
    }

    public static float getRandomFloat(float max) {
        return mRandom.nextFloat() * max;
    }

    /**
     * Uniform value from min inclusive to max exclusive, e.g. min 2 and max 5 scale a draw of 0.5
     * to 3.5.
     */
    public static float getRandomFloat(float min, float max) {
        return mRandom.nextFloat() * (max - min) + min;
    }

    /**
     * Picks an index with probability proportional to its weight by walking the running sums.
     * Weights 1 and 3 total 4, so a draw of 0 returns 0 and draws 1 to 3 return 1. The weights
     * must sum to a positive number, or getRandomInt throws.
     */
    public static int getWeightedRandomIndex(int... weights) {
        int weightsAll = 0;

        for (int i = 0; i < weights.length; i++)
            weightsAll += weights[i];

        int rand = getRandomInt(weightsAll);

        int nextWeight = 0;

        // The first index whose running sum passes the draw wins; with non-negative weights the
        // last sum equals the total, so a draw always returns before the final throw.
        for (int i = 0; i < weights.length; i++) {
            nextWeight += weights[i];

            if (rand < nextWeight) {
                return i;
            }
        }

        throw new IllegalArgumentException("kakaya to oshibka!");
    }

    public boolean checkInternetConnection() {
        return false;
    }

    /**
     * Reads the whole framebuffer as RGBA, four bytes per pixel, flips it into top-down row order,
     * writes it back into the same pixmap and saves it as PNG under the screenshots path.
     */
    public static void saveScreenshot(String fileName) {
        Pixmap pixmap = ScreenUtils.getFrameBufferPixmap(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

        ByteBuffer pixels = pixmap.getPixels();
        int numBytes = pixmap.getWidth() * pixmap.getHeight() * 4;
        byte[] lines = new byte[numBytes];
        int numBytesPerLine = pixmap.getWidth() * 4;

        // Flip the framebuffer rows vertically
        for (int i = 0; i < pixmap.getHeight(); i++) {
            ((Buffer) pixels).position((pixmap.getHeight() - i - 1) * numBytesPerLine);
            // Row i of the copy comes from source row height - 1 - i; with a height of 480, source
            // row 479 becomes row 0.
            pixels.get(lines, i * numBytesPerLine, numBytesPerLine);
        }

        ((Buffer) pixels).clear();
        // The buffer position is reset to zero just before this, so the flipped rows overwrite the
        // pixels from the start.
        pixels.put(lines);

        FileHandle fh = new FileHandle(Settings.SAVE_SCREENSHOTS_PATH + "/" + fileName + ".png");
        // Removes any file of the same name first so the new PNG replaces it.
        fh.delete();
        PixmapIO.writePNG(fh, pixmap);
        // The pixmap holds native memory that is freed only here.
        pixmap.dispose();
    }

    /**
     * Day of month, 1 to 31, in the device's default time zone.
     */
    public static int getDayFromTimestamp(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);

        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    public static HitBox createHitbox(GameObject.Type type, HitBox.MaterialType materialType, float width, float height, float rotation) {
        HitBox hitBox = new HitBox();

        hitBox.setType(type);
        hitBox.setMaterialType(materialType);
        hitBox.setSize(width, height);
        hitBox.setRotation(rotation, false);

        return hitBox;
    }

    /**
     * Zero counts as positive and yields 1.
     */
    public static int getNumberSign(double number) {
        return number < 0 ? -1 : 1;
    }
}
