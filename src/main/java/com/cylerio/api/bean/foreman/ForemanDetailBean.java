/*
 * Models the foreman detail response that Gson fills from JSON, with one field per top-level key
 * named in its @SerializedName annotation. The bean holds lists of neighbor orders, showcases,
 * photos, real photo sets, user comments, articles and impressions, plus one card object and one
 * basic info object. ForemanArticle and RealPhotosBean also implement Parcelable. In each of them,
 * writeToParcel and the Parcel constructor must handle the fields in the same order, because a
 * Parcel is read back by position rather than by key.
 */
package com.cylerio.api.bean.foreman;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Any public field whose key is missing from the JSON stays null, so callers check each list and
 * object before use.
 */
public class ForemanDetailBean implements Serializable{

    @SerializedName("neighbor_order")
    public List<NeighborOrderBean> neighborOrder;
    @SerializedName("order_showcase")
    public List<OrderShowcaseBean> orderShowcase;
    @SerializedName("photo_show")
    public List<PhotoShow> photoShow;
    public List<NewShowCase> showcase;
    @SerializedName("real_photos")
    public List<RealPhotosBean> realPhotos;
    @SerializedName("user_comment")
    public List<UserCommentBean> userComment;
    @SerializedName("foreman_card")
    public ForemanCardBean foremanCard;

    /**
     * The key basic_info is read into foremanBaseInfo. Match against the key, not the Java name,
     * when comparing with server JSON.
     */
    @SerializedName("basic_info")
    public ForemanBean foremanBaseInfo;

    @SerializedName("foreman_article")
    public List<ForemanArticle> foremanArticle;
    @SerializedName("impression")
    public List<ImpressionBean> impression;


    public static class ImpressionBean implements Serializable{

        private String num;
        private String name_en;
        private String name_cn;

        /**
         * Builds a tag in code with only the count and the Chinese name. name_en stays null until
         * setName_en is called.
         */
        public ImpressionBean(String num, String name_cn) {
            this.num = num;
            this.name_cn = name_cn;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getName_en() {
            return name_en;
        }

        public void setName_en(String name_en) {
            this.name_en = name_en;
        }

        public String getName_cn() {
            return name_cn;
        }

        public void setName_cn(String name_cn) {
            this.name_cn = name_cn;
        }
    }

    /**
     * Both Parcelable and Serializable, so it can be Java-serialized along with the enclosing
     * ForemanDetailBean.
     */
    public static class ForemanArticle implements Parcelable, Serializable {

        @SerializedName("id")
        public String id;
        @SerializedName("img")
        public String img;
        @SerializedName("intro_one")
        public String introOne;
        @SerializedName("intro_two")
        public String introTwo;
        @SerializedName("count")
        public String count;

        /**
         * Reads five strings in the order writeToParcel writes them: id, img, introOne, introTwo,
         * count. Moving a line on either side shifts values into the wrong fields without any
         * error. Instances restored from a Parcel come through CREATOR.
         */
        protected ForemanArticle(Parcel in) {
            id = in.readString();
            img = in.readString();
            introOne = in.readString();
            introTwo = in.readString();
            count = in.readString();
        }

        /**
         * Android finds this public static final field by the name CREATOR when unparcelling.
         * newArray only allocates a typed array whose slots are null.
         */
        public static final Creator<ForemanArticle> CREATOR = new Creator<ForemanArticle>() {
            @Override
            public ForemanArticle createFromParcel(Parcel in) {
                return new ForemanArticle(in);
            }

            @Override
            public ForemanArticle[] newArray(int size) {
                return new ForemanArticle[size];
            }
        };

        @Override
        public int describeContents() {
            // Returning 0 declares that the parcel carries no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(img);
            dest.writeString(introOne);
            dest.writeString(introTwo);
            dest.writeString(count);
        }
    }

    /**
     * A showcase entry that is Serializable but not Parcelable. Its id key comes from the field
     * name because it has no annotation.
     */
    public static class NewShowCase implements Serializable{
        public String id;
        @SerializedName("cover_img")
        public String coverImg;
        @SerializedName("housing_id")
        public String housingID;
        @SerializedName("housing_name")
        public String housingName;
    }

    /**
     * A photo record for one order: image strings, house area, quoted total price, done comment,
     * end time, housing id and name, and an is_done flag, all kept as strings from JSON.
     */
    public static class RealPhotosBean implements Parcelable,Serializable {

        @SerializedName("img_list")
        public List<String> imgList;
        @SerializedName("house_area")
        public String houseArea;
        @SerializedName("quote_total_price")
        public String quoteTotalPrice;
        @SerializedName("done_comment")
        public String doneComment;
        @SerializedName("order_id")
        public String orderId;
        @SerializedName("end_time")
        public String endTime;
        @SerializedName("housing_id")
        public String housingId;
        @SerializedName("housing_name")
        public String housingName;
        @SerializedName("is_done")
        public String isDone;

        /**
         * Prints every field except isDone.
         */
        @Override
        public String toString() {
            return "RealPhotosBean{" +
                    "orderId='" + orderId + '\'' +
                    ", housingId='" + housingId + '\'' +
                    ", houseArea='" + houseArea + '\'' +
                    ", housingName='" + housingName + '\'' +
                    ", endTime='" + endTime + '\'' +
                    ", quoteTotalPrice='" + quoteTotalPrice + '\'' +
                    ", doneComment='" + doneComment + '\'' +
                    ", imgList=" + imgList +

                    '}';
        }

        /**
         * The Parcel order differs from the declaration order: orderId, housingId, houseArea,
         * housingName, endTime, quoteTotalPrice, doneComment, imgList, isDone. writeToParcel uses
         * the same sequence, and that match is what keeps the round trip correct.
         */
        protected RealPhotosBean(Parcel in) {
            orderId = in.readString();
            housingId = in.readString();
            houseArea = in.readString();
            housingName = in.readString();
            endTime = in.readString();
            quoteTotalPrice = in.readString();
            doneComment = in.readString();
            // Pairs with writeStringList in writeToParcel. A null list written there is read back
            // as null here.
            imgList = in.createStringArrayList();
            isDone = in.readString();

        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(orderId);
            dest.writeString(housingId);
            dest.writeString(houseArea);
            dest.writeString(housingName);
            dest.writeString(endTime);
            dest.writeString(quoteTotalPrice);
            dest.writeString(doneComment);
            dest.writeStringList(imgList);
            dest.writeString(isDone);
        }

        /**
         * The static CREATOR that Android uses to rebuild RealPhotosBean through the Parcel
         * constructor above.
         */
        public static final Creator<RealPhotosBean> CREATOR = new Creator<RealPhotosBean>() {
            @Override
            public RealPhotosBean createFromParcel(Parcel in) {
                return new RealPhotosBean(in);
            }

            @Override
            public RealPhotosBean[] newArray(int size) {
                return new RealPhotosBean[size];
            }
        };
    }

    /**
     * One neighbor order entry: order, housing and user ids, contact name, gender, mobile, avatar,
     * housing name and add time. toString prints all nine fields.
     */
    public static class NeighborOrderBean implements Serializable{
        public String toString() {
            return "NeighborOrderBean{" +
                    "orderId='" + orderId + '\'' +
                    ", housingId='" + housingId + '\'' +
                    ", name='" + name + '\'' +
                    ", gender='" + gender + '\'' +
                    ", mobile='" + mobile + '\'' +
                    ", addTime='" + addTime + '\'' +
                    ", userId='" + userId + '\'' +
                    ", housingName='" + housingName + '\'' +
                    ", avatar='" + avatar + '\'' +
                    '}';
        }

        @SerializedName("order_id")
        public String orderId;
        @SerializedName("housing_id")
        public String housingId;
        @SerializedName("name")
        public String name;
        @SerializedName("gender")
        public String gender;
        @SerializedName("mobile")
        public String mobile;
        @SerializedName("add_time")
        public String addTime;
        @SerializedName("user_id")
        public String userId;
        @SerializedName("housing_name")
        public String housingName;
        @SerializedName("avatar")
        public String avatar;

        /**
         * Builds an entry in code from name, mobile, add time and housing name. orderId,
         * housingId, gender, userId and avatar stay null.
         */
        public NeighborOrderBean(String name, String mobile, String addTime, String housingName) {
            this.name = name;
            this.mobile = mobile;
            this.addTime = addTime;
            this.housingName = housingName;
        }
    }

    /**
     * The foreman card: id, title, add time, discussion count, view count, total count and an
     * image list. The counts are strings from JSON.
     */
    public static class ForemanCardBean implements Serializable{

        @SerializedName("id")
        public String id;
        @SerializedName("title")
        public String title;
        @SerializedName("add_time")
        public String addTime;
        @SerializedName("discuss_number")
        public String discussNumber;
        @SerializedName("view")
        public String view;
        @SerializedName("total_num")
        public String totalNum;
        @SerializedName("img_list")
        public List<String> imgList;

        @Override
        public String toString() {
            return "ForemanCardBean{" +
                    "id='" + id + '\'' +
                    ", title='" + title + '\'' +
                    ", addTime='" + addTime + '\'' +
                    ", discussNumber='" + discussNumber + '\'' +
                    ", view='" + view + '\'' +
                    ", totalNum='" + totalNum + '\'' +
                    ", imgList=" + imgList +
                    '}';
        }
    }

    /**
     * Prints the base info, comments, order showcases, real photos, card and neighbor orders,
     * delegating to each element's own toString. The photoShow, showcase, foremanArticle and
     * impression lists are not included in the text.
     */
    @Override
    public String toString() {
        return "ForemanDetailBean{" +
                "foremanBaseInfo=" + foremanBaseInfo +
                ", userComment=" + userComment +
                ", orderShowcase=" + orderShowcase +
                ", realPhotos=" + realPhotos +
                ", foremanCard=" + foremanCard +
                ", neighborOrder=" + neighborOrder +
                '}';
    }
}
