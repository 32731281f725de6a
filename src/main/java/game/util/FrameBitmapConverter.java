/*
 * Turns a raw RGBA pixel array the size of the current screen into an ARGB_8888 Bitmap, or into a
 * fully white image when no bytes are given.
 */
package game.util;

import android.graphics.Bitmap;

import com.badlogic.gdx.Gdx;

import java.nio.ByteBuffer;
import java.nio.IntBuffer;

public abstract class FrameBitmapConverter {
    public static Bitmap toBitmap(byte[] bytes) {
        int width = Gdx.graphics.getWidth();
        int height = Gdx.graphics.getHeight();
        // Each pixel is four bytes, so bytes must hold at least width*height*4 entries (8 for a
        // 2x1 screen) or the copy loop throws ArrayIndexOutOfBoundsException.
        int byteCount = width * height * 4;
        byte[] pixels = new byte[byteCount];
        if (bytes != null) {
            // Reorders each pixel from RGBA to ARGB
            for (int offset = 0; offset < byteCount; offset += 4) {
                pixels[offset] = bytes[offset + 3];
                pixels[offset + 1] = bytes[offset];
                pixels[offset + 2] = bytes[offset + 1];
                pixels[offset + 3] = bytes[offset + 2];
            }
        } else {
            for (int offset = 0; offset < byteCount; offset += 4) {
                // Byte -1 is 0xFF, so every channel is at its maximum: opaque white.
                pixels[offset] = -1;
                pixels[offset + 1] = -1;
                pixels[offset + 2] = -1;
                pixels[offset + 3] = -1;
            }
        }
        // ByteBuffer is big-endian by default, so the bytes A,R,G,B pack into one int 0xAARRGGBB,
        // the color layout setPixels reads.
        IntBuffer buffer = ByteBuffer.wrap(pixels).asIntBuffer();
        int[] colors = new int[buffer.remaining()];
        buffer.get(colors);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(colors, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
