// Stand-in for ML Kit's BarcodeScanner (com.google.mlkit:barcode-scanning), because ML Kit's
// barcode scanning runs only as native Android code (libbarhopper), which fails on the JVM. Finds
// and decodes the QR codes in an InputImage with ZXing (QR codes only: other formats are never
// found). process() decodes on the calling thread and returns a completed Task whose listeners run
// on the main thread; points are given in the upright image (after the frame's rotation).
package com.google.mlkit.vision.barcode;

import android.graphics.Point;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.qrcode.QRCodeMultiReader;
import com.google.zxing.qrcode.detector.FinderPattern;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.List;

public class BarcodeScanner implements Closeable {

    private final BarcodeScannerOptions options;
    private volatile boolean closed;

    BarcodeScanner(BarcodeScannerOptions options) {
        this.options = options;
    }

    public Task<List<Barcode>> process(InputImage image) {
        if (closed) {
            return Tasks.forException(new IllegalStateException("This detector is already closed"));
        }
        List<Barcode> barcodes = new ArrayList<>();
        if (!options.includes(Barcode.FORMAT_QR_CODE)) {
            return Tasks.forResult(barcodes);
        }
        int width = image.getWidth();
        int height = image.getHeight();
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(
                image.getLuminance(), width, height, 0, 0, width, height, false);
        Result[] results;
        try {
            results = new QRCodeMultiReader().decodeMultiple(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (NotFoundException e) {
            results = new Result[0];
        }
        for (Result result : results) {
            Point[] corners = corners(result.getResultPoints());
            if (corners == null) {
                continue;
            }
            for (int i = 0; i < corners.length; i++) {
                corners[i] = rotate(corners[i], width, height, image.getRotationDegrees());
            }
            barcodes.add(new Barcode(result.getText(), Barcode.FORMAT_QR_CODE, corners));
        }
        return Tasks.forResult(barcodes);
    }

    @Override
    public void close() {
        closed = true;
    }

    /**
     * ZXing gives the centres of the bottom-left, top-left and top-right finder patterns; each
     * centre lies 3.5 modules inside its corner of the code.
     */
    private static Point[] corners(ResultPoint[] points) {
        if (points == null || points.length < 3) {
            return null;
        }
        ResultPoint bottomLeft = points[0];
        ResultPoint topLeft = points[1];
        ResultPoint topRight = points[2];
        float module = 1f;
        if (topLeft instanceof FinderPattern) {
            module = ((FinderPattern) topLeft).getEstimatedModuleSize();
        }
        float rightX = topRight.getX() - topLeft.getX();
        float rightY = topRight.getY() - topLeft.getY();
        float downX = bottomLeft.getX() - topLeft.getX();
        float downY = bottomLeft.getY() - topLeft.getY();
        float rightLength = (float) Math.hypot(rightX, rightY);
        float downLength = (float) Math.hypot(downX, downY);
        if (rightLength == 0 || downLength == 0) {
            return null;
        }
        // 3.5 modules along each side of the code
        float ux = rightX / rightLength * module * 3.5f;
        float uy = rightY / rightLength * module * 3.5f;
        float vx = downX / downLength * module * 3.5f;
        float vy = downY / downLength * module * 3.5f;
        float bottomRightX = topRight.getX() + downX;
        float bottomRightY = topRight.getY() + downY;
        return new Point[] {
                point(topLeft.getX() - ux - vx, topLeft.getY() - uy - vy),
                point(topRight.getX() + ux - vx, topRight.getY() + uy - vy),
                point(bottomRightX + ux + vx, bottomRightY + uy + vy),
                point(bottomLeft.getX() - ux + vx, bottomLeft.getY() - uy + vy),
        };
    }

    private static Point point(float x, float y) {
        return new Point(Math.round(x), Math.round(y));
    }

    /**
     * Moves a point of the frame (width x height) to where it lies once the frame is turned
     * clockwise by rotationDegrees.
     */
    private static Point rotate(Point p, int width, int height, int rotationDegrees) {
        switch (rotationDegrees) {
            case 90:
                return new Point(height - p.y, p.x);
            case 180:
                return new Point(width - p.x, height - p.y);
            case 270:
                return new Point(p.y, width - p.x);
            default:
                return p;
        }
    }
}
