/*
 * Callbacks for a loading flag and an error message with a refresh flag.
 */
package unnamed;

public interface LoadableView {
    void setLoading(boolean visible);
    void showError(boolean refresh, String message);
}
