package unnamed;

/**
 * Told by UpdateDialogHelper which button of the update dialog was pressed.
 */
public interface UpdateCallback {

    void onUpdate();

    void onCancel();
}
