package game.util;

import android.graphics.Bitmap;

import com.badlogic.gdx.Gdx;

import java.nio.ByteBuffer;
import java.nio.IntBuffer;

public abstract class FrameBitmapConverter {
    /**
     * bytes must hold at least width*height*4 RGBA bytes for the current screen size; null yields
     * an opaque white bitmap.
     */
    public static Bitmap toBitmap(byte[] bytes) {
        int width = Gdx.graphics.getWidth();
        int height = Gdx.graphics.getHeight();
        int i = width * height * 4;
        byte[] pixels = new byte[i];
        if (bytes != null) {
            // Reorders each pixel from RGBA to ARGB
            for (int i2 = 0; i2 < i; i2 += 4) {
                pixels[i2] = bytes[i2 + 3];
                pixels[i2 + 1] = bytes[i2];
                pixels[i2 + 2] = bytes[i2 + 1];
                pixels[i2 + 3] = bytes[i2 + 2];
            }
        } else {
            for (int i3 = 0; i3 < i; i3 += 4) {
                int i4 = i3 + 1;
                int i5 = i3 + 2;
                int i6 = i3 + 3;
                pixels[i3] = -1;
                pixels[i4] = -1;
                pixels[i5] = -1;
                pixels[i6] = -1;
            }
        }
        // ByteBuffer is big-endian by default, so bytes A,R,G,B pack into 0xAARRGGBB, the int
        // layout setPixels expects.
        IntBuffer buffer = ByteBuffer.wrap(pixels).asIntBuffer();
        int[] colors = new int[buffer.remaining()];
        buffer.get(colors);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Rows are copied in the order given, with no vertical flip.
        bitmap.setPixels(colors, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
