/*
 * Shows a full-image alert in a transparent, untitled dialog that ignores touches outside it.
 * Clicks on the image and the close icon go through BaseClickListener with this dialog's name and
 * their own event names; the image click dismisses the dialog before starting the group booking
 * screen from the constructor's context. setAlert loads the image only when there is a url, so
 * with none the image keeps whatever it showed before.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.cylerio.api.bean.common.home.HomeAlert;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ui.activity.groupBook.SuperGroupBookingActivity;

/**
 * 首页团购弹框：显示 HomeAlert 的图片，点图进入团购页，点关闭消失。
 */
public class GroupBuyAlertDialog extends Dialog {

    private final ImageView alertImage;

    public GroupBuyAlertDialog(final Context context) {
        super(context, R.style.CommonDialog);
        // The title feature must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_market);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        alertImage = (ImageView) findViewById(R.id.iv_guarantee_show);
        alertImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        alertImage.setOnClickListener(new BaseClickListener("GroupBuyAlertDialog", "alertClick") {
            @Override
            public void handleClick(View v) {
                dismiss();
                context.startActivity(new Intent(context, SuperGroupBookingActivity.class));
            }
        });
        findViewById(R.id.iv_guarantee_close).setOnClickListener(new BaseClickListener("GroupBuyAlertDialog", "alertDismiss") {
            @Override
            public void handleClick(View v) {
                dismiss();
            }
        });
    }

    public void setAlert(HomeAlert alert) {
        if (alert != null && !StringUtils3.isEmpty(alert.getImg_url())) {
            GlideUtils.loadImage(alertImage, getContext(), alert.getImg_url(), new ImageLoadOptions.Builder().build());
        }
    }
}
