/*
 * A dialog for entering part of an outstanding payment. setNeedPayAmount stores the cap in
 * maxMoney, prefills the input with it and enables or locks the input. A text watcher shows a
 * limit tip and pulls any entry above the cap back down to the cap. setNeedPayAmount must be
 * called before show(), and before the user can type, because both show() and the watcher call
 * maxMoney.length().
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.cylerio.hz.R;

public class SplitPayDialog {

    private Dialog dialog;
    private TextView negativeView;
    private TextView positiveView;
    private TextView messageView;
    private EditText moneyInput;
    private TextView needPayView;
    private TextView limitTipsView;
    /**
     * The outstanding amount as text, which also acts as the input cap. It is null until
     * setNeedPayAmount is called.
     */
    private String maxMoney;

    public SplitPayDialog(Context context) {
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_split_pay, null);
        messageView = (TextView) view.findViewById(R.id.tv_message);
        positiveView = (TextView) view.findViewById(R.id.tv_dialog_positive);
        negativeView = (TextView) view.findViewById(R.id.tv_dialog_negative);
        needPayView = (TextView) view.findViewById(R.id.tv_need_pay);
        limitTipsView = (TextView) view.findViewById(R.id.tv_limit_tips);
        moneyInput = (EditText) view.findViewById(R.id.ed_dialog_pay_money);
        // Only in the online environment, input is limited by a maximum-value filter.
        if ("online".equals(AppConfig.environment)) {
            moneyInput.setFilters(new InputFilter[]{InputFilterFactory.maxValueFilter(2147483647d)});
        }
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard appear for the EditText inside the
        // dialog window.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        moneyInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text that cannot be parsed counts as 0. With a cap of "500", typing "200" shows
                // the tip; with a cap of "250" the tip stays hidden.
                if (NumberParser.parseFloat(s.toString(), 0) < 300 && NumberParser.parseFloat(maxMoney, 0) > 300) {
                    limitTipsView.setVisibility(View.VISIBLE);
                } else {
                    limitTipsView.setVisibility(View.GONE);
                }
                // With a cap of "500", typing "600" resets the text to "500" and puts the caret at
                // index 3. The setText call runs this watcher again, but the value then equals the
                // cap, so no further reset happens.
                if (NumberParser.parseFloat(s.toString(), 0) > NumberParser.parseFloat(maxMoney, 0)) {
                    moneyInput.setText(maxMoney);
                    moneyInput.setSelection(maxMoney.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
    }

    public void setPositiveButton(String value, View.OnClickListener listener) {
        positiveView.setText(value);
        positiveView.setOnClickListener(listener);
    }

    public void setNegativeButton(String value, View.OnClickListener listener) {
        negativeView.setText(value);
        negativeView.setOnClickListener(listener);
    }

    public Dialog getDialog() {
        return dialog;
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        if (dialog != null) {
            return dialog.isShowing();
        }
        return false;
    }

    public void show() {
        // The dialog is shown only if it is not already showing, but the caret is moved to the end
        // of the prefilled amount in both cases.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
            VdsAgent.showDialog(dialog);
        }
        moneyInput.setSelection(maxMoney.length());
    }

    public String getInputMoney() {
        return moneyInput.getText().toString();
    }

    public void setNeedPayAmount(String amount) {
        maxMoney = amount;
        needPayView.setText("您还需支付 " + amount + " 元");
        moneyInput.setText(amount);
        // Online, an amount under 300 locks the field at the full prefilled amount; otherwise the
        // amount can be edited.
        if (NumberParser.parseDouble(amount, 0) < 300 && "online".equals(AppConfig.environment)) {
            moneyInput.setEnabled(false);
        } else {
            moneyInput.setEnabled(true);
        }
    }

    public void setDecimalInputType() {
        moneyInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
    }
}
