/*
 * Single callback that receives a text message to show.
 */
package unnamed;

public interface MessageView {
    void showMessage(String message);
}
