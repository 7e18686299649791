/*
 * Builds a title-less dialog from a one-button layout and exposes setters for its message and for
 * the button's label and click handler.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.cylerio.hz.R;

/**
 * 只有一个按钮的提示框
 */
public class TipDialog extends Dialog {

    private final TextView messageTv;
    private final Button actionBtn;

    public TipDialog(Context context) {
        super(context, R.style.CommonDialog);
        // Window features must be requested before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_single_btn);
        messageTv = (TextView) findViewById(R.id.txt_dialog_message);
        actionBtn = (Button) findViewById(R.id.btn_dialog_negative);
    }

    public void setMessage(String message) {
        messageTv.setText(message);
    }

    public void setButton(String text, View.OnClickListener listener) {
        actionBtn.setText(text);
        // Nothing here dismisses the dialog, so the listener must close it when needed.
        actionBtn.setOnClickListener(listener);
    }
}
