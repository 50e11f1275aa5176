/*
 * Callback that receives the text of a scanned code.
 */
package com.velnevel.android2.qrscanner;

public interface ExchangeScannedData {
    void onDataScanned(String data);
}
