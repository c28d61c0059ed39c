// Stand-in for CameraX's FocusMeteringAction and its builder (not served by any registry here): the point, and when to cancel (0 never).
package unnamed;

public final class FocusMeteringRequest {
    public final MeteringPointSpec point;
    public long autoCancelDurationMs = 5000L;

    public FocusMeteringRequest(MeteringPointSpec point) {
        this.point = point;
    }

    /** The request built from its builder. */
    public FocusMeteringRequest(FocusMeteringRequest builder) {
        this.point = builder.point;
        this.autoCancelDurationMs = builder.autoCancelDurationMs;
    }
}
