/*
 * A dialog pinned to the bottom with one wheel. The caller supplies a TextWheelAdapter and can add
 * a title and its own button handlers. show creates the dialog only once, with the background dim
 * cleared, and binds default dismiss handlers only to buttons that are not already bound. The
 * default confirm handler only dismisses, so to learn the choice callers either bind their own
 * ensure listener or read getCurrentItem.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.hz.R;
import com.cylerio.zxsq.widget.wheel.WheelVerticalView;

public class WheelSelectDialog {

    private View view;

    private TextView titleView;

    private WheelVerticalView wheel;
    private Button cancelButton;

    private Button ensureButton;

    private Dialog dialog;

    private Context context;

    public WheelSelectDialog(Context context) {
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        view = LayoutInflater.from(this.context).inflate(
                R.layout.widget_wheel_select_item,
                null);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        wheel = (WheelVerticalView) view.findViewById(R.id.wl_list);
    }

    public void setAdapter(TextWheelAdapter adapter) {
        // Starts at position 0 and does not wrap around.
        configureAdapter(0, false, adapter);
    }

    public void setAdapterAtIndex(int index, TextWheelAdapter adapter) {
        configureAdapter(index, false, adapter);
    }

    /**
     * The item layout and text id are set before the adapter is bound, and the current index is
     * set last, once the new adapter is in place.
     */
    public void configureAdapter(int index, boolean cyclic,
                                 TextWheelAdapter adapter) {
        adapter.setItemResource(R.layout.zxbd_wheel_item);
        adapter.setItemTextResource(R.id.name);
        wheel.setViewAdapter(adapter);
        wheel.setCyclic(cyclic);
        wheel.setVisibleItems(5);
        wheel.setCurrentItem(index);
    }

    public void setTitle(String title) {
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(title);
    }

    /**
     * If this is called before show, show keeps this listener and does not bind the default
     * dismiss handler.
     */
    public void bindCancelButton(View.OnClickListener cancelListener) {
        cancelButton = (Button) view.findViewById(R.id.btn_cancel);
        cancelButton.setVisibility(View.VISIBLE);
        cancelButton.setOnClickListener(cancelListener);
    }

    public void bindEnsureButton(View.OnClickListener ensureListener) {
        ensureButton = (Button) view.findViewById(R.id.btn_ensure);
        ensureButton.setVisibility(View.VISIBLE);
        ensureButton.setOnClickListener(ensureListener);
    }

    public int getCurrentItem() {
        return wheel.getCurrentItem();
    }

    /**
     * Does nothing before the first show, since the dialog does not exist yet.
     */
    public void dismiss() {
        if (dialog != null)
            dialog.dismiss();
    }

    public void show() {
        if (dialog == null) {
            // This uses a different style from the other pickers and clears FLAG_DIM_BEHIND, so
            // the content behind the dialog is not darkened.
            dialog = new Dialog(context, R.style.DatetimePickerDialog);
            Window window = dialog.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.BOTTOM;
            dialog.getWindow().setAttributes(params);
            dialog.setContentView(view);
        }

        if (this.cancelButton == null) {
            bindCancelButton(new View.OnClickListener() {

                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    dialog.dismiss();
                }
            });
        }

        if (this.ensureButton == null) {
            bindEnsureButton(new View.OnClickListener() {

                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // The default confirm handler only dismisses; it reports no selection.
                    dialog.dismiss();
                }
            });
        }
        dialog.show();
        VdsAgent.showDialog(dialog);
    }
}
