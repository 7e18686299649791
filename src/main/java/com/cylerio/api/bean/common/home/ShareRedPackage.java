/*
 * Carries one share-and-invite reward campaign: names, time strings, share text, rule, banner,
 * reward and money amounts, display flags and a list of description lines. It implements Android's
 * Parcelable so it can be put into an Intent or Bundle. writeToParcel flattens every field in a
 * fixed order, and the Parcel constructor, reached through CREATOR, reads them back in that same
 * order. The two sequences carry no tags, so they must stay in step; a single mismatch shifts
 * every later value.
 */
package com.cylerio.api.bean.common.home;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ShareRedPackage implements Parcelable {


	private int share_active_id;
	private String active_name;
	private int reward_type;
	private String begin_time;
	private String end_time;
	private String active_key;
	private String share_title;
	private String share_content;
	private String rule;
	private String banner;
	private String operator;
	private int invited_type;
	/**
	 * Amounts are long and go through writeLong/readLong; changing one to int means changing both
	 * parcel calls, or every later field is read from the wrong position.
	 */
	private long invited_money;
	private int share_type;
	private long share_money;
	private int is_deal;
	private String title;
	private String describe;
	/**
	 * May be null; writeStringList/createStringArrayList carry a null list back as null and
	 * otherwise read back a new ArrayList.
	 */
	private List<String> describe_new;
	private int is_show;

	public int getShare_active_id() {
		return share_active_id;
	}

	public void setShare_active_id(int share_active_id) {
		this.share_active_id = share_active_id;
	}

	public String getActive_name() {
		return active_name;
	}

	public void setActive_name(String active_name) {
		this.active_name = active_name;
	}

	public int getReward_type() {
		return reward_type;
	}

	public void setReward_type(int reward_type) {
		this.reward_type = reward_type;
	}

	public String getBegin_time() {
		return begin_time;
	}

	public void setBegin_time(String begin_time) {
		this.begin_time = begin_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public int getIs_show() {
		return is_show;
	}

	public void setIs_show(int is_show) {
		this.is_show = is_show;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getActive_key() {
		return active_key;
	}

	public void setActive_key(String active_key) {
		this.active_key = active_key;
	}

	public String getShare_title() {
		return share_title;
	}

	public void setShare_title(String share_title) {
		this.share_title = share_title;
	}

	public String getShare_content() {
		return share_content;
	}

	public void setShare_content(String share_content) {
		this.share_content = share_content;
	}

	public String getRule() {
		return rule;
	}

	public void setRule(String rule) {
		this.rule = rule;
	}

	public String getBanner() {
		return banner;
	}

	public void setBanner(String banner) {
		this.banner = banner;
	}

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public int getInvited_type() {
		return invited_type;
	}

	public void setInvited_type(int invited_type) {
		this.invited_type = invited_type;
	}

	public long getInvited_money() {
		return invited_money;
	}

	public void setInvited_money(long invited_money) {
		this.invited_money = invited_money;
	}

	public int getShare_type() {
		return share_type;
	}

	public void setShare_type(int share_type) {
		this.share_type = share_type;
	}

	public long getShare_money() {
		return share_money;
	}

	public void setShare_money(long share_money) {
		this.share_money = share_money;
	}

	public int getIs_deal() {
		return is_deal;
	}

	public void setIs_deal(int is_deal) {
		this.is_deal = is_deal;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public List<String> getDescribe_new() {
		return describe_new;
	}

	public void setDescribe_new(List<String> describe_new) {
		this.describe_new = describe_new;
	}

	/**
	 * Android finds this field by the exact name CREATOR, declared public static final, when it
	 * rebuilds the object from a parcel; renaming or removing it makes unparcelling fail.
	 */
	public static final Parcelable.Creator<ShareRedPackage> CREATOR = new Parcelable.Creator<ShareRedPackage>() {

		@Override
		public ShareRedPackage createFromParcel(Parcel source) {
			return new ShareRedPackage(source);
		}

		@Override
		public ShareRedPackage[] newArray(int size) {
			// Only allocates the array; every slot starts null.
			return new ShareRedPackage[size];
		}
	};

	/**
	 * Leaves every field at its Java default, 0 or null, to be filled through the setters.
	 */
	public ShareRedPackage() {
	}

	@Override
	public int describeContents() {
		// 0 means the flattened data holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order here is the wire format; keep it identical to the reads in the Parcel
		// constructor, field by field and type by type.
		dest.writeInt(this.share_active_id);
		dest.writeString(this.active_name);
		dest.writeInt(this.reward_type);
		dest.writeString(this.begin_time);
		dest.writeString(this.end_time);
		dest.writeString(this.active_key);
		dest.writeString(this.share_title);
		dest.writeString(this.share_content);
		dest.writeString(this.rule);
		dest.writeString(this.banner);
		dest.writeString(this.operator);
		dest.writeInt(this.invited_type);
		dest.writeLong(this.invited_money);
		dest.writeInt(this.share_type);
		dest.writeLong(this.share_money);
		dest.writeInt(this.is_deal);
		dest.writeString(this.title);
		dest.writeString(this.describe);
		dest.writeStringList(this.describe_new);
		// A field appended here must also be read last in the constructor.
		dest.writeInt(this.is_show);
	}

	/**
	 * Protected, so code outside the package and outside subclasses builds instances from a parcel
	 * through CREATOR. Each read consumes the next written value: the first readInt returns
	 * share_active_id and the next readString returns active_name, matching the first two writes.
	 */
	protected ShareRedPackage(Parcel in) {
		this.share_active_id = in.readInt();
		this.active_name = in.readString();
		this.reward_type = in.readInt();
		this.begin_time = in.readString();
		this.end_time = in.readString();
		this.active_key = in.readString();
		this.share_title = in.readString();
		this.share_content = in.readString();
		this.rule = in.readString();
		this.banner = in.readString();
		this.operator = in.readString();
		this.invited_type = in.readInt();
		this.invited_money = in.readLong();
		this.share_type = in.readInt();
		this.share_money = in.readLong();
		this.is_deal = in.readInt();
		this.title = in.readString();
		this.describe = in.readString();
		this.describe_new = in.createStringArrayList();
		this.is_show = in.readInt();
	}
}
