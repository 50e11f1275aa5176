/*
 * For each camera frame, builds an ML Kit image with the frame's rotation, runs the QR-only
 * scanner asynchronously, then redraws the overlay with one graphic per code found and passes the
 * first code's raw text to the ExchangeScannedData callback. The frame is closed once the scan
 * task completes, whether it succeeded or failed, so the camera can deliver the next one; stop
 * releases the scanner.
 */
package com.velnevel.android2.qrscanner;

import androidx.camera.core.ImageProxy;

import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.BarcodeScannerOptions;
import com.google.mlkit.vision.barcode.BarcodeScanning;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;

/**
 * Scans each frame for QR codes with ML Kit, outlines them on the overlay and reports the first
 * code's text.
 */
public class BarcodeScannerProcessor implements VisionImageProcessor {

    private final BarcodeScanner scanner;
    private final ExchangeScannedData exchangeScannedData;

    public BarcodeScannerProcessor(ExchangeScannedData exchangeScannedData) {
        this.exchangeScannedData = exchangeScannedData;
        scanner = BarcodeScanning.getClient(new BarcodeScannerOptions.Builder().setBarcodeFormats(Barcode.FORMAT_QR_CODE).build());
    }

    @Override
    public void processImage(ImageProxy image, GraphicOverlay graphicOverlay) {
        InputImage inputImage = InputImage.fromBitmap(image.toBitmap(), image.getImageInfo().getRotationDegrees());
        scanner.process(inputImage)
                .addOnSuccessListener(barcodes -> {
                    graphicOverlay.clear();
                    for (Barcode barcode : barcodes) {
                        graphicOverlay.add(new BarcodeGraphic(graphicOverlay, barcode));
                    }
                    graphicOverlay.postInvalidate();
                    // Only the first code in the list is reported, and only when it has raw text;
                    // a frame with no code still clears the overlay but reports nothing.
                    if (!barcodes.isEmpty() && barcodes.get(0).getRawValue() != null) {
                        exchangeScannedData.onDataScanned(barcodes.get(0).getRawValue());
                    }
                })
                .addOnCompleteListener(task -> image.close());
    }

    @Override
    public void stop() {
        scanner.close();
    }
}
