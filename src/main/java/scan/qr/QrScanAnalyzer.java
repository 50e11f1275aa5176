/*
 * Connects CameraX image analysis to the QR scan activity by forwarding every frame to that
 * activity's static frame handler.
 */
package scan.qr;

import android.util.Size;

import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;

import com.velnevel.android2.activities.PlayerQrScanActivity;

import analysis.AnalyzerDefaults;

public final class QrScanAnalyzer implements ImageAnalysis.Analyzer {

    public final PlayerQrScanActivity activity;

    public QrScanAnalyzer(PlayerQrScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void analyze(ImageProxy imageProxy) {
        // The proxy is not closed here; the handler receives it together with the stored activity.
        PlayerQrScanActivity.analyzeImageFrame(activity, imageProxy);
    }

    @Override
    public Size getDefaultTargetResolution() {
        return AnalyzerDefaults.defaultTargetResolution(this);
    }
}
