/*
 * A fixed push-permission prompt on MessageDialog2 with no close control; the constructor gives
 * both buttons no listener, and the setters attach one later.
 */
package unnamed;

import android.content.Context;
import android.view.View;

/**
 * 提示用户开启推送的对话框
 */
public class PushSettingDialog extends MessageDialog2 {

    public PushSettingDialog(Context context) {
        super(context);
        setTitle("开启消息推送");
        setMessage("及时获取订单进度、工地动态和优惠活动通知");
        setNegativeButton("以后再说", null);
        setPositiveButton("去开启", null);
        setCloseVisibility(View.GONE);
    }

    public void setNegativeClickListener(View.OnClickListener listener) {
        // Sets the button again with its current text, so only the listener changes.
        setNegativeButton(negativeBtn.getText(), listener);
    }

    public void setPositiveClickListener(View.OnClickListener listener) {
        setPositiveButton(positiveBtn.getText(), listener);
    }
}
