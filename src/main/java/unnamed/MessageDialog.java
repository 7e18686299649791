/*
 * Wraps an AlertDialog that is created and shown as soon as the object is built; its window
 * content is then replaced by a custom layout, and the message view and the two button views are
 * kept for the setters. hide dismisses the dialog, and show displays it again only when it is not
 * already showing.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.cylerio.hz.R;

public class MessageDialog {
    private AlertDialog dialog;
    private TextView messageView;
    private TextView positiveButton;
    private TextView negativeButton;

    public MessageDialog(Context context) {
        this.dialog = new AlertDialog.Builder(context, R.style.CommonDialog).setCancelable(true).create();
        // Showing first lets AlertDialog install its own layout, and the setContentView call below
        // then replaces it; in the other order the dialog's layout would overwrite the custom one
        // and the findViewById lookups would fail.
        dialog.show();
        VdsAgent.showDialog((Dialog) dialog);
        Window window = this.dialog.getWindow();
        window.setContentView(R.layout.new_dialog_custom);
        this.messageView = (TextView) window.findViewById(R.id.tv_message);
        this.positiveButton = (TextView) window.findViewById(R.id.tv_dialog_positive);
        this.negativeButton = (TextView) window.findViewById(R.id.tv_dialog_negative);
    }

    public void setMessageGravity(int gravity) {
        this.messageView.setGravity(gravity);
    }

    public void setMessage(String message) {
        this.messageView.setText(message);
    }

    public void setPositiveButton(String title, View.OnClickListener listener) {
        this.positiveButton.setText(title);
        this.positiveButton.setOnClickListener(listener);
    }

    public void setNegativeButton(String title, View.OnClickListener listener) {
        this.negativeButton.setText(title);
        this.negativeButton.setOnClickListener(listener);
    }

    public void hide() {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }

    public void show() {
        // The isShowing check means repeated calls neither show the dialog twice nor call
        // VdsAgent.showDialog twice for the same display.
        if (this.dialog != null && !this.dialog.isShowing()) {
            AlertDialog alertDialog = this.dialog;
            dialog.show();
            VdsAgent.showDialog((Dialog) alertDialog);
        }
    }
}
