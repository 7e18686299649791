package unnamed;

import android.app.Activity;
import android.view.View;

/**
 * Asks whether to call the service phone (CityCache's number and hint) and dials it on "拨打",
 * as the account screen's service-phone dialog does.
 */
public class CallDialog extends MessageDialog2 {

    public CallDialog(final Activity activity) {
        super(activity);
        setMessage(StringUtils3.isEmpty(CityCache.getServiceHint())
                ? "客服电话：" + CityCache.getServiceTel() : CityCache.getServiceHint());
        setPositiveButton("拨打", new BaseClickListener(activity.getClass().getSimpleName(), "callPhone") {
            @Override
            public void handleClick(View v) {
                AppUtils.dialPhone(activity, CityCache.getServiceTel());
                dismiss();
            }
        });
        setNegativeButton("取消", new BaseClickListener(activity.getClass().getSimpleName(), "cancle") {
            @Override
            public void handleClick(View v) {
                dismiss();
            }
        });
    }
}
