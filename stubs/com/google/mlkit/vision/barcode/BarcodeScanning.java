// Stand-in for ML Kit's BarcodeScanning (com.google.mlkit:barcode-scanning), because ML Kit's
// barcode scanning runs only as native Android code (libbarhopper), which fails on the JVM. Hands
// out stand-in BarcodeScanners, which decode with ZXing.
package com.google.mlkit.vision.barcode;

public class BarcodeScanning {

    private BarcodeScanning() {
    }

    public static BarcodeScanner getClient() {
        return new BarcodeScanner(new BarcodeScannerOptions.Builder().build());
    }

    public static BarcodeScanner getClient(BarcodeScannerOptions options) {
        return new BarcodeScanner(options);
    }
}
