/*
 * A message dialog with a phone-number field inserted directly below its message text. The
 * constructor builds the field and places it after messageView in contentLayout. Callers fill or
 * lock it with setPhoneInput and read it back, trimmed, with getPhoneText. showWithStats sends a
 * page-view report with the construction time and the current time, and adds extras when given,
 * before showing the dialog.
 */
package unnamed;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.Map;

/**
 * 输入手机号的对话框
 */
public class PhoneInputDialog extends MessageDialog2 {
    private final EditText phoneEdit;
    /**
     * Set once when the dialog is built, so the reported start time includes any delay before
     * showWithStats runs.
     */
    private final long createTime = System.currentTimeMillis();

    public PhoneInputDialog(Context context) {
        super(context);
        phoneEdit = new EditText(context);
        phoneEdit.setHint("请输入手机号");
        phoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        // Caps the field at 11 characters, and input past that is cut off.
        phoneEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Margins of dp(16) on the left, right and bottom, and none on top.
        lp.setMargins(dp(16), 0, dp(16), dp(16));
        contentLayout.addView(phoneEdit, contentLayout.indexOfChild(messageView) + 1, lp);
    }

    public void setPhoneInput(String phone, boolean edit) {
        phoneEdit.setText(phone);
        // Passing false keeps the number on screen but stops the user from editing it.
        phoneEdit.setEnabled(edit);
    }

    public EditText getPhoneEdit() {
        return phoneEdit;
    }

    public String getPhoneText() {
        return phoneEdit.getText().toString().trim();
    }

    /**
     * 上报页面浏览后显示
     */
    public void showWithStats(Map<String, String> bodyData) {
        if (bodyData != null) {
            PvReporter.getInstance().reportPvWithExtras(createTime, System.currentTimeMillis(), "DialogPhoneInput", bodyData);
        } else {
            PvReporter.getInstance().reportPv(createTime, System.currentTimeMillis(), "DialogPhoneInput");
        }
        show();
    }
}
