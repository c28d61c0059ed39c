// Stand-in for Play Services' Task (no registry here serves it).
package unnamed;

public interface TaskResult {
    boolean isSuccessful();

    Object getResult();

    Exception getException();
}
