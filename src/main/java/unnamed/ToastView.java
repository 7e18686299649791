/*
 * Adds a toast callback to the callbacks inherited from DetailView.
 */
package unnamed;

public interface ToastView extends DetailView {
    void showToast(String message);
}
