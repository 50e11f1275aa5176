// Stand-in for ML Kit's BarcodeScannerOptions (com.google.mlkit:barcode-scanning), because ML Kit's
// barcode scanning runs only as native Android code (libbarhopper), which fails on the JVM. The
// formats a scanner looks for (Barcode.FORMAT_* bits; FORMAT_ALL_FORMATS by default).
package com.google.mlkit.vision.barcode;

import com.google.mlkit.vision.barcode.common.Barcode;

public class BarcodeScannerOptions {

    private final int formats;

    private BarcodeScannerOptions(int formats) {
        this.formats = formats;
    }

    boolean includes(int format) {
        return formats == Barcode.FORMAT_ALL_FORMATS || (formats & format) != 0;
    }

    public static class Builder {
        private int formats = Barcode.FORMAT_ALL_FORMATS;

        public Builder setBarcodeFormats(int format, int... moreFormats) {
            formats = format;
            for (int more : moreFormats) {
                formats |= more;
            }
            return this;
        }

        public BarcodeScannerOptions build() {
            return new BarcodeScannerOptions(formats);
        }
    }
}
