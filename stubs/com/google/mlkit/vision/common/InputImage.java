// Stand-in for ML Kit's InputImage (com.google.mlkit:barcode-scanning), because ML Kit's barcode
// scanning runs only as native Android code (libbarhopper), which fails on the JVM. Keeps a copy of
// the frame's luminance (the brightness of the frame's pixels) with
// the rotation that turns the frame upright, for the stand-in BarcodeScanner to decode.
package com.google.mlkit.vision.common;

import android.graphics.Bitmap;
import android.graphics.Color;

public class InputImage {

    private final byte[] luminance;
    private final int width;
    private final int height;
    private final int rotationDegrees;

    private InputImage(byte[] luminance, int width, int height, int rotationDegrees) {
        if (rotationDegrees != 0 && rotationDegrees != 90 && rotationDegrees != 180 && rotationDegrees != 270) {
            throw new IllegalArgumentException("Invalid rotation. Only 0, 90, 180, 270 are supported");
        }
        this.luminance = luminance;
        this.width = width;
        this.height = height;
        this.rotationDegrees = rotationDegrees;
    }

    public static InputImage fromBitmap(Bitmap bitmap, int rotationDegrees) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] luminance = new byte[width * height];
        for (int i = 0; i < pixels.length; i++) {
            int pixel = pixels[i];
            luminance[i] = (byte) ((Color.red(pixel) * 299 + Color.green(pixel) * 587 + Color.blue(pixel) * 114) / 1000);
        }
        return new InputImage(luminance, width, height, rotationDegrees);
    }

    /**
     * Width of the frame as given, before rotation.
     */
    public int getWidth() {
        return width;
    }

    /**
     * Height of the frame as given, before rotation.
     */
    public int getHeight() {
        return height;
    }

    public int getRotationDegrees() {
        return rotationDegrees;
    }

    /**
     * The stand-in's own: one byte of brightness per pixel, row by row, before rotation.
     */
    public byte[] getLuminance() {
        return luminance;
    }
}
