/*
 * Shows a bottom-anchored share sheet offering WeChat, WeChat Moments and, unless the caller sets
 * share_platform_no_qq, QQ. It then hands a JSON description of the share to ShareDispatcher.
 * parseIntent stores the caller's flags and share_params in fields. onCreate positions the window,
 * builds the optional article preview card from those params and fills the platform grid. A grid
 * tap sets platformCode and calls shareToPlatform, which picks how to build the JSON and which
 * dispatcher method to call: first from shareFrom, then from the fromHome, fromInvitation and
 * fromArticleDetail flags. Two ShareResultListener instances turn the dispatcher's result codes
 * into a share_result extra, pass it to setResult and close the sheet.
 */
package com.cylerio.zxsq.ui.activity.share;

import unnamed.GlideUtils;
import unnamed.ImageLoadOptions;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.common.ShortUrlResult;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.zxsq.http.bean.share.Share;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

import unnamed.ApiCallback;
import unnamed.AppContext;
import unnamed.Logger;
import unnamed.DialogButtonListener;
import unnamed.ShareAdapter;
import unnamed.ShareDispatcher;
import unnamed.ShareResultListener;
import unnamed.StringUtils3;
import unnamed.ApiManager;

/**
 * shareFrom (unnumbered field below) selects the branch in shareToPlatform and buildShareJson.
 * Values 1 and 2 shape the referral text, and 3, 4, 6, 7, 8, 9, 10 and 11 each route to a
 * dedicated dispatcher branch. A missing extra reads as 0.
 */
public class NewShareShowActivity extends CopyOfBaseActivity {

    /**
     * These three flags are read only when the launching Intent has extras. shareToPlatform
     * consults them only after shareFrom has matched none of its dedicated values.
     */
    private boolean fromHome;
    private boolean fromArticleDetail;
    private boolean fromInvitation;
    /**
     * Sent back with results from shareListenerAlt. It is set to -1 only when the Intent has no
     * extras, and then that listener never finishes the sheet. When extras exist but the key is
     * missing, Bundle.getInt yields 0, so results are returned.
     */
    private int invitationPosition;
    /**
     * Used in the default referral URL. When non-empty and fromHome is false, it is also passed to
     * reportShare after a successful share.
     */
    private String mobile;
    private GridView shareGrid;
    private ShareAdapter shareAdapter;
    private List<Share> shareList;
    private TextView shareTitle;
    private TextView cancelText;
    /**
     * imageUrl and shareUrl are assigned only in the default branch of parseIntent. They feed
     * buildShareJson and the referral link in shareToPlatform.
     */
    private String imageUrl;
    private String shareUrl;
    /**
     * Assigned on every accepted grid tap before shareToPlatform runs; buildArticleJson switches
     * on it to choose the wording.
     */
    private String platformCode;
    /**
     * Inserted into the referral text and title. parseIntent overwrites it with the "money" extra
     * only in its default branch.
     */
    private String money = "0";
    /**
     * 0：默认；1：找工长；2：工地
     */
    private int shareFrom;
    /**
     * foremanName, foremanId and showcaseId are read only by buildShareJson, for shareFrom 1
     * (foreman) and 2 (site).
     */
    private String foremanName;
    private String foremanId;
    private String showcaseId;

    private boolean fromPay;
    /**
     * Time of the last accepted grid tap, used to drop repeat taps within one second.
     */
    private long lastClickTime;

    /**
     * Caller-supplied JSON string. After parseIntent it is never empty, because "{}" replaces a
     * missing or empty value.
     */
    private String shareParams;

    /**
     * Only tested for emptiness; a non-empty value turns on the success event tracking in
     * shareListenerAlt.
     */
    private String className;
    /**
     * Prefix for the tracked success event names. initShareGrid switches it to "diary" when
     * shareFrom is 4 and keeps "card" otherwise.
     */
    private String eventPrefix = "card";
    /**
     * 平台无qq分享
     */
    private boolean platformNoQq = false;

    /**
     * Sizes the window as a bottom sheet, then wires the views and the grid.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setAutoInit(false);
        super.onCreate(savedInstanceState);
        //dialog处于底部
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        // getAttributes hands back the window's parameters; the width, height and gravity changes
        // take effect only once they are passed back through setAttributes.
        getWindow().setAttributes(lp);
        // initViews must run before initShareGrid, because the grid setup uses the shareGrid view
        // that initViews looks up. setupArticleCard, called inside initViews, needs shareParams to
        // be filled by parseIntent already.
        initViews();
        initShareGrid();
        setStatsSuspended(false);
    }

    /**
     * The base class parses the Intent first; this override then copies the share extras into
     * fields.
     */
    @Override
    public void parseIntent(Intent intent) {
        super.parseIntent(intent);
        // 分享部分参数获取
        if (getIntent() != null && getIntent().getExtras() != null) {
            // Bundle defaults apply to missing keys: booleans read false, and shareFrom and
            // invitationPosition read 0.
            fromArticleDetail = getIntent().getExtras().getBoolean(
                    "share_from_article_detail", false);
            fromHome = getIntent().getExtras().getBoolean("share_from_home", false);
            fromInvitation = getIntent().getExtras().getBoolean(
                    "share_invitation", false);
            invitationPosition = getIntent().getExtras().getInt(
                    "share_invitation_position");
            shareFrom = getIntent().getExtras().getInt("share_from");
            foremanName = getIntent().getStringExtra("foreman_name");
            foremanId = getIntent().getStringExtra("foreman_id");
            showcaseId = getIntent().getExtras().getString("showcase_id");
            fromPay = getIntent().getExtras().getBoolean("from_pay");
            className = intent.getExtras().getString("class_name");
            platformNoQq = intent.getExtras().getBoolean("share_platform_no_qq", false);
        } else {
            // With no extras at all, invitationPosition becomes -1, so invitation results are not
            // returned.
            fromHome = false;
            fromInvitation = false;
            invitationPosition = -1;
        }
        // Home, invitation and article-detail callers all supply their own share_params. Every
        // other caller instead gets the fixed referral image, the H5 spread page as shareUrl, and
        // its own mobile and money values.
        if (fromHome) {
            shareParams = getIntent().getExtras().getString(
                    "share_params");
        } else if (fromInvitation || fromArticleDetail) {
            shareParams = getIntent().getExtras().getString(
                    "share_params");
        } else {
            // Repeats the extras check because this branch is also reached when there are no
            // extras at all.
            if (getIntent() != null && getIntent().getExtras() != null) {
                mobile = getIntent().getExtras().getString("mobile");
                money = getIntent().getExtras().getString("money");
            }
            imageUrl = "http://static.example/share/share200.png";
            shareUrl = AppContext.getInstance().getHostConfig().getH5Host()
                    + "/spread/index.html";
        }
        // The "{}" fallback lets later parses of shareParams give an empty object instead of
        // failing. For example, with no share_params, setupArticleCard reads share_is_show_img as
        // false and hides the card.
        if (StringUtils3.isEmpty(shareParams)) {
            shareParams = "{}";
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.share_show_dialog;
    }

    /**
     * 初始化分享Grid
     */
    private void initShareGrid() {
        // Only 4 changes the prefix; 6 keeps the "card" default, as does every other value.
        if (shareFrom == 4) {
            eventPrefix = "diary";
        } else if (shareFrom == 6) {
            eventPrefix = "card";
        }
        // Builds the entries in a fixed order: WeChat, Moments, then QQ, which is dropped when
        // platformNoQq is set. The order must match the position-to-platform mapping in
        // onItemClick.
        shareList = new ArrayList<Share>();
        int size = 3;
        if (platformNoQq) {
            size = 2;
        }
        for (int i = 0; i < size; i++) {
            Share share = new Share(NewShareShowActivity.this);
            switch (i) {
                case 0:
                    share.setImgResouceId(R.drawable.icon_share_wachat_friend);
                    share.setName(getResources().getString(R.string.wechat));
                    break;
                case 1:
                    share.setImgResouceId(R.drawable.icon_share_friend);
                    share.setName(getResources().getString(R.string.pengyouquan));
                    break;
                case 2:
                    share.setImgResouceId(R.drawable.icon_share_qq);
                    share.setName(getResources().getString(R.string.qq));
                    break;
                default:
                    break;
            }
            shareList.add(share);
        }
        shareAdapter = new ShareAdapter(this);
        shareAdapter.setData(shareList);
        // Three entries give three columns and two entries give two, so the items fill a single
        // row.
        shareGrid.setNumColumns(size >= 3 ? 3 : 2);
        shareGrid.setAdapter(shareAdapter);
        // Each accepted tap records a platformCode and starts the share for the matching platform
        // key.
        shareGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            // Handles a tap on one platform entry, at most once per second.
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Taps are accepted only when more than 1000 ms have passed since the last
                // accepted one. For example, with accepted taps at T, a tap at T+600 is ignored
                // and a tap at T+1200 is accepted. An ignored tap does not move lastClickTime.
                if (System.currentTimeMillis() - lastClickTime > 1000) {
                    lastClickTime = System.currentTimeMillis();
                    // shareUrl is passed along but is only used by the final referral branch of
                    // shareToPlatform.
                    if (position == 0) {
                        platformCode = "99";
                        shareToPlatform("wechat", shareUrl);
                    } else if (position == 1) {
                        platformCode = "98";
                        shareToPlatform("wechatmoment", shareUrl);
                    } else if (position == 2) {
                        platformCode = "97";
                        shareToPlatform("qq", shareUrl);
                    } else if (position == 3) {
                        platformCode = "97";
                        shareToPlatform("qq", shareUrl);
                    }
                }
            }
        });
    }

    /**
     * Looks up the views, sets up the preview card and makes taps outside the grid close the
     * sheet.
     */
    private void initViews() {
        shareGrid = (GridView) findViewById(R.id.gdv_share);
        shareTitle = (TextView) findViewById(R.id.tv_share_title);
        cancelText = (TextView) findViewById(R.id.tv_cancel);
        // Must come after the lookups above and relies on shareParams being set.
        setupArticleCard();
        // A single listener that only calls finish, shared by the card, the shadow and the root
        // layout, so tapping any of them dismisses the sheet.
        final DialogButtonListener mListener = new DialogButtonListener(
                pageName, "cancle") {

            @Override
            public void handleClick(View v) {
                finish();
            }
        };
        findViewById(R.id.cv_article).setOnClickListener(mListener);
        findViewById(R.id.view_shadow).setOnClickListener(mListener);
        findViewById(R.id.lyt_root).setOnClickListener(mListener);
    }

    /**
     * 设置Article卡样式
     */
    private void setupArticleCard() {
        // Shows or hides the article preview card based on shareParams.
        try {
            // When share_is_show_img is true, the card and shadow are shown with the title and
            // imageurl values. If the flag is absent or false, or the JSON cannot be parsed, both
            // are hidden.
            JSONObject jsonObject = new JSONObject(shareParams);
            boolean isShowImg = jsonObject.optBoolean("share_is_show_img", false);
            if(isShowImg) {
                findViewById(R.id.cv_article).setVisibility(View.VISIBLE);
                findViewById(R.id.view_shadow).setVisibility(View.VISIBLE);
                ImageView iv = (ImageView) findViewById(R.id.iv_article_image);
                TextView tv = (TextView) findViewById(R.id.tv_article_title);
                tv.setText(jsonObject.optString("title"));
                // The corner radius is derived from the screen width. For example, on a
                // 1080-pixel-wide screen it is (int)(1080 * 0.8f) = 864.
                GlideUtils.loadImage(iv, this, jsonObject.optString("imageurl"),
                        new ImageLoadOptions.Builder().setPlaceholderResId(R.drawable.bg_photo_default)
                                .setCornerRadius((int) (getResources().getDisplayMetrics().widthPixels * 0.8f)).build());
            } else {
                findViewById(R.id.cv_article).setVisibility(View.GONE);
                findViewById(R.id.view_shadow).setVisibility(View.GONE);
            }


        } catch (JSONException e) {
            // A malformed shareParams hides the card instead of crashing the sheet.
            e.printStackTrace();

            findViewById(R.id.cv_article).setVisibility(View.GONE);
            findViewById(R.id.view_shadow).setVisibility(View.GONE);
        }
    }


    /**
     * Every exit path, including cancel taps and the result listeners, goes through this override.
     */
    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so that the action-sheet animations replace the default exit
        // transition.
        overridePendingTransition(R.anim.actionsheet_dialog_in, R.anim.actionsheet_dialog_out);
    }

    /**
     * 构造记账清单分享的json
     */
    private JSONObject buildArticleJson() throws JSONException {
        // Starts from the caller's params and adds title and text keys, replacing any existing
        // ones. Throws JSONException if shareParams is not valid JSON; the caller catches it.
        JSONObject jsonObject = new JSONObject(shareParams);
        // A missing fee reads as "" from optString, so the amount simply disappears from the
        // strings.
        String fee = jsonObject.optString("fee");
        String title = "【我的装修记账清单】我都买了些啥啊！";
        String text = "猛戳查看清单\n(T0T)装修到现在已经花了¥" + fee + "，下个月只能吃土了吗...我都买了些啥啊！";
        // Picks the wording from platformCode; any code not listed keeps the defaults set above. A
        // String switch needs platformCode to be non-null, which the grid tap guarantees.
        switch (platformCode) {
            case "99":
                // 微信
                title = "【我的装修记账清单】我都买了些啥啊！";
                text = "猛戳查看清单\n(T0T)装修到现在已经花了¥" + fee + "，下个月只能吃土了吗...我都买了些啥啊！";
                break;

            case "95":
                title = "【我的装修记账单】";
                text = "装修到现在已经花了¥" + fee + "，下个月只能吃土了吗(T0T)...我都买了些啥啊！ 猛戳查看我的记账清单！";
                break;

            // For example, fee "12000" with code "98" yields the title
            // "【我的装修记账单】装修到现在已经花了¥12000，下个月只能吃土了吗(T0T)... 猛戳查看清单" and an empty text.
            case "98":
                // 朋友圈
                title = "【我的装修记账单】装修到现在已经花了¥" + fee + "，下个月只能吃土了吗(T0T)... 猛戳查看清单";
                text = "";
                break;

            case "97":
                // qq好友
                title = "【我的装修记账清单】";
                text = "装修到现在已经花了¥" + fee + "，下个月只能吃土了吗(T0T)...我都买了些啥啊！ 猛戳查看我的记账清单！";
                break;
            default:
                break;
        }
        // put overwrites any text or title already present in the caller's JSON.
        jsonObject.put("text", text);
        jsonObject.put("title", title);
        return jsonObject;
    }

    @Override
    public void onResume() {
        hideKeyboard();
        super.onResume();
    }

    /**
     * Adds a "platform" key to the caller's JSON and passes it to one of the ShareDispatcher entry
     * points. The dedicated shareFrom values are checked first, then fromHome, fromInvitation and
     * fromArticleDetail. Any other caller gets a generated referral link. Errors are printed and
     * the share is skipped, leaving the sheet open.
     */
    public void shareToPlatform(final String platform, final String url) {
        // 调用要分享的平台
        if (shareFrom == 11) {
            // Each dedicated shareFrom branch re-reads share_params straight from the Intent. That
            // overwrites the "{}" fallback, so a missing value makes the parse fail and the share
            // is skipped.
            shareParams = getIntent().getExtras().getString(
                    "share_params");
            try {
                JSONObject jsonObject = new JSONObject(shareParams);
                jsonObject.put("platform", platform);
                // Without an imagePath, the generic share is used with shareListenerAlt. With one,
                // the mini-program share is used with shareListener.
                if (StringUtils3.isEmpty(jsonObject.optString("imagePath", ""))){
                    ShareDispatcher.shareToDifferentPlatforms(this, this, jsonObject.toString(),
                            fromArticleDetail, shareListenerAlt);
                } else {
                    ShareDispatcher.shareWithWechatMiniProgram(this, this, jsonObject.toString(),
                            fromArticleDetail, shareListener);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (shareFrom == 9) {
            // shareFrom 9 always takes the image share and reports through shareListener.
            shareParams = getIntent().getExtras().getString(
                    "share_params");
            try {
                JSONObject jsonObject = new JSONObject(shareParams);
                jsonObject.put("platform", platform);
                ShareDispatcher.shareImageToPlatform(this, jsonObject.toString(),
                        shareListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (shareFrom == 10) {
            // shareFrom 10 always takes the generic share and reports through shareListener.
            shareParams = getIntent().getExtras().getString(
                    "share_params");
            try {
                JSONObject jsonObject = new JSONObject(shareParams);
                jsonObject.put("platform", platform);
                ShareDispatcher.shareToDifferentPlatforms(this, this, jsonObject.toString(),
                        fromArticleDetail, shareListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (shareFrom == 4 || shareFrom == 6){
            // 日记分享和卡片分享
            shareParams = getIntent().getExtras().getString(
                    "share_params");
            // shareFrom 4 and 6: the "sina" key goes to the generic share with shareListenerAlt,
            // and every other platform key goes to the image share.
            try {
                JSONObject jsonObject = new JSONObject(shareParams);
                jsonObject.put("platform", platform);
                if (platform.equals("sina")) {
                    ShareDispatcher.shareToDifferentPlatforms(this, this, jsonObject.toString(),
                            fromArticleDetail, shareListenerAlt);
                } else {
                    ShareDispatcher.shareImageToPlatform(this, jsonObject.toString(),
                            shareListener);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (shareFrom == 3) {
            // shareFrom 3: "wechat" with a non-empty wechatImgUrl replaces imageurl with that URL
            // and uses the generic share with shareListenerAlt. Every other platform, or a missing
            // wechatImgUrl, falls back to the image share.
            shareParams = getIntent().getExtras().getString(
                    "share_params");
            try {
                JSONObject jsonObject = new JSONObject(shareParams);
                jsonObject.put("platform", platform);
                String imgurl = jsonObject.optString("wechatImgUrl");
                if (platform.equals("wechat") && !StringUtils3.isEmpty(imgurl)) {
                    jsonObject.put("imageurl", StringUtils3.orDefault(imgurl,"http://static.example/share/share200.png"));
                    ShareDispatcher.shareToDifferentPlatforms(this, this, jsonObject.toString(),
                            fromArticleDetail, shareListenerAlt);
                } else {
                    ShareDispatcher.shareImageToPlatform(this, jsonObject.toString(),
                            shareListener);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (shareFrom == 8) {
            // shareFrom 8 uses the WeChat-priority entry point with shareListener.
            shareParams = getIntent().getExtras().getString(
                    "share_params");
            try {
                JSONObject jsonObject = new JSONObject(shareParams);
                jsonObject.put("platform", platform);
                ShareDispatcher.shareWithWechatPriority(this, this, jsonObject.toString(),
                        fromArticleDetail, shareListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (shareFrom == 7) {
            // shareFrom 7 reloads share_params, then lets buildArticleJson overwrite title and
            // text based on the platformCode set by the tap.
            try {
                shareParams = getIntent().getExtras().getString(
                        "share_params");
                JSONObject jsonObject = buildArticleJson();
                jsonObject.put("platform", platform);
                Log.i("1111", "------------------------------->" + jsonObject.toString());
                ShareDispatcher.shareToDifferentPlatforms(this, this, jsonObject.toString(),
                        fromArticleDetail, shareListener);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (fromHome) {
            // Unlike the shareFrom branches, these three use shareParams as kept by parseIntent,
            // including its "{}" fallback.
            try {
                JSONObject jsonObject = new JSONObject(shareParams);
                jsonObject.put("platform", platform);
                ShareDispatcher.shareToDifferentPlatforms(this, this, jsonObject.toString(),
                        fromArticleDetail, shareListener);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (fromInvitation) {
            // Invitation shares report through shareListenerAlt, which returns invitationPosition
            // to the caller.
            try {
                JSONObject jsonObject = new JSONObject(shareParams);
                jsonObject.put("platform", platform);
                ShareDispatcher.shareToDifferentPlatforms(this, this, jsonObject.toString(),
                        fromArticleDetail, shareListenerAlt);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (fromArticleDetail) {
            // Article-detail shares report through shareListener, which finishes the sheet on any
            // of the handled result codes.
            try {
                JSONObject jsonObject = new JSONObject(shareParams);
                jsonObject.put("platform", platform);
                ShareDispatcher.shareToDifferentPlatforms(this, this, jsonObject.toString(),
                        fromArticleDetail, shareListener);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // Builds the referral link from the base url. For example, with mobile m and platform
            // "wechat", outside the pay flow it becomes url +
            // "?mobile=m&source=13&pageid=75&refer=wechat&key=androidshare".
            String urlParams;
            // Only the key parameter differs between the pay flow and other callers.
            if (fromPay) {
                urlParams = url + "?mobile=" + mobile + "&source="
                        + 13 + "&pageid=75&refer=" + platform
                        + "&key=PAY_SHARE";
            } else {
                urlParams = url + "?mobile=" + mobile + "&source="
                        + 13 + "&pageid=75&refer=" + platform
                        + "&key=androidshare";
            }
            // Only "sina" asks for a short link. Its share happens later, inside the callback;
            // every other platform shares the long link at once.
            if (platform.equals("sina")) {
                // 新浪微博需要进行短链接处理
                try {
                    // The whole link, including its query string, is URL-encoded before being sent
                    // as a single parameter to getShortUrl.
                    urlParams = URLEncoder.encode(urlParams, "UTF-8");
                    // Asynchronous request. The sheet stays open until the share result arrives,
                    // or shows a toast on failure.
                    ApiManager.getInstance()
                            .getShortUrl(urlParams)
                            .enqueue(new ApiCallback<BaseResponse<ShortUrlResult>>() {
                                @Override
                                public void onSuccess(BaseResponse<ShortUrlResult> response) {
                                    // The back_url field of the response data becomes the shared
                                    // link. A null response or null data ends with a toast and no
                                    // share.
                                    if (null != response && null != response.getData()) {
                                        String shortUrl = response.getData().getBack_url();
                                        String shareJsonString = buildShareJson(platform, shortUrl);
                                        if (!StringUtils3.isEmpty(shareJsonString)) {
                                            ShareDispatcher.shareToDifferentPlatforms(NewShareShowActivity.this, NewShareShowActivity.this, shareJsonString,
                                                    fromArticleDetail, shareListener);
                                        }
                                    } else {
                                        showToastIfNotEmpty("生成短链失败");
                                    }
                                }

                                // Both failure paths only show the message from the server or the
                                // exception; no share is attempted.
                                @Override
                                public void onFailure(int errorCode, BaseResponse<ShortUrlResult> response) {
                                    showToastIfNotEmpty(response.getMsg());
                                }

                                @Override
                                public void onError(Throwable e) {
                                    showToastIfNotEmpty(e.getMessage());
                                }
                            });
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else {
                // buildShareJson returns null on failure, and then nothing is shared.
                String shareJsonString = buildShareJson(platform, urlParams);
                if (!StringUtils3.isEmpty(shareJsonString)) {
                    ShareDispatcher.shareToDifferentPlatforms(this, this, shareJsonString, fromArticleDetail,
                            shareListener);
                }
            }
        }
    }

    /**
     * 构造分享的json字符串，失败时返回null
     */
    public String buildShareJson(String platform, String url) {
        // Writes a fixed set of referral entries, then lets shareFrom and platform write further
        // title, text and link entries. Returns null if JSONStringer throws.
        String shareJsonString = null;
        // JSONStringer emits keys in the order they are written, and the object must be closed
        // with endObject before toString gives a complete document.
        JSONStringer jsonStringer = new JSONStringer();
        try {
            jsonStringer.object();
            // The base title and text include money. For example, money "50" gives the title
            // "快来领取50元装修基金，优居为大家安装好每一个家！".
            jsonStringer.key("platform").value(platform);
            jsonStringer
                    .key("text")
                    .value("亲，我邀请您加入优居，快来领取" + money + "元装修基金吧！");
            jsonStringer.key("title").value("快来领取" + money + "元装修基金，优居为大家安装好每一个家！");
            jsonStringer.key("titleurl").value(url);
            jsonStringer.key("imageurl").value(imageUrl);
            jsonStringer.key("url").value(url);
            jsonStringer.key("site").value("优居");
            jsonStringer.key("siteurl").value(url);
            // Every non-zero shareFrom writes the generic title after the money-based one.
            if (shareFrom != 0) {
                jsonStringer
                        .key("title")
                        .value("最适合工薪阶层的装修方式，省钱省事还省心！");
            }
            // 如果其他模块需要添加分享的地址,请在这里进行添加url;
            if (shareFrom == 1) {
                // 来自找工长
                String lat = ZxsqApplication.getInstance().getUserPoint().latitude
                        + "";
                String lng = ZxsqApplication.getInstance().getUserPoint().longitude
                        + "";
                // For shareFrom 1, titleurl, url and siteurl all point at the foreman detail page.
                // The query carries the site id, the user's lng/lat (turned into strings by
                // concatenation) and foremanId.
                String shareUrl = AppContext.getInstance().getHostConfig().getH5Host()
                        + "/forman_detail.html";
                String urlParams = shareUrl + "?site_id="
                        + ZxsqApplication.getInstance().getSiteInfo().getSite_id() + "&lng="
                        + lng + "&lat=" + lat + "&foreman_id=" + foremanId;
                Logger.logDebug("url:" + urlParams);
                jsonStringer.key("siteurl").value(urlParams);
                jsonStringer.key("url").value(urlParams);
                jsonStringer.key("titleurl").value(urlParams);
            } else if (shareFrom == 2) {
                // 来至工地
                String lat = ZxsqApplication.getInstance().getUserPoint().latitude
                        + "";
                String lng = ZxsqApplication.getInstance().getUserPoint().longitude
                        + "";
                // For shareFrom 2, the site detail link is written only when showcaseId is
                // non-empty; otherwise the url passed in stays as the link.
                if (!StringUtils3.isEmpty(showcaseId)) {
                    String shareUrl = AppContext.getInstance().getHostConfig().getH5Host()
                            + "/site_detail.html";
                    String urlParams = shareUrl + "?lng=" + lng + "&lat=" + lat
                            + "&showcase_id=" + showcaseId;
                    Logger.logDebug("url:" + urlParams);
                    jsonStringer.key("siteurl").value(urlParams);
                    jsonStringer.key("url").value(urlParams);
                    jsonStringer.key("titleurl").value(urlParams);
                }
            }

            // For shareFrom 1, all four platform keys get the recommend-foreman title. Only "sina"
            // writes a fallback text without a name; the other three keep the base text when
            // foremanName is empty. For shareFrom 2, all four get a fixed site title and text. Any
            // other combination keeps what was written above.
            if (platform.equals("sina")
                    && shareFrom == 1) {
                // 新浪分享,并且是从找工长界面发起
                jsonStringer.key("title").value("推荐优居好工长");
                // The foreman's name is inserted into the text only when it is non-empty.
                if (!StringUtils3.isEmpty(foremanName))
                    jsonStringer
                            .key("text")
                            .value("我在#优居APP#找到一个好工长【" + foremanName
                                    + "】报价合理干活利索，推荐给需要装修的小伙伴哦。");
                else
                    jsonStringer
                            .key("text")
                            .value("我在#优居APP#找到一个好工长，报价合理活儿也好，推荐给准备装修的小伙伴~优居，最适合工薪阶层的装修方式， 省钱省事还省心！");
            } else if (platform.equals("wechatmoment")
                    && shareFrom == 1) {
                jsonStringer.key("title").value("推荐优居好工长");
                if (!StringUtils3.isEmpty(foremanName))
                    jsonStringer
                            .key("text")
                            .value("我在【优居APP】找到一个好工长【" + foremanName
                                    + "】报价合理干活利索，推荐给需要装修的小伙伴哦。");
            } else if (platform.equals("wechat")
                    && shareFrom == 1) {
                jsonStringer.key("title").value("推荐优居好工长");
                if (!StringUtils3.isEmpty(foremanName))
                    jsonStringer
                            .key("text")
                            .value("我在【优居APP】找到一个好工长【" + foremanName
                                    + "】报价合理干活利索，推荐给需要装修的小伙伴哦。");
            } else if (platform.equals("qq")
                    && shareFrom == 1) {
                jsonStringer.key("title").value("推荐优居好工长");
                if (!StringUtils3.isEmpty(foremanName))
                    jsonStringer
                            .key("text")
                            .value("我在【优居APP】找到一个好工长【" + foremanName
                                    + "】报价合理干活利索，推荐给需要装修的小伙伴哦。");
            } else if (platform.equals("sina")
                    && shareFrom == 2) {
                //新浪,并且来自工地界面
                jsonStringer.key("title").value("快来参观优居工地");
                // The four site branches write the same title and text for every platform.
                jsonStringer
                        .key("text")
                        .value("我正在用【优居APP】远程查看装修施工现场，不用守在工地就能查看装修进度，推荐给你试试哦。");
            } else if (platform.equals("wechatmoment")
                    && shareFrom == 2) {
                jsonStringer.key("title").value("快来参观优居工地");
                jsonStringer
                        .key("text")
                        .value("我正在用【优居APP】远程查看装修施工现场，不用守在工地就能查看装修进度，推荐给你试试哦。");
            } else if (platform.equals("wechat")
                    && shareFrom == 2) {
                jsonStringer.key("title").value("快来参观优居工地");
                jsonStringer
                        .key("text")
                        .value("我正在用【优居APP】远程查看装修施工现场，不用守在工地就能查看装修进度，推荐给你试试哦。");
            } else if (platform.equals("qq")
                    && shareFrom == 2) {
                jsonStringer.key("title").value("快来参观优居工地");
                jsonStringer
                        .key("text")
                        .value("我正在用【优居APP】远程查看装修施工现场，不用守在工地就能查看装修进度，推荐给你试试哦。");
            }

            // Closes the object; toString on an unclosed stringer would give incomplete JSON.
            jsonStringer.endObject();
            Logger.logDebug("jsonStringer.toString():" + jsonStringer.toString());
            shareJsonString = jsonStringer.toString();
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // Null here means a JSONException occurred; callers check for empty or null before
        // sharing.
        return shareJsonString;
    }

    /**
     * 分享结果回调
     */
    private ShareResultListener shareListener = new ShareResultListener(true) {

        // Result codes 1, 2, 3 and 6 are each copied into share_result, sent back with RESULT_OK,
        // and close the sheet; any other code is ignored. The method always returns false.
        @Override
        public boolean onHandleMessage(Message msg) {
            Intent mIntent = new Intent();
            switch (msg.what) {
                case 1:
                    // 成功之后的动作
                    if (!fromHome && !StringUtils3.isEmpty(mobile)) {
                        // On success, the share is reported for callers that supplied a mobile,
                        // except home callers. All three report callbacks are empty, so the
                        // report's outcome does not affect the result.
                        ApiManager.getInstance().reportShare(mobile)
                                .enqueue(new ApiCallback<BaseResponse>() {
                                    @Override
                                    public void onSuccess(BaseResponse response) {

                                    }

                                    @Override
                                    public void onFailure(int errorCode, BaseResponse response) {

                                    }

                                    @Override
                                    public void onError(Throwable e) {

                                    }
                                });

                    }
                    // share_result carries the same numeric code as msg.what, so the caller sees
                    // the raw dispatcher code.
                    mIntent.putExtra("share_result", 1);
                    setResult(RESULT_OK, mIntent);
                    finish();
                    break;
                case 2:
                    mIntent.putExtra("share_result", 2);
                    setResult(RESULT_OK, mIntent);
                    finish();
                    break;
                case 3:
                    mIntent.putExtra("share_result", 3);
                    setResult(RESULT_OK, mIntent);
                    finish();
                    break;
                case 6:
                    mIntent.putExtra("share_result", 6);
                    setResult(RESULT_OK, mIntent);
                    finish();
                    break;
            }
            // Both listeners return false for every message.
            return false;
        }
    };

    /**
     * 分享结果回调
     */
    private ShareResultListener shareListenerAlt = new ShareResultListener(false) {

        // Same result codes as shareListener, but results are returned and the sheet closed only
        // when invitationPosition is at least 0. Otherwise the sheet stays open after the share.
        @Override
        public boolean onHandleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Success events are tracked only when the caller passed a class_name. The
                    // name is eventPrefix plus a platform part, for example "diary" and Wechat
                    // give "diaryWechatSuccess".
                    if (!StringUtils3.isEmpty(className)) {
                        // On success, msg.obj is cast to the ShareSDK Platform that handled the
                        // share, and its NAME decides which event is tracked.
                        Platform platform = (Platform) msg.obj;
                        String platFormName = platform.getName();
                        if (platFormName.equals(Wechat.NAME)) {
                            trackEvent(eventPrefix + "WechatSuccess");
                        } else if (platFormName.equals(WechatMoments.NAME)) {
                            trackEvent(eventPrefix + "WechatmomentSuccess");
                        } else if (platFormName.equals(QQ.NAME)) {
                            trackEvent(eventPrefix + "QqSuccess");
                        } else if (platFormName.equals(QZone.NAME)) {
                            trackEvent(eventPrefix + "QZoneSuccess");
                        } else if (platFormName.equals(SinaWeibo.NAME)) {
                            trackEvent(eventPrefix + "SinaSuccess");
                        }
                    }
                    // 成功之后的动作
                    if (invitationPosition >= 0) {
                        // Returns invitationPosition with the code so the caller can tell which
                        // entry was shared.
                        Intent mIntent = new Intent();
                        mIntent.putExtra("share_invitation_position",
                                invitationPosition);
                        mIntent.putExtra("share_result", 1);
                        setResult(RESULT_OK, mIntent);
                        finish();
                    }
                    break;
                case 2:
                    // Codes 2, 3 and 6 return the same extras as success but track no event.
                    if (invitationPosition >= 0) {
                        Intent mIntent = new Intent();
                        mIntent.putExtra("share_invitation_position",
                                invitationPosition);
                        mIntent.putExtra("share_result", 2);
                        setResult(RESULT_OK, mIntent);
                        finish();
                    }
                    break;
                case 3:
                    if (invitationPosition >= 0) {
                        Intent mIntent = new Intent();
                        mIntent.putExtra("share_invitation_position",
                                invitationPosition);
                        mIntent.putExtra("share_result", 3);
                        setResult(RESULT_OK, mIntent);
                        finish();
                    }
                    break;
                case 6:
                    if (invitationPosition >= 0) {
                        Intent mIntent = new Intent();
                        mIntent.putExtra("share_invitation_position",
                                invitationPosition);
                        mIntent.putExtra("share_result", 6);
                        setResult(RESULT_OK, mIntent);
                        finish();
                    }
                    break;
            }
            return false;
        }
    };

    @Override
    public void onDestroy() {
        // Calls clearPendingShare on ShareDispatcher before the base teardown, on every destroy,
        // including after a result listener has called finish.
        ShareDispatcher.clearPendingShare();
        super.onDestroy();
    }

}
