package standin.camera;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.Image;

import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageInfo;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.impl.TagBundle;
import androidx.camera.core.impl.utils.ExifData;

import java.util.concurrent.Executor;

/**
 * Stand-in for the device camera, which these machines don't have: each frame it gives an
 * analyzer is the picture set with {@link #setPicture} (for example a player's QR code), as
 * CameraX would hand a camera frame to an ImageAnalysis analyzer.
 */
public final class StandInCamera {

    private static Bitmap picture;

    private StandInCamera() {}

    public static synchronized void setPicture(Bitmap bitmap) {
        picture = bitmap;
    }

    /**
     * Delivers one frame of the current picture to the analyzer on the executor; with no picture
     * the camera shows nothing.
     */
    public static synchronized void start(Executor executor, ImageAnalysis.Analyzer analyzer) {
        final Bitmap frame = picture;
        if (frame == null) return;
        executor.execute(() -> analyzer.analyze(new Frame(frame)));
    }

    private static final class Frame implements ImageProxy, ImageInfo {
        private final Bitmap bitmap;
        private Rect cropRect;

        Frame(Bitmap bitmap) {
            this.bitmap = bitmap;
            this.cropRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }

        /**
         * Does nothing; in CameraX, close releases the frame back to the camera.
         */
        @Override public void close() {}
        @Override public Rect getCropRect() { return cropRect; }
        @Override public void setCropRect(Rect rect) { cropRect = rect; }
        @Override public int getFormat() { return android.graphics.ImageFormat.FLEX_RGBA_8888; }
        @Override public int getHeight() { return bitmap.getHeight(); }
        @Override public int getWidth() { return bitmap.getWidth(); }
        /**
         * No planes and a null getImage, unlike CameraX frames; use toBitmap.
         */
        @Override public PlaneProxy[] getPlanes() { return new PlaneProxy[0]; }
        @Override public ImageInfo getImageInfo() { return this; }
        @Override public Image getImage() { return null; }
        @Override public Bitmap toBitmap() { return bitmap; }
        @Override public TagBundle getTagBundle() { return TagBundle.emptyBundle(); }
        @Override public long getTimestamp() { return System.nanoTime(); }
        @Override public int getRotationDegrees() { return 0; }
        @Override public void populateExifData(ExifData.Builder builder) {}
    }
}
