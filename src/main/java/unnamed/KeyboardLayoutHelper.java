/*
 * Resizes an activity's content view to fit the window's visible area on each layout pass, and
 * tells a listener whether the soft keyboard seems to be showing. attach builds the helper, which
 * registers its own global layout listener. assistActivity compares computeVisibleHeight with the
 * root view height and writes the result into the view's FrameLayout params. previousHeight keeps
 * the last handled height, so passes with an unchanged height do nothing.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.cylerio.zxsq.ZxsqApplication;

import java.lang.reflect.Field;

/**
 * 键盘遮挡问题
 */

public class KeyboardLayoutHelper {
    private OnKeyboardVisibilityListener keyboardListener;

    /**
     * 上次计算的可见高度
     */
    private int previousHeight;
    private View contentView;
    private FrameLayout.LayoutParams contentParams;
    private int statusBarHeight;

    private KeyboardLayoutHelper(Activity activity, OnKeyboardVisibilityListener listener) {
        this.keyboardListener = listener;
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        // The first child of the android.R.id.content FrameLayout is the activity's own layout
        // root, which is why its params can be cast to FrameLayout.LayoutParams below.
        this.contentView = content.getChildAt(0);
        statusBarHeight = getStatusBarHeight();
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                assistActivity();
            }
        });
        contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    /**
     * The caller keeps no reference; the instance stays reachable through the layout listener it
     * registered.
     */
    public static void attach(Activity activity, OnKeyboardVisibilityListener listener) {
        new KeyboardLayoutHelper(activity, listener);
    }

    private void assistActivity() {
        int contentHeight = computeVisibleHeight();
        if (contentHeight != previousHeight) {
            int rootViewHeight = contentView.getRootView().getHeight();
            int difference = rootViewHeight - contentHeight;
            // Counts as keyboard shown when more than a quarter of the root height is covered;
            // e.g. root 2000 and visible 1200 give a difference of 800, above 500, so the height
            // becomes 1199 and the listener gets true.
            if (difference > rootViewHeight / 4) {
                // The root height replaces the visible height only when the visible height exceeds
                // it by more than 500.
                if (contentHeight - rootViewHeight > 500) {
                    contentParams.height = rootViewHeight - 1;
                } else {
                    contentParams.height = contentHeight - 1;
                }
                if (keyboardListener != null) {
                    keyboardListener.onKeyboardVisibilityChanged(true);
                }
            } else {
                if (contentHeight - rootViewHeight > 500) {
                    contentParams.height = rootViewHeight;
                } else {
                    contentParams.height = contentHeight;
                }
                if (keyboardListener != null) {
                    keyboardListener.onKeyboardVisibilityChanged(false);
                }
            }
            contentView.requestLayout();
            // Recorded after resizing, so a later pass with the same visible height skips all of
            // this, including another requestLayout.
            previousHeight = contentHeight;
        }
    }

    private int computeVisibleHeight() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // From KitKat on, the status bar height is added to the visible frame's height.
            return (r.bottom - r.top) + statusBarHeight;
        } else {
            return (r.bottom - r.top);
        }
    }

    private int getStatusBarHeight() {
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            // The reflected field holds a resource id, which is resolved to pixels through the
            // application's resources; any exception gives 0.
            int x = Integer.parseInt(field.get(obj).toString());
            return ZxsqApplication.getInstance().getApplication().getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
}
