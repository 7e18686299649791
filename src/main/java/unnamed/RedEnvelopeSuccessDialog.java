/*
 * Shows a fixed-width, non-cancelable popup confirming that a red envelope was claimed.
 * bindRedPackage fills the amount, subtitle, button visibility and a line with the booking count
 * from one RedPackage. The caller wires the close and the two action buttons through setters, each
 * of which skips a view that the layout lacks.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylerio.api.bean.common.home.RedPackage;
import com.cylerio.hz.R;

public class RedEnvelopeSuccessDialog extends Dialog {

    private ImageView closeIcon;
    private TextView titleTv, subTitleTv, bottomDescTv;
    private Button orderDoneBtn, confirmBtn;
    private RedPackage redPackage;

    public RedEnvelopeSuccessDialog(Context context) {
        super(context, R.style.CommonDialog);
        setContentView(R.layout.dialog_red_envelope_success_layout);
        setCancelable(false);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The width is the screen width / 1.28, truncated, e.g. 1080 px gives 843 px, the same as
        // the claim dialog.
        params.width = (int) (context.getResources().getDisplayMetrics().widthPixels / 1.28);
        closeIcon = (ImageView) findViewById(R.id.close);
        titleTv = (TextView) findViewById(R.id.title);
        subTitleTv = (TextView) findViewById(R.id.sub_title);
        orderDoneBtn = (Button) findViewById(R.id.btn_order_done);
        confirmBtn = (Button) findViewById(R.id.btn_confirm);
        bottomDescTv = (TextView) findViewById(R.id.bottom_desc);
    }

    public void bindRedPackage(RedPackage redPackage) {
        this.redPackage = redPackage;
        if (this.redPackage != null) {
            // The amount in fen is converted to yuan through its string form and put after the ¥
            // sign.
            titleTv.setText(String.format("您已成功领取红包 ¥%s",
                    AppUtils.fenToYuanDefault(String.valueOf(this.redPackage.getMoney()))));
            String subTitle = redPackage.getSub_title();
            // An empty subtitle falls back to a fixed three-day expiry notice.
            if (StringUtils3.isEmpty(subTitle)) {
                subTitle = "三天内没有预约，红包将会失效哦";
            }
            subTitleTv.setText(subTitle);
            // The two buttons are toggled by ViewStyleUtils, given the package's not_room and
            // have_room values together with the pair "" and null.
            ViewStyleUtils.updateVisibility(orderDoneBtn, redPackage.getNot_room(),
                    new String[]{"", null});
            ViewStyleUtils.updateVisibility(confirmBtn, redPackage.getHave_room(),
                    new String[]{"", null});
            // Html.fromHtml renders three colored spans, with make_num in the middle one, e.g. 128
            // gives "已有 128 名业主预约成功，您也来撩一下".
            bottomDescTv.setText(Html.fromHtml(String.format("<font color='#8a0510'>已有</font> " +
                            "<font color='#ffac29'>%s</font> <font color='#8a0510'>名业主预约成功，您也来撩一下</font>",
                    redPackage.getMake_num())));
        }
    }

    public void setCloseListener(View.OnClickListener listener) {
        if (closeIcon != null) {
            closeIcon.setOnClickListener(listener);
        }
    }

    public void setOrderDoneListener(View.OnClickListener listener) {
        if (orderDoneBtn != null) {
            orderDoneBtn.setOnClickListener(listener);
        }
    }

    public void setConfirmListener(View.OnClickListener listener) {
        if (confirmBtn != null) {
            confirmBtn.setOnClickListener(listener);
        }
    }
}
