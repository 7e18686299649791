/*
 * A variant of the promotional pop-up that takes a serialized HomeNewBean under "homeAlert" and
 * uses its url for the image. Besides sizing and loading the image as MarketActivity does, it adds
 * the stored red-package is_deal flag to intentParams so that click and dismiss events can carry
 * it. Tapping the image posts the alert object on the default EventBus before finishing, which
 * lets a subscriber elsewhere act on the chosen ad. The close button reports "alertDismiss" with
 * intentParams and finishes.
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
import com.cylerio.api.bean.common.home.HomeNewBean;
import com.cylerio.api.bean.common.home.RedPackage;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity;
import com.cylerio.zxsq.widget.RoundCornerImageView;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

import unnamed.AppPrefs;
import unnamed.BaseClickListener;
import unnamed.DisplayUtils;
import unnamed.EventReporter;
import unnamed.GlideUtils;
import unnamed.Logger;
import unnamed.StringUtils3;

public class MarketNewActivity extends CopyOfBaseActivity {

    private RoundCornerImageView guaranteeImage;
    private ImageView closeButton;
    private HomeNewBean newAlert;
    //红包信息
    private RedPackage redPackage;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setAutoInit(false);
        super.onCreate(savedInstanceState);
        setFinishOnTouchOutside(false);
        setupGuaranteeImage();
        /**添加红包信息*/
         redPackage = AppPrefs.getInstance().getRedPackage();
         // This runs after setupGuaranteeImage, so the image listener was built with the
         // intentParams value of that moment, while the close handler reads the field when
         // clicked. Without a stored red package, no is_deal entry is added.
         if (redPackage != null){
             // The map is created here when it is still null, so the flag always has somewhere to
             // go.
             if(null==intentParams){
                 intentParams =new HashMap<String, String>();
             }
             // is_deal is stored in its string form because the map holds only strings.
             intentParams.put("isdeal",String.valueOf(redPackage.getIs_deal()));
         }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void parseIntent(Intent intent) {
        if (intent != null) {
            // The extra is cast to HomeNewBean; an absent extra leaves newAlert null, and the
            // image load is skipped.
            newAlert = (HomeNewBean) intent.getSerializableExtra("homeAlert");
        }
    }

    @Override
    public void initData() {
        guaranteeImage = (RoundCornerImageView) findViewById(R.id.iv_guarantee_show);
        guaranteeImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        closeButton = (ImageView) findViewById(R.id.iv_guarantee_close);
    }
    private void setupGuaranteeImage() {
        int screenWidth = DisplayUtils.getScreenWidth(MarketNewActivity.this);
        int screenHeight = DisplayUtils.getScreenHeight(MarketNewActivity.this);
       Logger.logError("屏幕的宽："+screenWidth+",屏幕的高："+screenHeight);
        ViewGroup.LayoutParams lp = guaranteeImage.getLayoutParams();
        // Uses the same sizing as MarketActivity: 0.7165862 of the screen width, with height taken
        // from the unrounded width times 1.3348315. For example, a 720 px wide screen gives 515 x
        // 688 px.
        float width = screenWidth * 0.7165862f;
        lp.width = (int) width;
        lp.height = (int) (width * 1.3348315f);
        guaranteeImage.setLayoutParams(lp);

        if (newAlert != null && !StringUtils3.isEmpty(newAlert.getUrl())) {
            ImageLoadOptions options = ImageLoadOptions.Companion.getPhotoOptions();
            GlideUtils.loadImage(guaranteeImage, MarketNewActivity.this, newAlert.getUrl(), options);
            Logger.logError("浮层广告："+"------->"+newAlert.getUrl());
        }
        guaranteeImage.setOnClickListener(new BaseClickListener(className, "alertClick",intentParams) {
            @Override
            public void handleClick(View v) {
                // Subscribers registered for HomeNewBean on the default bus receive the tapped
                // alert before this activity finishes.
                EventBus.getDefault().post(newAlert);
                finish();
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
                VdsAgent.onClick(this, v);
                // Unlike MarketActivity, the dismiss event carries intentParams, which includes
                // is_deal when a red package was stored.
                EventReporter.getInstance().reportEventWithMap(className, "alertDismiss",intentParams);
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
