// Stand-in for ML Kit's MobileVisionBase, fields named as the app has them (no registry serves it).
package com.google.mlkit.vision.common.internal;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.BarcodeRecognizer;
import unnamed.DetectorTaskLink;

public class MobileVisionBase {
    /** Set once the detector is closed. */
    public final AtomicBoolean Q = new AtomicBoolean();
    /** Runs the detections. */
    public final BarcodeRecognizer R;
    /** The detector's cancellation source: its token S.R is cancelled once the detector closes. */
    public final TokenSource S = new TokenSource();
    /** The executor detections run on. */
    public final Executor T;

    public MobileVisionBase(BarcodeRecognizer recognizer, Executor executor) {
        R = recognizer;
        T = executor;
        S.R.target = this;
    }

    public synchronized void close() {
        Q.set(true);
    }

    /** Holds the token of the detector's detections. */
    public static final class TokenSource {
        public final DetectorTaskLink R = new DetectorTaskLink();
    }
}
