// Stand-in for ML Kit's barcode scanner client, named as the app has it (no registry serves it).
package com.google.mlkit.vision.barcode.internal;

import com.google.mlkit.vision.common.internal.MobileVisionBase;

import java.util.concurrent.Executor;

import unnamed.BarcodeRecognizer;
import unnamed.BarcodeScannerClient;
import unnamed.ScanOptions;
import unnamed.VisionEventLogger;

/** A QR detector: the recognizer holds its options; the event logger is not used here. */
public class zzh extends MobileVisionBase implements BarcodeScannerClient {
    public zzh(ScanOptions options, BarcodeRecognizer recognizer, Executor executor,
            VisionEventLogger logger) {
        super(recognizer, executor);
    }
}
