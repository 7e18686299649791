/*
 * Carries an article's identity, address, title, kind and social counters between Android
 * components as a Parcelable. Its three public constructors differ only in the last argument:
 * none, an int needShare, or a boolean refresh flag. Fields a constructor does not set keep their
 * defaults: 0 for counts, false for the refresh flag, 1 for needShare and null for share info. The
 * Parcel constructor and writeToParcel must handle the same fields in the same order, and CREATOR
 * joins them so the platform can rebuild an instance.
 */
package com.cylerio.zxsq.http.bean.hzone.hzone;

import android.os.Parcel;
import android.os.Parcelable;

public class ArticleDetail implements Parcelable {

    /**
     * Values the type field can take; the numbers skip 1 and 2, so new kinds must not reuse an
     * existing value.
     */
    public static final int TYPE_HTML = 0;
    public static final int TYPE_ARTICLE = 3;
    public static final int TYPE_POST = 4;
    public static final int TYPE_DIARY = 5;
    public static final int TYPE_COMMEMORATE = 6;

    private int id;
    private String url;
    private String title;
    private int type;
    private int providerId;
    private int collected;
    private int commented;
    private int praiseCount;
    private boolean isRefreshCollectState = false;
    /**
     * Defaults to 1, so every constructor except the needShare overload leaves it at 1.
     */
    private int needShare = 1;

    private ShareInfo mShareInfo;


    public ArticleDetail() {
    }


    /**
     * Leaves commented and praiseCount at 0 and share info null; callers set those through
     * setters.
     */
    public ArticleDetail(int id, String url, String title, int type, int providerId, int collected) {
        this.id = id;
        this.url = url;
        this.title = title;
        this.type = type;
        this.providerId = providerId;
        this.collected = collected;
    }

    /**
     * Overload resolution picks this one over the boolean variant when the last argument is an
     * int, for example 0.
     */
    public ArticleDetail(int id, String url, String title, int type, int providerId, int collected, int needShare) {
        this.id = id;
        this.url = url;
        this.title = title;
        this.type = type;
        this.providerId = providerId;
        this.collected = collected;
        this.needShare = needShare;
    }

    /**
     * Chosen when the last argument is a boolean; needShare keeps its default of 1.
     */
    public ArticleDetail(int id, String url, String title, int type, int providerId, int collected, boolean isRefreshCollectState) {
        this.id = id;
        this.url = url;
        this.title = title;
        this.type = type;
        this.providerId = providerId;
        this.collected = collected;
        this.isRefreshCollectState = isRefreshCollectState;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding or reordering a field in
     * one method without the other shifts every later value.
     */
    protected ArticleDetail(Parcel in) {
        id = in.readInt();
        url = in.readString();
        title = in.readString();
        type = in.readInt();
        providerId = in.readInt();
        collected = in.readInt();
        commented = in.readInt();
        // The boolean travels as one byte, and any nonzero byte reads back as true.
        isRefreshCollectState = in.readByte() != 0;
        needShare = in.readInt();
        praiseCount = in.readInt();
        // Share info is written with writeSerializable, so ShareInfo must stay Serializable for
        // this round trip; a null value is written and read back as null.
        mShareInfo = (ShareInfo) in.readSerializable();
    }


    public ShareInfo getShareInfo() {
        return mShareInfo;
    }

    public void setShareInfo(ShareInfo shareInfo) {
        mShareInfo = shareInfo;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public int getId() {
        return id;
    }

    public boolean isRefreshCollectState() {
        return isRefreshCollectState;
    }

    public void setRefreshCollectState(boolean refreshCollectState) {
        isRefreshCollectState = refreshCollectState;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getProviderId() {
        return providerId;
    }

    public void setProviderId(int providerId) {
        this.providerId = providerId;
    }

    public int getCollected() {
        return collected;
    }

    public void setCollected(int collected) {
        this.collected = collected;
    }

    public int getCommented() {
        return commented;
    }

    public void setCommented(int commented) {
        this.commented = commented;
    }

    public int getNeedShare() {
        return needShare;
    }

    public void setNeedShare(int needShare) {
        this.needShare = needShare;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(url);
        dest.writeString(title);
        dest.writeInt(type);
        dest.writeInt(providerId);
        dest.writeInt(collected);
        dest.writeInt(commented);
        // Written as 1 or 0 because Parcel here writes the flag as a byte.
        dest.writeByte((byte) (isRefreshCollectState ? 1 : 0));
        dest.writeInt(needShare);
        dest.writeInt(praiseCount);
        dest.writeSerializable(mShareInfo);
    }

    /**
     * Android uses this field to rebuild instances and arrays from a Parcel; it must stay public,
     * static and named CREATOR.
     */
    public static final Creator<ArticleDetail> CREATOR = new Creator<ArticleDetail>() {
        @Override
        public ArticleDetail createFromParcel(Parcel in) {
            return new ArticleDetail(in);
        }

        @Override
        public ArticleDetail[] newArray(int size) {
            return new ArticleDetail[size];
        }
    };
}
