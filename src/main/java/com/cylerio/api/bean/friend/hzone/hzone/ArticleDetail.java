/*
 * Describes one piece of in-app content: its id, URL, title, a type code from the TYPE_ constants,
 * provider, collect and comment values, share setting and counters. It moves between Android
 * components as a Parcelable. writeToParcel writes the fields in a fixed order, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order. Each public
 * constructor sets a subset of fields and leaves the rest at their defaults.
 */
package com.cylerio.api.bean.friend.hzone.hzone;

import android.os.Parcel;
import android.os.Parcelable;

public class ArticleDetail implements Parcelable {

	/**
	 * Codes stored in type. The numbers are not contiguous, and only these values have names here.
	 */
	public static final int TYPE_HTML = 0;
	public static final int TYPE_ARTICLE = 3;
	public static final int TYPE_POST = 4;
	public static final int TYPE_DIARY = 5;
	// 周年庆活动
	public static final int TYPE_COMMEMORATE = 6;
	// 公司新闻
	public static final int TYPE_COMPANY = 8;
	//公司品牌故事
    public static final int TYPE_COMPANY_BRAND_STORY = 9;
    //等同官方帖
    public static final int TYPE_SPECIAL = 12;

	/**
	 * Android calls createFromParcel to rebuild an instance from a Parcel and newArray to allocate
	 * a typed array of the given size.
	 */
	public static final Creator<ArticleDetail> CREATOR = new Parcelable.Creator<ArticleDetail>() {
		@Override
		public ArticleDetail createFromParcel(Parcel in) {
			return new ArticleDetail(in);
		}

		@Override
		public ArticleDetail[] newArray(int size) {
			return new ArticleDetail[size];
		}
	};

	private int id;
	private String url;
	private String title;
	private int type;
	private int providerId;
	private int collected;
	private int commented;
	/**
	 * Stays false unless the boolean constructor or setRefreshCollectState sets it.
	 */
	private boolean isRefreshCollectState = false;

	/**
	 * Defaults to 1, so the no-argument constructor and constructors without a needShare parameter
	 * leave it at 1.
	 */
	private int needShare = 1;
	private int praiseCount;
	private String shop_id;
	private ShareInfo mShareInfo;

	/**
	 * Reads must mirror writeToParcel exactly: an int, two strings, four ints, a byte, two ints, a
	 * string, then a serialized ShareInfo. Adding or reordering a field on only one side shifts
	 * every later value and corrupts the rebuilt object.
	 */
	protected ArticleDetail(Parcel in) {
		id = in.readInt();
		url = in.readString();
		title = in.readString();
		type = in.readInt();
		providerId = in.readInt();
		collected = in.readInt();
		commented = in.readInt();
		// The boolean travels as one byte, and any nonzero byte reads as true.
		isRefreshCollectState = in.readByte() != 0;
		needShare = in.readInt();
		praiseCount = in.readInt();
		shop_id = in.readString();
		// ShareInfo goes through Java serialization rather than Parcelable, so its type must be
		// Serializable, and a null value round-trips as null.
		mShareInfo = (ShareInfo) in.readSerializable();
	}

	public ArticleDetail() {
	}

	public ArticleDetail(int id, String url, String title, int type,
			int providerId, int collected) {
		this.id = id;
		this.url = url;
		this.title = title;
		this.type = type;
		this.providerId = providerId;
		this.collected = collected;
	}

	public ArticleDetail(int id, String url, String title, int type,
			int providerId, int collected, int needShare) {
		this.id = id;
		this.url = url;
		this.title = title;
		this.type = type;
		this.providerId = providerId;
		this.collected = collected;
		this.needShare = needShare;
	}

	public ArticleDetail(int id, String url, String title, int type,
			int providerId, int collected, boolean isRefreshCollectState) {
		this.id = id;
		this.url = url;
		this.title = title;
		this.type = type;
		this.providerId = providerId;
		this.collected = collected;
		this.isRefreshCollectState = isRefreshCollectState;
	}

	public ShareInfo getShareInfo() {
		return mShareInfo;
	}

	public void setShareInfo(ShareInfo mShareInfo) {
		this.mShareInfo = mShareInfo;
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

	public void setRefreshCollectState(boolean isRefreshCollectState) {
		this.isRefreshCollectState = isRefreshCollectState;
	}

	public String getShop_id() {
		return shop_id;
	}

	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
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

	/**
	 * Returning 0 declares that the parcel holds no special objects such as file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * This write order is the layout that the Parcel constructor depends on, with the boolean
	 * written as 1 or 0.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(url);
		dest.writeString(title);
		dest.writeInt(type);
		dest.writeInt(providerId);
		dest.writeInt(collected);
		dest.writeInt(commented);
		dest.writeByte((byte) (isRefreshCollectState ? 1 : 0));
		dest.writeInt(needShare);
		dest.writeInt(praiseCount);
		dest.writeString(shop_id);
		dest.writeSerializable(mShareInfo);

	}
}
