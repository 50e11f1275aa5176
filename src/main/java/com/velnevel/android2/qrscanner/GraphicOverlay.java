/*
 * Keeps a locked list of Graphic items that scanning code fills, and draws them each time the view
 * draws. Before drawing, it recomputes a scale and offsets from the view size and the image size
 * given to setImageSourceInfo, so each Graphic can map image coordinates onto the view with
 * translateX and translateY or with the shared matrix. Until both sizes are positive, the scale
 * stays at 1 and the offsets at 0.
 */
package com.velnevel.android2.qrscanner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A view drawn over the camera preview; its graphics draw in image coordinates, which it scales and
 * centres onto the view.
 */
public class GraphicOverlay extends View {

    /**
     * One item drawn on the overlay.
     */
    public abstract static class Graphic {
        private final GraphicOverlay overlay;

        public Graphic(GraphicOverlay overlay) {
            this.overlay = overlay;
        }

        public abstract void draw(Canvas canvas);

        public float translateX(float x) {
            return x * overlay.scaleFactor - overlay.postScaleWidthOffset;
        }

        public float translateY(float y) {
            return y * overlay.scaleFactor - overlay.postScaleHeightOffset;
        }

        public Matrix getTransformationMatrix() {
            return overlay.transformationMatrix;
        }
    }

    private final List<Graphic> graphics = new ArrayList<>();
    private final Matrix transformationMatrix = new Matrix();
    private int imageWidth;
    private int imageHeight;
    private float scaleFactor = 1.0f;
    private float postScaleWidthOffset;
    private float postScaleHeightOffset;

    public GraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void clear() {
        // add and clear lock the same list that onDraw walks, so the list can't change mid-draw;
        // clear posts a redraw itself, while add leaves that to the caller.
        synchronized (graphics) {
            graphics.clear();
        }
        postInvalidate();
    }

    public void add(Graphic graphic) {
        synchronized (graphics) {
            graphics.add(graphic);
        }
    }

    public void setImageSourceInfo(int imageWidth, int imageHeight) {
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        postInvalidate();
    }

    private void updateTransformation() {
        if (getWidth() <= 0 || getHeight() <= 0 || imageWidth <= 0 || imageHeight <= 0) {
            return;
        }
        // The larger ratio makes the image cover the whole view and crops the overflow equally on
        // both sides. For example, a 480x640 image on a 1080x1920 view gives max(2.25, 3.0) = 3.0,
        // a scaled width of 1440 and a width offset of (1440 - 1080) / 2 = 180.
        scaleFactor = Math.max((float) getWidth() / imageWidth, (float) getHeight() / imageHeight);
        postScaleWidthOffset = (imageWidth * scaleFactor - getWidth()) / 2;
        postScaleHeightOffset = (imageHeight * scaleFactor - getHeight()) / 2;
        transformationMatrix.reset();
        transformationMatrix.setScale(scaleFactor, scaleFactor);
        transformationMatrix.postTranslate(-postScaleWidthOffset, -postScaleHeightOffset);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        updateTransformation();
        synchronized (graphics) {
            for (Graphic graphic : graphics) {
                graphic.draw(canvas);
            }
        }
    }
}
