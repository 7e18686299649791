/*
 * Holds one user comment as Gson reads it: comment, order, showcase, foreman, operator and user
 * ids, score and rank, content and its length, times, an image list, and user and foreman reply
 * details. Two UserBean fields come from separate keys, comment_user into commentUser and
 * user_info into userBean, and they are filled independently. Numeric-looking values such as
 * score, rank and comment_total stay strings.
 */
package com.cylerio.api.bean.foreman;

import com.google.gson.annotations.SerializedName;
import com.cylerio.api.bean.user.UserBean;

import java.io.Serializable;
import java.util.List;

public class UserCommentBean implements Serializable{
    @SerializedName("id")
    public String id;
    @SerializedName("rank")
    public String rank;
    @SerializedName("foreman_avatar")
    public String foreman_avatar;
    @SerializedName("stage_name")
    public String stageName;
    @SerializedName("comment_total")
    public String commentTotal;
    @SerializedName("comment_user")
    public UserBean commentUser;
    @SerializedName("foreman_id")
    public String foreman_id;
    @SerializedName("showcase_id")
    public String showcase_id;
    @SerializedName("foreman_name")
    public String foreman_name;
    /**
     * The key replay_comment is read as plain text into replayComment. It is a separate field from
     * the structured reply in foremanReplyInfo.
     */
    @SerializedName("replay_comment")
    public String replayComment;
    @SerializedName("foreman_reply_info")
    public ForemanReplyInfoBean foremanReplyInfo;
    @SerializedName("user_info")
    public UserBean userBean;
    @SerializedName("img_arr")
    public List<String> imgArr;
    @SerializedName("housing_name")
    public String housingName;

    @SerializedName("comment_id")
    public String commentId;
    @SerializedName("comment_key")
    public String commentKey;
    @SerializedName("ctime")
    public String ctime;
    @SerializedName("display")
    public String display;
    @SerializedName("link_id")
    public String linkId;
    @SerializedName("operator_id")
    public String operatorId;
    @SerializedName("order_id")
    public String orderId;
    @SerializedName("score")
    public String score;
    @SerializedName("content_length")
    public String contentLength;
    @SerializedName("content")
    public String content;
    @SerializedName("add_time")
    public String addTime;
    @SerializedName("user_name")
    public String userName;
    @SerializedName("avatar")
    public String avatar;
    @SerializedName("user_img")
    public String userImg;
    @SerializedName("name")
    public String name;
    @SerializedName("mobile")
    public String mobile;
    @SerializedName("user_id")
    public String userId;

    /**
     * The foreman's reply, holding its text and the foreman name.
     */
    public static class ForemanReplyInfoBean {
        @SerializedName("content")
        public String content;
        @SerializedName("foreman_name")
        public String foremanName;
    }

    /**
     * Prints commentKey, order, score, content, operator, add time, housing, user image, name,
     * mobile, stage and the nested userBean. commentUser, foremanReplyInfo and the other fields
     * are not printed.
     */
    @Override
    public String toString() {
        return "UserCommentBean{" +
                "commentKey='" + commentKey + '\'' +
                ", orderId='" + orderId + '\'' +
                ", score='" + score + '\'' +
                ", content='" + content + '\'' +
                ", operatorId='" + operatorId + '\'' +
                ", addTime='" + addTime + '\'' +
                ", housingName='" + housingName + '\'' +
                ", userImg='" + userImg + '\'' +
                ", name='" + name + '\'' +
                ", mobile='" + mobile + '\'' +
                ", stageName='" + stageName + '\'' +
                ", userBean=" + userBean +
                '}';
    }
}
