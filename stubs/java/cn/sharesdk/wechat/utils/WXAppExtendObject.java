// Stand-in for ShareSDK's WXAppExtendObject (not served): an app-extend media object carrying extInfo.
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {
    public String extInfo;
}
