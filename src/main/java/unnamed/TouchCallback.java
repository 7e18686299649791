/*
 * Callbacks for a touch gesture's start, scroll position, end, cancel and reset.
 */
package unnamed;

public interface TouchCallback {

    void onStart();

    void onScroll(float x, float y);

    void onEnd();

    void onCancel();

    void onReset();
}
