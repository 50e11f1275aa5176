/*
 * Implementations take camera frames with an overlay to draw results on, and stop.
 */
package com.velnevel.android2.qrscanner;

import androidx.camera.core.ImageProxy;

public interface VisionImageProcessor {

    void processImage(ImageProxy image, GraphicOverlay graphicOverlay);

    void stop();
}
