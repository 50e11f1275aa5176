/*
 * Paints a camera frame bitmap onto the overlay canvas, scaled and placed by the overlay's
 * transformation matrix.
 */
package com.velnevel.android2.qrscanner;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class CameraImageGraphic extends GraphicOverlay.Graphic {

    private final Bitmap bitmap;

    public CameraImageGraphic(GraphicOverlay overlay, Bitmap bitmap) {
        super(overlay);

        this.bitmap = bitmap;
    }

    @Override
    public void draw(Canvas canvas) {
        // A null paint draws with default settings.
        canvas.drawBitmap(bitmap, getTransformationMatrix(), null);
    }
}
