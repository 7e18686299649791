/*
 * Shows an invite-a-friend reward page. It fetches share figures from the API, fills the reward
 * text and customer count, and then shows either the logged-in user's invite code or a phone
 * number field. onCreate builds the action bar and views, and initViews ends by starting
 * loadShareInfo, whose callback sets shareInfoLoaded and the amount fields. The share button reads
 * that state: it refuses until a load has succeeded, then passes a mobile number and inviteAmount
 * to NewShareShowActivity for a result. The login state is checked again in onResume and in the
 * callback, so the phone field follows login changes.
 */
package com.cylerio.zxsq.ui.activity.share;

import unnamed.GlideUtils;
import unnamed.ImageLoadOptions;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.common.ShareNum;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;

import unnamed.PageNavigator;
import unnamed.ApiCallback;
import unnamed.AppContext;
import unnamed.CrashReporter;
import unnamed.DialogButtonListener;
import unnamed.DisplayUtils;
import unnamed.DeviceInfoHelper;
import unnamed.AppUtils;
import unnamed.StringUtils3;
import unnamed.ToastUtils;
import unnamed.ApiManager;

public class NewShareHaveGiftOneActivity extends CopyOfBaseActivity {
    private TextView shareText;
    private TextView customerNumText;
    private TextView moneyInfoText;
    private EditText phoneEdit;
    private ImageView backImage;
    private RelativeLayout shareLayout;
    private TextView codeText;
    private String shareImageUrl;
    private String spreadUrl;
    private String shareAmount;
    private String inviteAmount;
    /**
     * Gate for the share button; the API callback sets it true on any success and false on failure
     * or error.
     */
    private boolean shareInfoLoaded;
    private LinearLayout ruleLayout;
    private long lastCheckTime = 0;
    private long lastSubmitTime = 0;
    /**
     * Request code passed with each launch of NewShareShowActivity.
     */
    private int requestCode = 99;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ADJUST_PAN moves the window up when the keyboard opens for the phone field, instead of
        // resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        initActionBar();
        // initViews binds phoneEdit, which onResume and the API callback both use, and it also
        // starts the share info request.
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On each return the field is emptied for a guest, or hidden once the user is logged in,
        // for example after logging in on another screen.
        if (!ZxsqApplication.getInstance().isLogged()) {
            phoneEdit.setText("");
        } else {
            phoneEdit.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_share_have_gif_one;
    }

    private void loadShareInfo() {
        ApiManager.getInstance().getShareNum("androidshare")
                .enqueue(new ApiCallback<BaseResponse<ShareNum>>() {
                    @Override
                    public void onSuccess(BaseResponse<ShareNum> baseResponse) {
                        // Success counts as loaded even when the body or its data is null; in that
                        // case only the fallback count "999" and an empty reward text are shown.
                        shareInfoLoaded = true;
                        if (baseResponse == null || baseResponse.getData() == null) {
                            customerNumText.setText("999");
                            moneyInfoText.setText("");
                            return;
                        }
                        if (!StringUtils3.isEmpty(baseResponse.getData().getNum())) {
                            customerNumText.setText(baseResponse.getData().getNum());
                        } else {
                            customerNumText.setText("999");
                        }
                        // Both amounts come from AppUtils.fenToYuanDefault and fall back to "0"
                        // when that returns an empty string, so the texts below always contain a
                        // number.
                        shareAmount = AppUtils.fenToYuanDefault(baseResponse.getData().getShareAmount());
                        inviteAmount = AppUtils.fenToYuanDefault(baseResponse.getData().getInviteAmount());
                        if (StringUtils3.isEmpty(inviteAmount)) {
                            inviteAmount = "0";
                        }
                        if (StringUtils3.isEmpty(shareAmount)) {
                            shareAmount = "0";
                        }
                        // Builds coloured HTML for Html.fromHtml. The share amount is followed by
                        // the server's suffix, which is also appended to the share button text.
                        String money = "<font color='0x4c4c4c'>为好友首次装修奉上</font>" + "<font color='0xfe6b37'>" + inviteAmount + "元</font>";
                        money += "<font color='0x4c4c4c'>,当他们开始装修后您也将获得</font>";
                        money += "<font color='0xfe6b37'>" + shareAmount + "元" + baseResponse.getData().getSuffix() + "</font>";
                        moneyInfoText.setText(Html.fromHtml(money));
                        shareText.setText("邀请好友赚" + shareAmount + "元" + baseResponse.getData().getSuffix());
                        // Logged-in users see their invite code when one is sent; guests get the
                        // phone field, with an optional hint from the server.
                        if (ZxsqApplication.getInstance().isLogged()) {
                            phoneEdit.setVisibility(View.INVISIBLE);
                            codeText.setVisibility(View.VISIBLE);
                            if (!StringUtils3.isEmpty(baseResponse.getData().getSole_share_code())) {
                                codeText.setText("您的专属邀请码：" + baseResponse.getData().getSole_share_code());
                            }
                        } else {
                            phoneEdit.setVisibility(View.VISIBLE);
                            codeText.setVisibility(View.INVISIBLE);
                            if (!StringUtils3.isEmpty(baseResponse.getData().getHint_text())) {
                                phoneEdit.setHint(baseResponse.getData().getHint_text());
                            }
                        }
                    }

                    @Override
                    public void onFailure(int code, BaseResponse<ShareNum> baseResponse) {
                        // Failure and error are handled the same way: fallback count, empty reward
                        // text, sharing blocked, and a toast.
                        customerNumText.setText("999");
                        moneyInfoText.setText("");
                        shareInfoLoaded = false;
                        showToastIfNotEmpty("该活动已结束");
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        customerNumText.setText("999");
                        moneyInfoText.setText("");
                        shareInfoLoaded = false;
                        showToastIfNotEmpty("该活动已结束");
                    }
                });
    }

    private void initActionBar() {
        CommonActionBar actionBar = (CommonActionBar) findViewById(R.id.common_actionbar);
        actionBar.setActionBarTitle(R.string.share_have_gift_one_title);
        actionBar.setLeftImgBtnWithListener(R.drawable.global_back_selector,
                new DialogButtonListener(pageName, "back") {
                    @Override
                    public void handleClick(View v) {
                        NewShareHaveGiftOneActivity.this.finish();
                    }

                });
    }

    private void initViews() {
        codeText = (TextView) findViewById(R.id.tv_code);
        shareText = (TextView) findViewById(R.id.tv_share);
        backImage = (ImageView) findViewById(R.id.iv_back_img);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) backImage
                .getLayoutParams();
        // When there are no layout params, a new 0 by 0 set is created, and only its height is set
        // below.
        if (params == null) {
            params = new RelativeLayout.LayoutParams(0, 0);
        }
        // The height is three quarters of the screen width, so a 1080-pixel-wide screen gives an
        // 810-pixel image area.
        params.height = (int) (DisplayUtils.getScreenWidth(this) * 3.0 / 4.0);
        backImage.setLayoutParams(params);
        // An OutOfMemoryError while loading the banner clears the image memory cache and is
        // reported, rather than crashing the page.
        try {
            GlideUtils.loadImageRes(backImage,
                    this, R.drawable.ic_new_share_have_gift_one_img,
                    ImageLoadOptions.Companion.getPhotoOptions());
        } catch (OutOfMemoryError e) {
            ImageLoadOptions.Companion.clearMemoryCache();
            CrashReporter.getInstance().reportCrash(
                    DeviceInfoHelper.getStackTraceString(this, e));
        }
        moneyInfoText = (TextView) findViewById(R.id.tv_money_information);
        ruleLayout = (LinearLayout) findViewById(R.id.ll_action_rule);
        phoneEdit = (EditText) findViewById(R.id.et_add_phoneNum);
        shareLayout = (RelativeLayout) findViewById(R.id.rl_share);
        customerNumText = (TextView) findViewById(R.id.tv_customer_num);
        ruleLayout.setOnClickListener(new DialogButtonListener(pageName, "rule") {
            @Override
            public void handleClick(View v) {
                hideKeyboard();
                String url =
                        AppContext.getInstance().getHostConfig().getBaseUrl() + "/h5share/rule-coupon.html";
                // The rules page opens only when the built URL starts with "http".
                if (!StringUtils3.isEmpty(url) && url.startsWith("http")) {
                    PageNavigator.openWebPage(NewShareHaveGiftOneActivity.this, url, "",
                            "活动规则", "false", "false", "false", "0", false);
                }
            }
        });
        shareLayout.setOnClickListener(new DialogButtonListener(pageName, "share") {
            @Override
            public void handleClick(View v) {
                hideKeyboard();
                // Checks run in order: share info loaded, then login. Guests must enter a
                // non-empty number that passes AppUtils.isMobilePhone before NewShareShowActivity
                // starts.
                if (!shareInfoLoaded) {
                    ToastUtils.showCenterToast(NewShareHaveGiftOneActivity.this, "获取优惠卷信息失败，暂时不能分享！");
                    return;
                }
                if (ZxsqApplication.getInstance().isLogged()) {
                    Bundle bundle = new Bundle();
                    // Logged-in users share with the account's mobile number instead of the field,
                    // which is hidden for them.
                    bundle.putString("mobile", ZxsqApplication.getInstance().getUser().getMobile());//手机号
                    bundle.putString("money", inviteAmount);
                    Intent intent = new Intent(NewShareHaveGiftOneActivity.this,
                            NewShareShowActivity.class);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, requestCode);
                } else if (StringUtils3.isEmpty(phoneEdit.getText().toString())) {
                    showToastIfNotEmpty("请先输入手机号");
                } else if (!AppUtils.isMobilePhone(phoneEdit.getText().toString())) {
                    showToastIfNotEmpty("请输入正确的手机号");
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("mobile", phoneEdit.getText().toString());//手机号
                    bundle.putString("money", inviteAmount);
                    Intent intent = new Intent(NewShareHaveGiftOneActivity.this,
                            NewShareShowActivity.class);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, requestCode);
                }
            }
        });
        // Sets the field's starting visibility before the request returns; the callback sets it
        // again together with the code text.
        if (ZxsqApplication.getInstance().isLogged()) {
            phoneEdit.setVisibility(View.INVISIBLE);
        } else {
            phoneEdit.setVisibility(View.VISIBLE);
        }
        spreadUrl = AppContext.getInstance().getHostConfig().getBaseUrl() + "/spread/index.html";
        shareImageUrl = "http://images.example/share/share200.png";
        // Started last, so every view the callback writes to is already bound.
        loadShareInfo();
    }

}
