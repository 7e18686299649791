/*
 * Defines small message objects, one nested static class per kind of notice. Each class with
 * fields is a plain value holder: its constructor or setters fill the fields and its getters read
 * them back. The classes with empty bodies carry no data, so a receiver can tell them apart only
 * by their type. Nothing here sends or receives these objects; callers create an instance and hand
 * it on.
 */
package com.cylerio.zxsq.rebuild.product.bean;

import com.cylerio.api.bean.company.CompanySearchBean;
import com.cylerio.zxsq.widget.MainBottomBar;

import unnamed.Logger;

public class EventBusItems {

    /**
     * Has no fields, so any two instances carry the same meaning.
     */
    public static class Refresh {

    }

    public static class refreshSearchHistory {
        /**
         * Package-private and held by reference, so getBean returns the same object the
         * constructor or setBean stored, and null if null was passed.
         */
        CompanySearchBean mBean;

        public refreshSearchHistory(CompanySearchBean mBean) {
            this.mBean = mBean;
        }

        public CompanySearchBean getBean() {
            return mBean;
        }

        public void setBean(CompanySearchBean mBean) {
            this.mBean = mBean;
        }
    }

    /**
     * 刷新未读红点数量
     */
    public static class RefreshUnRedPoint {
        /**
         * The only constructor overwrites this initializer, so the value is whatever the caller
         * passed, including zero or negative numbers.
         */
        private int count = 0;

        public RefreshUnRedPoint(int count) {
            this.count = count;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }


    /**
     * 切换发布项
     *
     */
    public static class publish {

        private int type = 0;
        private String content;

        public publish(int type, String content) {
            // Every construction calls Logger.logError with the current time in milliseconds and
            // the type, before the fields are assigned.
            Logger.logError("------------publish call time = " + (System.currentTimeMillis())+" type = " + type);
            this.type = type;
            this.content = content;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    /**
     * 业主圈评论添加
     *
     */
    public static class OwnerCircleCommentAdd {
        /**
         * The two constant groups overlap in value: TYPE_COMMENT and TYPE_DIARY_LIST are both 1,
         * and TYPE_SEE and TYPE_CARD_LIST are both 2. Compare type only against the
         * TYPE_PRAISE/COMMENT/SEE group and typeChang only against the DIARY/CARD list group,
         * because a check against the wrong group still matches by number.
         */
        public static final int TYPE_PRAISE = 0;
        public static final int TYPE_COMMENT = 1;
        public static final int TYPE_SEE = 2;

        public static final int TYPE_DIARY_LIST = 1;
        public static final int TYPE_CARD_LIST = 2;
        private int type = TYPE_PRAISE;
        private int typeChang = TYPE_DIARY_LIST;

        public OwnerCircleCommentAdd(int type, int typeChang) {
            this.type = type;
            this.typeChang = typeChang;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getTypeChang() {
            return typeChang;
        }

        public void setTypeChang(int typeChang) {
            this.typeChang = typeChang;
        }
    }

    /**
     * 显示H空间
     *
     */
    public static class HzoneShow {
        private boolean isShow = false;
        /**
         * This is the publish type nested in MainBottomBar, not the publish class declared above
         * in this file, even though both have the same simple name.
         */
        private MainBottomBar.publish mPublish;

        public HzoneShow(boolean isShow, MainBottomBar.publish mPublish) {
            this.isShow = isShow;
            this.mPublish = mPublish;
        }

        public MainBottomBar.publish getPublish() {
            return mPublish;
        }

        @SuppressWarnings("unused")
        public boolean isShow() {
            return isShow;
        }
    }

    /**
     * 显示工长
     *
     */
    public static class ForemanShow {

    }

    /**
     * 附近工长列表刷新
     *
     */
    public static class NearbyForemanListRefresh {

    }

    /**
     * 评论列表刷新
     */
    public static class RefreshCommentList {

    }

    /**
     * 清空搜索保存文本
     */
    public static class ClearSearchTxt {

    }

    /**
     * 关闭文章详情页
     *
     */
    public static class CloseArticle {

        /**
         * The constructor always sets this, so the false initializer only shows the type's
         * default.
         */
        private boolean needRefresh = false;
        public CloseArticle(boolean needRefresh) {
            this.needRefresh = needRefresh;
        }
        public boolean isNeedRefresh() {
            return needRefresh;
        }
    }


    /**
     * 关闭提现页面
     */
    public static class EventCloseWithdrawActivity {

    }

    public static class RefreshCouponEvent {
        /**
         * Starts as an empty string, but the constructor and setter store whatever they are given,
         * null included.
         */
        String cbkey = "";
        public RefreshCouponEvent(String cbkey){
            this.cbkey = cbkey;
        }
        public String getCbkey() {
            return cbkey;
        }
        public void setCbkey(String cbkey) {
            this.cbkey = cbkey;
        }
    }

    /**
     * 设置房屋信息
     */
    public static class EventSetHouseInfo {

    }

    /**
     * 刷新红包
     */
    public static class RefreshRedPacketEvent {

    }

    /**
     * 跳转到美图列表
     */
    public static class JumpMeituList {
        /**
         * Has no constructor, so callers set these public fields directly after new. The strings
         * start empty rather than null, and jumpType starts at 0.
         */
        public String style = "";
        public String type = "";
        public String space = "";
        public String part = "";
        public int jumpType = 0;
    }

    public static class Result {
        /**
         * Each constructor sets only one field, and the other keeps its default. For example, new
         * Result(1) leaves isSend false, and new Result(true) leaves isSc at 0, so a receiver
         * cannot tell which constructor was used from these values alone.
         */
        boolean isSend;
        int isSc = 0;
        public Result(int isSc) {
            this.isSc = isSc;
        }
        public Result(boolean isSend) {
            this.isSend = isSend;
        }
        public int getIsSc() {
            return isSc;
        }
        public void setIsSc(int isSc) {
            this.isSc = isSc;
        }
        public boolean isSend() {
            return isSend;
        }
        public void setSend(boolean isSend) {
            this.isSend = isSend;
        }
    }


    /**
     * 显示推送消息设置弹出框
     */
    public static class ShowPushSettingDialog {
    }

    /**
     * 刷新收藏
     */
    public static class RefreshCollect {

    }

    /**
     * 返回首页标志
     */
    public static class Back2Home {

        private boolean isBack2Home;

        public Back2Home(boolean isBack2Home) {
            this.isBack2Home = isBack2Home;
        }

        public boolean isBack2Home() {
            return isBack2Home;
        }
    }

    /**
     * 页面切换
     */
    public static class ViewPageChange {

        /**
         * Has no constructor, so position is 0 until setPosition is called.
         */
        private int position;

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }

    /**
     * 关闭工长详情
     */
    public static class CloseForemanDetail {

    }

    /**
     * 图片收藏变化
     */
    public static class PicCollect {
        private boolean isCollect;

        public PicCollect(boolean isCollect) {
            this.isCollect = isCollect;
        }

        public boolean isCollect() {
            return isCollect;
        }
    }


    /**
     * 分享结果
     */
    public static class ShareResult {

        private boolean isSuccess;
        public ShareResult(boolean isSuccess) {
            this.isSuccess = isSuccess;
        }

        public boolean isSuccess() {
            return isSuccess;
        }

        public void setSuccess(boolean success) {
            isSuccess = success;
        }
    }

    /**
     * 售后单刷新
     */
    public static class refreshAfterSales {

    }

    /**
     * 公司订单事件
     */
    public static class CompanyOrderEvent {
        public CompanyOrderEvent() {
        }
    }

    public static class EventArticlePageChange {
        public EventArticlePageChange() {
        }
    }

    public static class EventBusHouseShowPraise {

        private String id;
        private String praise;
        /**
         * Stays an empty string when the two-argument constructor is used. Only the three-argument
         * constructor or setFromClass changes it.
         */
        private String fromClass = "";
        public EventBusHouseShowPraise(String id, String praise) {
            this.id = id;
            this.praise = praise;
        }

        public EventBusHouseShowPraise(String id, String praise, String fromClass) {
            this.id = id;
            this.praise = praise;
            this.fromClass = fromClass;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPraise() {
            return praise;
        }

        public void setPraise(String praise) {
            this.praise = praise;
        }

        public String getFromClass() {
            return fromClass;
        }

        public void setFromClass(String fromClass) {
            this.fromClass = fromClass;
        }
    }

    /**
     * 帖子列表滚动：top 为列表顶端的滚动距离
     */
    public static class CardScroll {

        private boolean scrolled;
        private int top;

        public CardScroll(boolean scrolled, int top) {
            this.scrolled = scrolled;
            this.top = top;
        }

        public int getTop() {
            return top;
        }
    }

    /**
     * 日记列表滚动：top 为列表顶端的滚动距离
     */
    public static class DiaryScroll {

        /**
         * Same shape as CardScroll but a separate type, so a receiver can tell which list scrolled
         * by its class.
         */
        private boolean scrolled;
        private int top;

        public DiaryScroll(boolean scrolled, int top) {
            this.scrolled = scrolled;
            this.top = top;
        }

        public int getTop() {
            return top;
        }
    }
}
