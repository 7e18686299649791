/*
 * Turns JSON share descriptions into actual shares. Callers either build the JSON with
 * buildShareJson or pass their own string; the entry methods read the platform key and pick a
 * path: a direct image share through shareImage, a WeChat mini-program card, or the general
 * shareToDifferentPlatforms. That general path fills missing per-platform titles and texts from
 * the common ones, then opens the NewShareShowActivity chooser, starts an SMS, copies the link, or
 * hands a Share to sendShare. sendShare keeps its ShareRequest in the static pendingShare until
 * clearPendingShare releases it.
 */
package unnamed;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.Platform.ShareParams;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.cylerio.hz.R;
import com.cylerio.zxsq.http.bean.share.Share;
import com.cylerio.zxsq.ui.activity.advertise.WebArticleDetailActivity;
import com.cylerio.zxsq.ui.activity.share.NewShareShowActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareDispatcher {

    /**
     * Last request shown by sendShare; each sendShare call replaces it, and clearPendingShare
     * releases and clears it.
     */
    private static ShareRequest pendingShare;

    /**
     * Packs the arguments under the key names the readers below parse, such as titleurl and
     * wechat_title; the site key gets the url argument. On a JSONException the trace is printed
     * and the partly filled object is still returned.
     */
    public static JSONObject buildShareJson(
            String platform,
            String url,
            String titleUrl,
            String siteUrl,
            String imagePath,
            String imageUrl,
            String title,
            String text,
            String qqText,
            String qqTitle,
            String sinaText,
            String wechatMomentTitle,
            String wechatTitle,
            String wechatText
    ) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("platform", platform);
            jsonObject.put("url", url);
            jsonObject.put("titleurl", titleUrl);
            jsonObject.put("siteurl", siteUrl);
            jsonObject.put("imageurl", imageUrl);
            jsonObject.put("site", url);
            jsonObject.put("title", title);
            jsonObject.put("text", text);
            jsonObject.put("sinatext", url);
            jsonObject.put("qq_text", qqText);
            jsonObject.put("qq_title", qqTitle);
            jsonObject.put("sinatext", sinaText);
            jsonObject.put("wechat_moment_title", wechatMomentTitle);
            jsonObject.put("wechat_text", wechatText);
            jsonObject.put("wechat_title", wechatTitle);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Runs the general path with isDatabase false, so an empty sinatext gets the hashtag form
     * built there.
     */
    public static void shareJson(Activity context, Context mContext,
                                 String params, PlatformActionListener listener) {
        shareToDifferentPlatforms(context, mContext, params, false, listener);
    }

    /**
     * Shares only the image named by imageurl. If params does not parse, platform stays empty and,
     * like any value other than qq, sina, wechat or wechatmoment, nothing is shared and the
     * listener is never attached.
     */
    public static void shareImageToPlatform(Activity context, String params, PlatformActionListener listener) {
        try {
            String platform = "";
            String imageUrl = "";
            try {
                JSONObject jsonObject = new JSONObject(params);
                platform = jsonObject.optString("platform");
                imageUrl = jsonObject.optString("imageurl");
            } catch (Exception e) {
                e.printStackTrace();
            }
            switch (platform) {
                case "qq": {
                    shareImage(context, new ShareParams(), QQ.NAME, imageUrl, listener);
                    break;
                }
                case "sina": {
                    shareImage(context, new ShareParams(), SinaWeibo.NAME, imageUrl, listener);
                    break;
                }
                case "wechat": {
                    shareImage(context, new ShareParams(), Wechat.NAME, imageUrl, listener);
                    break;
                }
                case "wechatmoment": {
                    shareImage(context, new ShareParams(), WechatMoments.NAME, imageUrl, listener);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty imageUrl shows a toast and returns before any platform is fetched; otherwise the
     * listener is attached before share is called, so it is in place for the result.
     */
    private static void shareImage(Activity activity, ShareParams shareParams, String shareModule, String imageUrl, PlatformActionListener listener) {
        if (StringUtils3.isEmpty(imageUrl)) {
            ToastUtils.showCenterText("图片链接获取失败");
            return;
        }
        Platform iWXMoments = ShareSDK.getPlatform(shareModule);
        shareParams.setShareType(2);
        shareParams.setImageUrl(imageUrl);
        iWXMoments.setPlatformActionListener(listener); // 设置分享事件回调
        iWXMoments.share(shareParams);
    }

    /**
     * Reads shareimageurl, not imageurl: WeChat friends and Moments get an image-only share, and
     * every other platform value, including an empty one from a parse failure, goes through
     * shareToDifferentPlatforms with the full params. For WeChat an empty shareimageurl ends in
     * the toast from shareImage, with no fallback.
     */
    public static void shareWithWechatPriority(Activity context, Context mContext,
                                               String params, boolean isDatabase,
                                               PlatformActionListener platformActionListener) {
        try {
            String platform = "";
            String imageUrl = "";
            try {
                JSONObject jsonObject = new JSONObject(params);
                platform = jsonObject.optString("platform");
                imageUrl = jsonObject.optString("shareimageurl");
            } catch (Exception e) {
                e.printStackTrace();
            }
            switch (platform) {
                case "wechat": {
                    shareImage(context, new ShareParams(), Wechat.NAME, imageUrl, platformActionListener);
                    break;
                }
                case "wechatmoment": {
                    shareImage(context, new ShareParams(), WechatMoments.NAME, imageUrl, platformActionListener);
                    break;
                }
                default: {
                    shareToDifferentPlatforms(context, mContext, params, isDatabase, platformActionListener);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a WeChat friend a mini-program card when imagePath is present, a Moments image when an
     * image URL is available, and otherwise falls back to the general path with the unchanged
     * params.
     */
    public static void shareWithWechatMiniProgram(Activity context, Context mContext,
                                                  String params, boolean isDatabase,
                                                  PlatformActionListener platformActionListener) {
        try {
            String platform = "";
            String imageUrl = "";
            String imagePath = "";
            String title = "";
            String url = "";
            String text = "";
            String imagePathId = "";
            String shareImageUrl = "";
            try {
                JSONObject jsonObject = new JSONObject(params);
                platform = jsonObject.optString("platform");
                imageUrl = jsonObject.optString("imageurl");
                imagePath = jsonObject.optString("imagePath");
                title = jsonObject.optString("wechat_title");
                url = jsonObject.optString("url");
                text = jsonObject.optString("wechat_text");
                // imagePathId becomes the mini-program user name; the second argument applies only
                // when the key is missing.
                imagePathId = jsonObject.optString("imagePathId", "YOUR_WX_MINI_PROGRAM_USERNAME");
                // optString falls back to imageurl only when shareimageurl is missing; the two
                // defaultIfEmpty lines then let each of the pair stand in for the other, for the
                // card image and the Moments image.
                shareImageUrl = jsonObject.optString("shareimageurl", imageUrl);
                shareImageUrl = StringUtils3.defaultIfEmpty(shareImageUrl, imageUrl);
                imageUrl = StringUtils3.defaultIfEmpty(imageUrl, shareImageUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
            switch (platform) {
                case "wechat": {
                    // Without a mini-program path, the full params go to the general path instead
                    // and the method returns.
                    if (StringUtils3.isEmpty(imagePath)) {
                        shareToDifferentPlatforms(context, mContext, params, isDatabase, platformActionListener);
                        return;
                    }
                    ShareParams shareParams = new ShareParams();
                    Platform plat_wc = ShareSDK.getPlatform(Wechat.NAME);
                    shareParams.setShareType(11);
                    shareParams.setImageUrl(imageUrl);
                    shareParams.setText(text);
                    shareParams.setTitle(title);
                    shareParams.setUrl(url);
                    shareParams.setWxPath(imagePath);
                    shareParams.setWxUserName(imagePathId);
                    plat_wc.setPlatformActionListener(platformActionListener);
                    plat_wc.share(shareParams);
                    break;
                }
                case "wechatmoment": {
                    if (StringUtils3.isEmpty(shareImageUrl)) {
                        shareToDifferentPlatforms(context, mContext, params, isDatabase, platformActionListener);
                        return;
                    }
                    shareImage(context, new ShareParams(), WechatMoments.NAME, shareImageUrl, platformActionListener);
                    break;
                }
                case "qq": {
                    shareToDifferentPlatforms(context, mContext, params, isDatabase, platformActionListener);
                    break;
                }
                default: {
                    shareToDifferentPlatforms(context, mContext, params, isDatabase, platformActionListener);
                    break;
                }
            }
        } catch (Exception e) {
            // Any exception while routing ends here with a toast; this catch does not call the
            // listener.
            e.printStackTrace();
            ToastUtils.showCenterText("分享参数异常");
        }
    }

    /**
     * Decodes shareInfo, fills missing per-platform fields, builds a Share, then acts on platform.
     * shareInfo must not be null, since the debug log dereferences it before parsing.
     */
    public static void shareToDifferentPlatforms(Activity context, final Context mContext,
                                                 String shareInfo, boolean isDatabase, PlatformActionListener mShareListener) {
        String platform = "";
        String shareText = "";
        String shareTextSina = "";
        String wechatTitle = "";
        String wechatText = "";
        String wechatMomentTitle = "";
        String qqTitle = "";
        String qqText = "";
        String title = "";
        String titleUrl = "";
        String imageUrl = "";
        String qqImageUrl = "";
        String url = "";
        String site = "";
        String siteUrl = "";
        Logger.logDebug("======================shareToDifPlatform:" + shareInfo.toString());

        // Only the constructor can throw here, so if the JSON does not parse every field stays
        // empty, platform included, and the chooser activity opens with the raw string.
        try {
            JSONObject jsonObject = new JSONObject(shareInfo);
            platform = jsonObject.optString("platform");
            shareText = jsonObject.optString("text");
            shareTextSina = jsonObject.optString("sinatext");
            wechatTitle = jsonObject.optString("wechat_title");
            wechatText = jsonObject.optString("wechat_text");
            wechatMomentTitle = jsonObject.optString("wechat_moment_title");
            qqTitle = jsonObject.optString("qq_title");
            qqText = jsonObject.optString("qq_text");
            title = jsonObject.optString("title");
            titleUrl = jsonObject.optString("titleurl");
            imageUrl = jsonObject.optString("imageurl");
            qqImageUrl = jsonObject.optString("qqimageurl");
            url = jsonObject.optString("url");
            site = jsonObject.optString("site");
            siteUrl = jsonObject.optString("siteurl");
            // titleurl and siteurl default to url when url is set and they are not.
            if (!TextUtils.isEmpty(url) && TextUtils.isEmpty(titleUrl)) {
                titleUrl = url;
            }
            if (!TextUtils.isEmpty(url) && TextUtils.isEmpty(siteUrl)) {
                siteUrl = url;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A Weibo text is composed only when sinatext is empty: with isDatabase, the text (or the
        // title when the text is empty) is followed by the app mention and url; without it, a
        // hashtag goes in front of the text and the mention and url follow.
        if (StringUtils3.isEmpty(shareTextSina)) {
            if (isDatabase) {
                if (!StringUtils3.isEmpty(shareText)) {
                    shareTextSina = String.format("%s @示例应用   %s", shareText, url);
                } else {
                    shareTextSina = String.format("%s @示例应用   %s", title, url);
                }
            } else {
                shareTextSina = "#示例应用#" + shareText + " @示例应用   " + url;
            }
        }

        // Each WeChat and QQ title or text left empty falls back to the common title or text.
        if (StringUtils3.isEmpty(wechatTitle)) {
            wechatTitle = title;
        }
        if (StringUtils3.isEmpty(wechatText)) {
            wechatText = shareText;
        }
        if (StringUtils3.isEmpty(wechatMomentTitle)) {
            wechatMomentTitle = title;
        }
        if (StringUtils3.isEmpty(qqTitle)) {
            qqTitle = title;
        }
        if (StringUtils3.isEmpty(qqText)) {
            qqText = shareText;
        }

        Share share = new Share(mContext.getApplicationContext());
        share.setText(shareText);
        share.setSinaText(shareTextSina);
        share.setTitle(title);
        share.setWechatMomentTitle(wechatMomentTitle);
        share.setWechatText(wechatText);
        share.setWechatTitle(wechatTitle);
        share.setQqText(qqText);
        share.setQqTitle(qqTitle);
        share.setTitleUrl(titleUrl);
        share.setImageUrl(imageUrl);
        // The logo drawable is decoded and passed to BitmapSaver on every call, even for SMS or
        // copy; sendShare uses that path only when no image URL is set.
        share.setImagePath(BitmapSaver.saveBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.share), mContext));//将LOGO转存并获取路径用于分享
        share.setSite(site);
        share.setSiteUrl(siteUrl);
        share.setUrl(url);
        share.setPlatformActionListener(mShareListener);
        // An empty platform or "0" opens NewShareShowActivity with the original JSON so the user
        // picks a target; the result comes back under the request code from
        // WebArticleDetailActivity.IntentConstants.
        if (StringUtils3.isEmpty(platform)) {
            Intent intent = new Intent(context, NewShareShowActivity.class);
            intent.putExtra("share_params", shareInfo);
            intent.putExtra("share_from_home", true);
            context.startActivityForResult(intent, WebArticleDetailActivity.IntentConstants.getRequestCode());
        } else if (platform.equals("0")) {
            Intent intent = new Intent(context, NewShareShowActivity.class);
            intent.putExtra("share_params", shareInfo);
            intent.putExtra("share_from_home", true);
            context.startActivityForResult(intent, WebArticleDetailActivity.IntentConstants.getRequestCode());
        } else if (platform.equals("msg")) {// 信息
            // Text and url are joined with no separator between them.
            sendSms(mContext, shareText + url);
        } else if (platform.equals("fz")) {// 复制链接
            ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE); // 获取剪贴板管理器
            // Copies the Share's url, which is the value read from the url key.
            clip.setText(share.getUrl());
            ToastUtils.showCenterToast(mContext, "已复制到剪切板");
        } else {   //微信好友，朋友圈，微博，QQ，QQ空间，不同平台设置不同的分享参数
            String shareName = "";
            // Each branch moves the platform-specific title or text into the common fields before
            // sendShare, which reads only getTitle and getText: WeChat friends replace both,
            // Moments only the title, Weibo only the text. A platform value matching no case sends
            // nothing.
            switch (platform) {
                case "wechat": {
                    shareName = Wechat.NAME;
                    share.setPlatformName(shareName);
                    share.setTitle(share.getWechatTitle());
                    share.setText(share.getWechatText());
                    sendShare(mContext, share);
                    break;
                }
                case "wechatmoment": {
                    shareName = WechatMoments.NAME;
                    share.setPlatformName(shareName);
                    share.setTitle(share.getWechatMomentTitle());
                    sendShare(mContext, share);
                    break;
                }
                case "qq": {
                    shareName = QQ.NAME;
                    share.setPlatformName(shareName);
                    share.setTitle(share.getQqTitle());
                    share.setText(share.getQqText());
                    // A set qqimageurl replaces the image for QQ friends only; Qzone keeps
                    // imageurl.
                    if (!StringUtils3.isEmpty(qqImageUrl)) { //qq单独配置了图片
                        share.setImageUrl(qqImageUrl);
                    }
                    sendShare(mContext, share);
                    break;
                }
                case "qq_zone": {
                    shareName = QZone.NAME;
                    share.setTitle(share.getQqTitle());
                    share.setText(share.getQqText());
                    share.setPlatformName(shareName);
                    sendShare(mContext, share);
                    break;
                }
                case "sina": {
                    shareName = SinaWeibo.NAME;
                    share.setText(share.getSinaText());
                    share.setPlatformName(shareName);
                    sendShare(mContext, share);
                    break;
                }
            }
        }
    }

    /**
     * Copies the Share into a new ShareRequest, stores it in pendingShare and shows it with the
     * application context.
     */
    public static void sendShare(Context context, Share share) {
        pendingShare = new ShareRequest();
        pendingShare.setAddress(share.getAddress());
        pendingShare.setTitle(share.getTitle());
        pendingShare.setTitleUrl(share.getTitleUrl());
        pendingShare.setText(share.getText());
        // A set image URL wins over the logo path; only one of the two is passed on.
        if (!StringUtils3.isEmpty(share.getImageUrl())) {
            pendingShare.setImageUrl(share.getImageUrl());
        } else {
            pendingShare.setImagePath(share.getImagePath());
        }
        pendingShare.setUrl(share.getUrl());
        pendingShare.setComment(share.getComment());
        pendingShare.setSite(share.getSite());
        pendingShare.setSiteUrl(share.getSiteUrl());
        pendingShare.setVenueName("");
        pendingShare.setVenueDescription("");
        pendingShare.setSilent(false);
        pendingShare.setCallback(share.getPlatformActionListener()); // 发送消息的自定义响应
        pendingShare.setPlatform(share.getPlatformName());
        pendingShare.disableSSOWhenAuthorize();
        pendingShare.show(context.getApplicationContext());
    }

    /**
     * Releases the stored request once and clears the field; with nothing stored it does nothing.
     */
    public static void clearPendingShare() {
        if (pendingShare != null) {
            pendingShare.release();
            pendingShare = null;
        }
    }

    /**
     * The smsto URI with no number leaves the recipient open, and the sms_body extra prefills the
     * message.
     */
    public static void sendSms(Context context, String content) {
        Intent sendIntent = new Intent();
        // 设置短信的URI
        sendIntent.setData(Uri.parse("smsto:"));
        sendIntent.putExtra("sms_body", content);
        context.startActivity(sendIntent);
    }
}
