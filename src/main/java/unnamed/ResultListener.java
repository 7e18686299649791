/*
 * A single callback taking a load-more flag and a string result.
 */
package unnamed;

public interface ResultListener {

    void onResult(boolean isLoadMore, String result);

}
