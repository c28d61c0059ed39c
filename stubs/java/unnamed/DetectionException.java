// Stand-in for ML Kit's MlKitException (no registry here serves it).
package unnamed;

public final class DetectionException extends Exception {
    /** ML Kit's error code, such as 3 for an invalid argument or 14 for a closed detector. */
    public final int code;

    public DetectionException(String message, int code) {
        super(message);
        this.code = code;
    }
}
