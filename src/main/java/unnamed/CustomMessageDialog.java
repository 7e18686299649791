/*
 * A cancelable message dialog with one message line and two text buttons, inflated from a fixed
 * layout in the constructor. The setters only change text and click listeners and never dismiss
 * the dialog, so a listener that should close it must call dismiss itself.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cylerio.hz.R;

public class CustomMessageDialog extends Dialog{

    private TextView messageView;
    private TextView positiveButton;
    private TextView negativeButton;

    public CustomMessageDialog(Context context){
        super(context, R.style.CommonDialog);

        setContentView(R.layout.new_dialog_custom);
        setCancelable(true);

        messageView = (TextView) findViewById(R.id.tv_message);
        positiveButton = (TextView) findViewById(R.id.tv_dialog_positive);
        negativeButton = (TextView) findViewById(R.id.tv_dialog_negative);
    }

    public void setMessage(String message){
        messageView.setText(message);
    }

    public void setPositiveButton(String text, View.OnClickListener listener){
        positiveButton.setText(text);
        positiveButton.setOnClickListener(listener);
    }

    public void setNegativeButton(String text, View.OnClickListener listener){
        negativeButton.setText(text);
        negativeButton.setOnClickListener(listener);
    }
}
