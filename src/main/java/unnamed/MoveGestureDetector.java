/*
 * The view feeds it every touch event. Down and pointer changes reset the baseline focus through
 * startFrom, moves measure the delta against it, and up or cancel end the gesture and zero the
 * delta. The listener reads the delta through the getters during onMove. The baseline advances
 * only when the listener returns true.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Reports drags: on each move the focus (the mean of the pointers) has moved by
 * getFocusDeltaX/getFocusDeltaY since the last report. A pointer going down or up starts the
 * delta anew, so the focus jumping to another finger is no move.
 */
public class MoveGestureDetector {

    public interface OnMoveGestureListener {
        boolean onMove(MoveGestureDetector detector);
    }

    private final Context context;
    private final OnMoveGestureListener listener;
    private boolean inProgress;
    private float lastFocusX;
    private float lastFocusY;
    private float focusDeltaX;
    private float focusDeltaY;

    public MoveGestureDetector(Context context, OnMoveGestureListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // Every pointer change resets the baseline, so the next move measures from the
                // mean of the new set of fingers.
                inProgress = true;
                startFrom(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                // A move with no gesture in progress only sets the baseline and reports nothing.
                if (!inProgress) {
                    inProgress = true;
                    startFrom(event);
                    return true;
                }
                float focusX = focusX(event, -1);
                float focusY = focusY(event, -1);
                focusDeltaX = focusX - lastFocusX;
                focusDeltaY = focusY - lastFocusY;
                // Returning false keeps the old baseline. With the focus at 100 and then moves to
                // 110 and 120, a listener that returns false sees deltas of 10 and then 20.
                if (listener.onMove(this)) {
                    lastFocusX = focusX;
                    lastFocusY = focusY;
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                inProgress = false;
                focusDeltaX = 0;
                focusDeltaY = 0;
                return true;
            default:
                return false;
        }
    }

    private void startFrom(MotionEvent event) {
        // a pointer that is going up no longer counts in the focus
        int skip = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        // The lifting pointer is still in the event, so it is skipped by index: with fingers at x
        // 100 and 200 and the second one lifting, the baseline becomes 100, not 150.
        lastFocusX = focusX(event, skip);
        lastFocusY = focusY(event, skip);
        focusDeltaX = 0;
        focusDeltaY = 0;
    }

    private static float focusX(MotionEvent event, int skip) {
        float sum = 0;
        int count = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i != skip) {
                sum += event.getX(i);
                count++;
            }
        }
        // Returns 0 when no pointer counts, which avoids a division by zero.
        return count == 0 ? 0 : sum / count;
    }

    private static float focusY(MotionEvent event, int skip) {
        float sum = 0;
        int count = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i != skip) {
                sum += event.getY(i);
                count++;
            }
        }
        return count == 0 ? 0 : sum / count;
    }

    public float getFocusDeltaX() {
        return focusDeltaX;
    }

    public float getFocusDeltaY() {
        return focusDeltaY;
    }
}
