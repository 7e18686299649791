/*
 * Receives the result of a phone submission: success, or an error message.
 */
package unnamed;

public interface OrderCallback {
    void onSuccess();

    void onError(String msg);
}
