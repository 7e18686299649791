/*
 * Displays a promotional pop-up whose image comes from the HomeAlert passed under the "homeAlert"
 * extra. parseIntent stores the alert and initData finds the image and close views. onCreate then
 * sizes the image to the screen width and loads its URL; setupGuaranteeImage needs initData to
 * have run first, because it dereferences guaranteeImage. Tapping the image or the close button
 * ends the activity with the same exit animation, and only the close path reports an
 * "alertDismiss" event itself.
 */
package com.cylerio.zxsq.ui.activity.advertise;

import unnamed.ImageLoadOptions;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.api.bean.common.home.HomeAlert;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity;
import com.cylerio.zxsq.widget.RoundCornerImageView;

import unnamed.BaseClickListener;
import unnamed.DisplayUtils;
import unnamed.EventReporter;
import unnamed.GlideUtils;
import unnamed.StringUtils3;

public class MarketActivity extends CopyOfBaseActivity {

    private RoundCornerImageView guaranteeImage;
    private ImageView closeButton;
    private HomeAlert homeAlert;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setAutoInit(false);
        super.onCreate(savedInstanceState);
        // Touches outside the window do not dismiss the pop-up.
        setFinishOnTouchOutside(false);
        setupGuaranteeImage();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void parseIntent(Intent intent) {
        if (intent != null) {
            // Stays null when the extra is absent, in which case setupGuaranteeImage loads no
            // image.
            homeAlert = intent.getParcelableExtra("homeAlert");
        }
    }

    @Override
    public void initData() {
        guaranteeImage = (RoundCornerImageView) findViewById(R.id.iv_guarantee_show);
        guaranteeImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        closeButton = (ImageView) findViewById(R.id.iv_guarantee_close);
    }

    private void setupGuaranteeImage() {
        int screenWidth = DisplayUtils.getScreenWidth(MarketActivity.this);
        int screenHeight = DisplayUtils.getScreenHeight(MarketActivity.this);

        ViewGroup.LayoutParams lp = guaranteeImage.getLayoutParams();
        // Width is 0.7165862 of the screen, and height is that unrounded float times 1.3348315;
        // for a 1080 px wide screen this gives 773 x 1033 px.
        float width = screenWidth * 0.7165862f;
        lp.width = (int) width;
        lp.height = (int) (width * 1.3348315f);
        guaranteeImage.setLayoutParams(lp);

        // A null alert or an empty img_url leaves the view showing whatever the layout provides.
        if (homeAlert != null && !StringUtils3.isEmpty(homeAlert.getImg_url())) {
            ImageLoadOptions options = ImageLoadOptions.Companion.getPhotoOptions();
            GlideUtils.loadImage(guaranteeImage, MarketActivity.this, homeAlert.getImg_url(), options);
        }
        guaranteeImage.setOnClickListener(new BaseClickListener(className, "alertClick") {
            @Override
            public void handleClick(View v) {
                finish();
                // Uses no enter animation and actionsheet_dialog_out as the exit animation; it
                // must follow finish() to apply to this closing transition.
                overridePendingTransition(0, R.anim.actionsheet_dialog_out);
            }
        });
    }

    @Override
    public void initWidget() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // Notifies the GrowingIO agent of the click before the dismiss event is reported
                // and the activity ends.
                VdsAgent.onClick(this, v);
                EventReporter.getInstance().reportEvent(className, "alertDismiss");
                finish();
                overridePendingTransition(0, R.anim.actionsheet_dialog_out);
            }
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_market;
    }
}
