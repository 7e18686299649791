/*
 * Wraps an AlertDialog with a custom layout that holds a title, a scrollable message and one
 * action button. The constructor already shows the dialog and then replaces its window content, so
 * the views exist at once and the setters work straight after construction. show() and dismiss()
 * guard against a repeat show or a missing dialog.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.cylerio.hz.R;

/**
 * 只有一个确认按钮的提醒对话框
 *
 */
public class SingleButtonDialog {
    private AlertDialog alertDialog;
    private TextView titleTv;
    private TextView messageTv;
    private Button actionBtn;

    public SingleButtonDialog(Context context) {
        alertDialog = new AlertDialog.Builder(context).create();
        // The dialog is shown before setContentView because AlertDialog builds its own content
        // when first shown; setting the layout afterwards keeps the custom views.
        alertDialog.show();
        VdsAgent.showDialog(alertDialog);
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.dialog_single_btn);
        titleTv = (TextView) window.findViewById(R.id.txt_dialog_title);
        messageTv = (TextView) window.findViewById(R.id.txt_dialog_message);
        // Lets a message longer than the view scroll inside the text view.
        messageTv.setMovementMethod(ScrollingMovementMethod.getInstance());
        actionBtn = (Button) window.findViewById(R.id.btn_dialog_negative);
    }

    public void setMessage(String message) {
        messageTv.setText(message);
    }

    public void setMessageGravity(int gravity) {
        messageTv.setGravity(gravity);
    }

    public void setTitle(String title) {
        titleTv.setText(title);
        // Setting a title also makes the title view visible.
        titleTv.setVisibility(View.VISIBLE);
    }

    /**
     * The button does not dismiss the dialog by itself; the listener must call dismiss().
     */
    public void setAction(String text, View.OnClickListener listener) {
        actionBtn.setText(text);
        actionBtn.setOnClickListener(listener);
    }

    public void dismiss() {
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
    }

    public void show() {
        // The isShowing check stops a second show and a repeat VdsAgent report.
        if (alertDialog != null && !alertDialog.isShowing()) {
            alertDialog.show();
            VdsAgent.showDialog(alertDialog);
        }
    }

    public void setOutsideTouchCancelable(boolean cancelable) {
        alertDialog.setCanceledOnTouchOutside(cancelable);
    }
}
