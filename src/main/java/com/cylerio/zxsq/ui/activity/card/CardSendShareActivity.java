/*
 * Offers to share a card or a diary. The intent supplies the image, link, title, Sina text and a
 * flag that decides whether the tracking names and the hint text use the card or the diary
 * wording. initData broadcasts order refresh actions as the page sets up. initWidget builds one
 * JSON payload shared by the share buttons; shareTo writes the chosen platform into it and hands
 * it to ShareDispatcher, with Sina going through shareJson and the WeChat targets through
 * shareImageToPlatform. The sharing flag blocks a second share until onResume or the Sina callback
 * clears it, and a reported success closes the page.
 */
package com.cylerio.zxsq.ui.activity.card;

import unnamed.GlideUtils;
import unnamed.ImageLoadOptions;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.cylerio.hz.R;
import com.cylerio.zxsq.ui.activity.base.BaseIdActivity;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BroadcastHelper;
import unnamed.ShareDispatcher;
import unnamed.DialogButtonListener;
import unnamed.ShareResultListener;

public class CardSendShareActivity extends BaseIdActivity {

    private String imageUrl;
    private String sinaText;
    private CommonActionBar actionBar;
    private boolean isCard;
    private String shareUrl;
    private String shareTitle;
    private TextView shareTitleTag;
    private ImageView qqButton;
    private ImageView sinaButton;
    private ImageView wechatMomentButton;
    private ImageView weixinButton;
    /**
     * Prefix for the tracking names on this page. parseIntent sets it from the is_card extra,
     * which defaults to false and so gives "diary".
     */
    private String pageType = "card";
    /**
     * Set by shareTo and cleared in onResume or the Sina callback; while it is true, taps on share
     * buttons are ignored.
     */
    private boolean sharing = false;

    @Override
    public void parseIntent(Intent intent) {
        super.parseIntent(intent);
        if (intent != null) {
            imageUrl = intent.getStringExtra("share_image_url");
            sinaText = intent.getStringExtra("sinatext");
            shareUrl = intent.getStringExtra("share_url");
            shareTitle = intent.getStringExtra("share_title");
            isCard = intent.getBooleanExtra("is_card", false);
            pageType = isCard ? "card" : "diary";

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning to this page after leaving for a share target allows another share attempt.
        sharing = false;
    }

    @Override
    public void initView() {
        super.initView();
        actionBar = (CommonActionBar) findView(R.id.title_bar);
        actionBar.setActionBarTitle(shareTitle);
        actionBar.setLeftImgBtnWithListener(R.drawable.back, new DialogButtonListener(pageName,
                pageType + "back") {
            @Override
            public void handleClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // These broadcasts go out when the page is set up, before any share happens.
        BroadcastHelper.sendBroadcast(this, "action_order_refresh");
        BroadcastHelper.sendBroadcast(this, "action_refresh_order_detail");
        weixinButton = (ImageView) findView(R.id.iv_weixin);
        wechatMomentButton = (ImageView) findView(R.id.iv_friend);
        sinaButton = (ImageView) findView(R.id.iv_sina);
        qqButton = (ImageView) findView(R.id.iv_qq);
        shareTitleTag = (TextView) findView(R.id.share_title_tag);
    }

    @Override
    public void initListener() {
        super.initListener();
        // The shared image is loaded into the QQ button's image view.
        GlideUtils.loadImage(qqButton, this, imageUrl, ImageLoadOptions.Companion.getPhotoOptions());
        // The hint text uses 帖子 (post) for cards and 日记 (diary) otherwise.
        shareTitleTag.setText(String.format("获得更多关注的方法就是把%s分享给更多好友", isCard ? "帖子" : "日记"));
    }


    @Override
    public void initWidget() {
        super.initWidget();

        // One JSONObject is shared by all three listeners; shareTo overwrites its platform key on
        // each call, so the other fields are built only once.
        final JSONObject json = new JSONObject();
        try {
            json.put("imageurl", imageUrl);
            json.put("url", shareUrl);
            json.put("titleurl", shareUrl);
            json.put("siteurl", shareUrl);
            json.put("sinatext", sinaText);
        } catch (Exception e) {
            e.printStackTrace();
        }
        weixinButton.setOnClickListener(new DialogButtonListener(pageName,
                pageType + "Weixin") {
            @Override
            public void handleClick(View v) {
                shareTo(json, "wechat");
            }
        });
        wechatMomentButton.setOnClickListener(new DialogButtonListener(pageName,
                pageType + "Wechatmoment") {
            @Override
            public void handleClick(View v) {
                shareTo(json, "wechatmoment");
            }
        });
        sinaButton.setOnClickListener(new DialogButtonListener(pageName,
                pageType + "Sina") {
            @Override
            public void handleClick(View v) {
                shareTo(json, "sina");
            }
        });


    }

    /**
     * The first tap wins: later taps return at once until sharing is cleared.
     */
    private void shareTo(final JSONObject json, String platform) {
        if (sharing) {
            return;
        }
        sharing = true;
        try {
            json.put("platform", platform);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Any platform other than sina goes through shareImageToPlatform. Its listener closes the
        // page on message 1 but does not clear sharing, so on this path only onResume re-enables
        // the buttons.
        if (!platform.equals("sina")) {
            ShareDispatcher.shareImageToPlatform(this, json.toString(), new ShareResultListener(true) {
                @Override
                public boolean onHandleMessage(Message msg) {
                    switch (msg.what) {
                        case 1:
                            finish();
                            break;
                    }
                    return false;
                }
            });
        } else {
            // On the Sina path, sharing is cleared on any message. On message 1, a success event
            // named after the platform in msg.obj is logged before the page closes.
            ShareDispatcher.shareJson(this, this, json.toString(), new ShareResultListener(true) {
                @Override
                public boolean onHandleMessage(Message msg) {
                    sharing = false;
                    switch (msg.what) {
                        case 1:
                            Platform platform = (Platform) msg.obj;
                            String platformName = platform.getName();
                            // Names are matched against the ShareSDK platform constants; a
                            // platform outside this list still closes the page, just without a
                            // success event.
                            if (platformName.equals(Wechat.NAME)) {
                                trackEvent(pageType + "WechatSuccess");
                            } else if (platformName.equals(WechatMoments.NAME)) {
                                trackEvent(pageType + "WechatmomentSuccess");
                            } else if (platformName.equals(QQ.NAME)) {
                                trackEvent(pageType + "QqSuccess");
                            } else if (platformName.equals(QZone.NAME)) {
                                trackEvent(pageType + "QZoneSuccess");
                            } else if (platformName.equals(SinaWeibo.NAME)) {
                                trackEvent(pageType + "SinaSuccess");
                            }
                            finish();
                            break;
                    }
                    return false;
                }
            });
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_card_send_share;
    }
}
