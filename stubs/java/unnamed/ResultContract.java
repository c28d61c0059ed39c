// Stand-in for AndroidX Activity's result contracts (no registry here serves them).
package unnamed;

/**
 * Kind 0 asks one permission (String in, Boolean out); 1 starts an activity for a result (Intent
 * in, ActivityResultData out).
 */
public final class ResultContract {
    public final int kind;

    public ResultContract(int kind) {
        this.kind = kind;
    }
}
