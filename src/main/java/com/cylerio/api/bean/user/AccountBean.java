/*
 * Holds one row of an account-details screen: an id, a title and content text, a display type, a
 * right-side hint, an avatar image id and a flag for hiding the right arrow. Every setter returns
 * this, so a row can be built in one chained expression such as new
 * AccountBean().setId(id).setTitle(t).setHide(true).
 */
package com.cylerio.api.bean.user;

/**
 * <p>Description: 我的账号详情数据实体类</p>
 *
 */
public class AccountBean {

    private String id;      // 项目id

    private boolean isHide;         // 右边箭头是否隐藏

    private String title;   // 标题

    private String content; // 内容

    private String type;    // 内容样式

    private String mRightContent;   // 右边语音提示

    private String headImgId;   // 头像


    public String getId() {
        return id;
    }

    public AccountBean setId(String id) {
        this.id = id;
        return this;
    }

    public boolean isHide() {
        return isHide;
    }

    /**
     * The flag is read through isHide() and written through setHide. Until it is set it is false,
     * so by default the arrow is not hidden.
     */
    public AccountBean setHide(boolean hide) {
        isHide = hide;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public AccountBean setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getContent() {
        return content;
    }

    public AccountBean setContent(String content) {
        this.content = content;
        return this;
    }

    public String getType() {
        return type;
    }

    public AccountBean setType(String type) {
        this.type = type;
        return this;
    }

    public String getRightContent() {
        return mRightContent;
    }

    public AccountBean setRightContent(String rightContent) {
        mRightContent = rightContent;
        return this;
    }

    public String getHeadImgId() {
        return headImgId;
    }

    public AccountBean setHeadImgId(String headImgId) {
        this.headImgId = headImgId;
        return this;
    }
}
