/*
 * Holds one article's detail data and passes it between Android components as a Parcelable.
 * writeToParcel flattens every constructor property in a fixed sequence. The secondary
 * constructor, reached through CREATOR, reads them back in the same sequence to rebuild the
 * object. Equality and hashing depend only on id, so copies that share an id but differ in counts
 * or flags compare equal.
 */
package com.cylerio.api.bean.owner

import android.os.Parcel
import android.os.Parcelable
import com.cylerio.api.bean.company.CompanyListResult.CompanyListBean

/**
 * Every property has a default, so an empty instance can be built with no arguments and filled in
 * afterwards.
 */
data class HzArticleDetail(
        var id: String = "",
        var img: String = "",
        var l_num: String = "",
        var sj_num: String = "",
        var content: String = "",
        var share_num: String = "",
        var abstract: String = "",
        var category_label: String = "",
        var process_label: String = "",
        var collect_num: Int = 0,   //收藏数目
        var praise_num: Int = 0,    //点赞数目
        var is_praise: String = "", //是否被点赞
        var is_collect: String = "",//是否被收藏
        var default_img: MutableList<String> = mutableListOf(), //默认显示的图片
        var lable_info: LableInfo = LableInfo(),    //详情标签信息
        var next_id: String = "",//下一篇topic_id
        var recommend_list: MutableList<Recommend> = mutableListOf(),//猜你喜欢
        var lable_list: MutableList<Lable> = mutableListOf(), //图片标签列表
        var rownum: String = "",//总条数
        var base_id: String = "",//root_id 根topic_id
        var advert: AdInfo = AdInfo(),//广告信息
        var content_label_num: String = "",//标签数量
        var is_recommend: String = "",//是否推荐
        var show_lable_list: MutableList<ArticleTag> = mutableListOf(),// 访问图片标签列表
        var visit_type: Int = 0,//访问类型
        var shop_info: CompanyListBean = CompanyListBean(),//商家信息
        var visit_num: Int = 0,//浏览人数
        var isShowNextView: Boolean = false,
        var actionBarScale: Float = 0f
) : Parcelable {

    // 读取时始终返回 id
    var flagID: String = ""
        get() = id

    /**
     * Each read must match the position and type of the write in writeToParcel. If two entries are
     * swapped, values land in the wrong fields or the rest of the stream is misread. Nested lists
     * are rebuilt through their element types' CREATOR objects.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.createStringArrayList(),
            parcel.readParcelable(LableInfo::class.java.classLoader),
            parcel.readString(),
            parcel.createTypedArrayList(Recommend.CREATOR),
            parcel.createTypedArrayList(Lable.CREATOR),
            parcel.readString(),
            parcel.readString(),
            parcel.readParcelable(AdInfo::class.java.classLoader),
            parcel.readString(),
            parcel.readString(),
            parcel.createTypedArrayList(ArticleTag.CREATOR),
            parcel.readInt(),
            parcel.readParcelable(CompanyListBean::class.java.classLoader),
            parcel.readInt(),
            parcel.readByte() != 0.toByte(),
            parcel.readFloat()) {
    }

    /**
     * 按 id 与 flagID 判断相等
     */
    override fun equals(other: Any?): Boolean {
        // Because flagID's getter returns id, both checks compare the same value. For example, two
        // details with id "12" are equal even if their praise_num values differ.
        if (other is HzArticleDetail)
            return this.id == other.id && this.flagID == other.flagID
        // For any other type this falls back to identity comparison, which gives false because
        // other cannot be this object.
        return super.equals(other)
    }

    /**
     * Hashing only id matches equals, so equal details always share a hash and collapse to one
     * entry in a HashSet.
     */
    override fun hashCode(): Int {
        return id.hashCode()
    }


    /**
     * The order of writes here defines the parcel layout that the parcel constructor expects.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(img)
        parcel.writeString(l_num)
        parcel.writeString(sj_num)
        parcel.writeString(content)
        parcel.writeString(share_num)
        parcel.writeString(abstract)
        parcel.writeString(category_label)
        parcel.writeString(process_label)
        parcel.writeInt(collect_num)
        parcel.writeInt(praise_num)
        parcel.writeString(is_praise)
        parcel.writeString(is_collect)
        parcel.writeStringList(default_img)
        parcel.writeParcelable(lable_info, flags)
        parcel.writeString(next_id)
        parcel.writeTypedList(recommend_list)
        parcel.writeTypedList(lable_list)
        parcel.writeString(rownum)
        parcel.writeString(base_id)
        parcel.writeParcelable(advert, flags)
        parcel.writeString(content_label_num)
        parcel.writeString(is_recommend)
        parcel.writeTypedList(show_lable_list)
        parcel.writeInt(visit_type)
        parcel.writeParcelable(shop_info, flags)
        parcel.writeInt(visit_num)
        // The boolean travels as a byte: true is written as 1 and restored as true because 1 != 0.
        parcel.writeByte(if (isShowNextView) 1 else 0)
        parcel.writeFloat(actionBarScale)
    }

    /**
     * Returning 0 declares that the contents hold no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds this CREATOR field to rebuild instances. createFromParcel delegates to the
     * parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<HzArticleDetail> {
        override fun createFromParcel(parcel: Parcel): HzArticleDetail {
            return HzArticleDetail(parcel)
        }

        /**
         * The array's slots start as null until the caller fills them.
         */
        override fun newArray(size: Int): Array<HzArticleDetail?> {
            return arrayOfNulls(size)
        }
    }
}
