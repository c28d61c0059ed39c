// Stand-in for ML Kit's MobileVisionBase (no registry serves it).
package com.google.mlkit.vision.common.internal;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.BarcodeRecognizer;
import unnamed.DetectorTaskLink;

public class MobileVisionBase {
    /** Set once the detector is closed. */
    public final AtomicBoolean closed = new AtomicBoolean();
    /** Runs the detections. */
    public final BarcodeRecognizer recognizer;
    /** The detector's cancellation source: its token is cancelled once the detector closes. */
    public final TokenSource cancellationSource = new TokenSource();
    /** The executor detections run on. */
    public final Executor executor;

    public MobileVisionBase(BarcodeRecognizer recognizer, Executor executor) {
        this.recognizer = recognizer;
        this.executor = executor;
        cancellationSource.token.target = this;
    }

    public synchronized void close() {
        closed.set(true);
    }

    /** Holds the token of the detector's detections. */
    public static final class TokenSource {
        public final DetectorTaskLink token = new DetectorTaskLink();
    }
}
