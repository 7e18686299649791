/*
 * A MessageDialog2 with a fixed title and message and one button that only closes it.
 */
package unnamed;

import android.content.Context;

/**
 * 登录用户的定向引导弹窗
 */
public class LoginPopupDialog extends MessageDialog2 {

    public LoginPopupDialog(Context context) {
        super(context);
        setTitle("温馨提示");
        setMessage("填写装修需求，免费获取装修方案和报价");
        setPositiveButton("我知道了", null);
    }
}
