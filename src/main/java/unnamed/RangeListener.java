/*
 * Callback for index changes, index selection and start-to-end range changes.
 */
package unnamed;

public interface RangeListener {
    void onIndexChanged(int index, int scale);

    void onIndexSelected(int index, boolean isSelected);

    void onRangeChanged(int start, int end);
}
