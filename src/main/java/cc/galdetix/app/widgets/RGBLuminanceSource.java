/*
 * Gives zxing a grayscale view of an Android Bitmap. The constructor reads every pixel once into a
 * row-major byte array, and getRow and getMatrix serve that array.
 */
package cc.galdetix.app.widgets;

import android.graphics.Bitmap;

import com.google.zxing.LuminanceSource;

/**
 * zxing LuminanceSource over an android Bitmap: each pixel's luminance is computed once from its
 * RGB value, (R + 2G + B) / 4 (white where fully transparent), and kept in a width*height byte array.
 */
public class RGBLuminanceSource extends LuminanceSource {

    private final byte[] luminances;

    public RGBLuminanceSource(Bitmap bitmap) {
        super(bitmap.getWidth(), bitmap.getHeight());
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        luminances = new byte[width * height];
        for (int i = 0; i < pixels.length; i++) {
            int pixel = pixels[i];
            // These are the channel bytes of the ARGB int. For example, opaque pure green gives r
            // 0, g 255 and b 0, so its luminance is (0 + 510 + 0) / 4 = 127.
            int r = (pixel >> 16) & 0xff;
            int g = (pixel >> 8) & 0xff;
            int b = pixel & 0xff;
            // Fully transparent pixels count as white background.
            luminances[i] = (byte) ((pixel >>> 24) == 0 ? 0xff : (r + 2 * g + b) / 4);
        }
    }

    @Override
    public byte[] getRow(int y, byte[] row) {
        if (y < 0 || y >= getHeight()) {
            throw new IllegalArgumentException("Requested row is outside the image: " + y);
        }
        int width = getWidth();
        // The caller's buffer is reused when it is long enough; otherwise a new one of exactly
        // width bytes is returned.
        if (row == null || row.length < width) {
            row = new byte[width];
        }
        System.arraycopy(luminances, y * width, row, 0, width);
        return row;
    }

    @Override
    public byte[] getMatrix() {
        return luminances;
    }
}
