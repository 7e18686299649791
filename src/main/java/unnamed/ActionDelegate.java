/*
 * Forwards primary and secondary triggers to one registered listener, so setListener must run
 * before either trigger or the call throws NullPointerException.
 */
package unnamed;

public class ActionDelegate {
    private ActionListener listener;

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    public void triggerPrimary() {
        listener.onPrimary();
    }

    public void triggerSecondary() {
        listener.onSecondary();
    }

    public interface ActionListener {
        void onPrimary();

        void onSecondary();
    }
}
