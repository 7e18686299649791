/*
 * Callback that receives a loading flag and a worker id.
 */
package unnamed;

public interface PackageConfigCallback {
    void onResult(boolean hasLoading, String workerId);
}
