// Stand-in for ML Kit's InputImage (com.google.mlkit:barcode-scanning), because ML Kit's barcode
// scanning runs only as native Android code (libbarhopper), which fails on the JVM. Keeps a copy of
// the frame's luminance (the Y plane of a camera frame, or the brightness of a Bitmap's pixels) with
// the rotation that turns the frame upright, for the stand-in BarcodeScanner to decode.
package com.google.mlkit.vision.common;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.media.Image;

import java.nio.ByteBuffer;

public class InputImage {

    public static final int IMAGE_FORMAT_NV21 = ImageFormat.NV21;
    public static final int IMAGE_FORMAT_YV12 = ImageFormat.YV12;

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

    /**
     * A YUV_420_888 camera frame; only its Y plane is read.
     */
    public static InputImage fromMediaImage(Image image, int rotationDegrees) {
        if (image.getFormat() != ImageFormat.YUV_420_888) {
            throw new IllegalArgumentException("Only YUV_420_888 images are supported, not format " + image.getFormat());
        }
        Image.Plane plane = image.getPlanes()[0];
        int width = image.getWidth();
        int height = image.getHeight();
        ByteBuffer buffer = plane.getBuffer();
        int rowStride = plane.getRowStride();
        int pixelStride = plane.getPixelStride();
        byte[] luminance = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                luminance[y * width + x] = buffer.get(y * rowStride + x * pixelStride);
            }
        }
        return new InputImage(luminance, width, height, rotationDegrees);
    }

    /**
     * An NV21 or YV12 frame packed without row padding: its first width * height bytes are the Y
     * plane.
     */
    public static InputImage fromByteBuffer(ByteBuffer byteBuffer, int width, int height, int rotationDegrees, int format) {
        if (format != IMAGE_FORMAT_NV21 && format != IMAGE_FORMAT_YV12) {
            throw new IllegalArgumentException("Only NV21 and YV12 are supported, not format " + format);
        }
        byte[] luminance = new byte[width * height];
        for (int i = 0; i < luminance.length; i++) {
            luminance[i] = byteBuffer.get(i);
        }
        return new InputImage(luminance, width, height, rotationDegrees);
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
