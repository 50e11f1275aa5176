/*
 * Draws a green outline around one detected barcode on a GraphicOverlay. It maps the barcode's
 * bounding box from image coordinates to view coordinates with the base class's translateX and
 * translateY.
 */
package com.velnevel.android2.qrscanner;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.google.mlkit.vision.barcode.common.Barcode;

public class BarcodeGraphic extends GraphicOverlay.Graphic {
    private final Paint paint;
    private final Barcode barcode;

    BarcodeGraphic(GraphicOverlay overlay, Barcode barcode) {
        super(overlay);
        this.barcode = barcode;
        // Built once in the constructor and reused on every draw, as a 4-pixel stroke with no
        // fill.
        paint = new Paint();
        paint.setColor(Color.GREEN);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4.0f);
    }

    @Override
    public void draw(Canvas canvas) {
        if (barcode == null) {
            // Throws instead of drawing nothing, so a graphic created without a barcode shows up
            // at once.
            throw new IllegalStateException("Attempting to draw a null barcode.");
        }

        // Map the bounding box from image coordinates to view coordinates
        RectF rect = new RectF(barcode.getBoundingBox());
        // Each edge is mapped on its own, and the result stays an axis-aligned rectangle.
        rect.left = translateX(rect.left);
        rect.top = translateY(rect.top);
        rect.right = translateX(rect.right);
        rect.bottom = translateY(rect.bottom);
        canvas.drawRect(rect, paint);
    }
}
