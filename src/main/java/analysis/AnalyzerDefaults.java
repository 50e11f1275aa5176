package analysis;

import android.util.Size;

import androidx.camera.core.ImageAnalysis;

/**
 * Defaults shared by the app's image analyzers.
 */
public final class AnalyzerDefaults {

    /**
     * Holds only static helpers and is never instantiated.
     */
    private AnalyzerDefaults() {}

    /**
     * No preferred resolution: CameraX then picks its own, as it does for an analyzer that gives none.
     */
    public static Size defaultTargetResolution(ImageAnalysis.Analyzer analyzer) {
        // The analyzer argument is not read, so every caller gets null.
        return null;
    }
}
