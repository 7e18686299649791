/*
 * Stateless helpers for text fallback and joining, price and area formatting, screen navigation
 * and small view tasks. The text helpers take nullable input and always return a non-null string,
 * treating blank (whitespace-only) text the same as null. Price, area and date formatting hand the
 * actual conversion to AppUtils and DateUtil. Navigation either switches on a type string from a
 * Bundle or on a deep-link index plus JSON, then starts screens through PageNavigator or a
 * target's static launcher. Image display goes through GlideUtils below.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import com.growingio.android.sdk.autoburry.VdsAgent
import com.cylerio.hz.R
import com.cylerio.zxsq.ZxsqApplication
import com.cylerio.zxsq.rebuild.decorate.DecorateImgListActivity
import com.cylerio.zxsq.rebuild.messagecenter.MessageCenterV2Activity
import com.cylerio.zxsq.rebuild.product.NewProductDetailsAActivity
import com.cylerio.zxsq.ui.activity.MainActivity
import com.cylerio.zxsq.ui.activity.advertise.WebArticleDetailActivity
import com.cylerio.zxsq.ui.activity.company.CompanyBookingActivity
import com.cylerio.zxsq.ui.activity.company.CompanyBookingLowPriceActivity
import com.cylerio.zxsq.ui.activity.company.CompanyListActivity
import com.cylerio.zxsq.ui.activity.company.CompanyPackageDetailActivity
import com.cylerio.zxsq.ui.activity.company.SearchACompanyActivity
import com.cylerio.zxsq.ui.activity.diary.DiaryDetailActivityV2
import com.cylerio.zxsq.ui.activity.diary.DiaryListActivity
import com.cylerio.zxsq.ui.activity.home.DecorateStrategyActivity
import com.cylerio.zxsq.ui.activity.hzone.ArticlePageActivity
import com.cylerio.zxsq.ui.activity.img.EffctImgBrowseActivity
import com.cylerio.zxsq.ui.activity.nearby.NearbyForemanListActivity
import com.cylerio.zxsq.ui.activity.user.UserCompanyCommentActivity
import com.cylerio.zxsq.ui.fragment.decorate.mito.CompanyDesignImageFragment
import com.cylerio.zxsq.ui.fragment.decorate.mito.DecorateBeautifulFragment
import com.cylerio.zxsq.ui.fragment.decorate.mito.MultiImageFragment
import com.cylerio.zxsq.ui.fragment.decorate.mito.SingleImageFragment
import com.cylerio.zxsq.ui.fragment.hzone.ArticlePageFragment
import com.cylerio.zxsq.utils.AutoDialogSwitch
import org.json.JSONObject

object CommonUtils {

/**
 * 获取父控件View
 */
@JvmStatic
fun getParentView(v: View): View? {
    // v.parent is a ViewParent that need not be a View; a detached view's null parent and any
    // non-View parent both give null.
    val parent=v.parent
    return if(parent is View) parent else null
}

/**
 * 解析两个字符串, 优先取str0, 其次取str1, 都为空返回空字符串
 */
@JvmStatic
fun firstNonEmpty(str0: String?, str1: String?): String {
    // Only str0 is checked for blankness; a blank str1 is returned as is, so ("  ", " ") gives "
    // ", and only a null str1 becomes "".
    return if (str0 == null || str0.isBlank()) str1 ?: "" else str0
}

/**
 * Null or blank text counts as "0", so (null, 3) gives 3 and ("5", 2) gives 7; a non-blank,
 * non-numeric string such as " 5" throws NumberFormatException from toInt.
 */
@JvmStatic
fun parseIntPlus(str: String?,addend:Int) = firstNonEmpty(str,"0").toInt() + addend

/**
 * Returns "" for null and for blank text alike, so "   " also becomes "".
 */
@JvmStatic
fun emptyIfNull(str: String?) = firstNonEmpty(str,"")

/**
 * 判断列表集合是否不为空
 */
@JvmStatic
fun isListNotEmpty(list: List<*>?): Boolean {
    return list != null && !list.isEmpty() && list.size != 0
}

/**
 * 将单位为分的String金额转换为保留两位小数的元
 */
@JvmStatic @JvmOverloads
fun formatYuanPrice(price: String?, ifBlankReturnZero: Boolean = true): String {
    // Blank input gives "0.00" whatever the flag; the flag only chooses which AppUtils cent
    // conversion runs, each falling back to "0.00".
    return if (price == null || price.isBlank()) {
        "0.00"
    } else {
        if (ifBlankReturnZero) {
            AppUtils.fenToTwoDecimalUp(price, "0.00")
        } else {
            AppUtils.fenToYuanTwoDecimal(price, "0.00")
        }
    }
}

/** 面积 */
@JvmStatic @JvmOverloads
fun formatArea(price: String?, ifBlankReturnZero: Boolean = true): String {
    // The flag plays no part here; blank input gives "0㎡", anything else has its trailing zeros
    // trimmed by AppUtils before the unit is appended.
    if (price == null || price.isBlank()) {
        return "0㎡"
    }
    return "${AppUtils.trimTrailingZeros(price)}㎡"
}

/**
 * 将单位为分的String金额转换为保留两位小数的万元
 */
@JvmStatic
fun formatWanYuanPrice(price: String?, ifBlankReturnZero: Boolean): String {
    // With the flag set, blank gives "0" and a value goes through yuanToTwoDecimal then
    // trimTrailingZeros; without it, blank gives "0.00" and the two-decimal text is returned
    // untrimmed.
    return if (price == null || price.isBlank()) {
        if (ifBlankReturnZero) {
            "0"
        } else {
            "0.00"
        }
    } else {
        if (ifBlankReturnZero) {
            AppUtils.trimTrailingZeros(AppUtils.yuanToTwoDecimal(price, "0.00"))
        } else {
            AppUtils.yuanToTwoDecimal(price, "0.00")
        }
    }
}


/**
 * 格式化时间
 */
@JvmStatic
fun formatDate(timestamp: String?, format: String) = DateUtil.formatTimestamp(emptyIfNull(timestamp),format)

/** 显示默认占位符图片 */
@JvmStatic
fun displayPlaceholderImage(imageView: ImageView, url: String) {
    // The ImageView is passed as the View scope, selecting the View overload; since cornerRadius
    // and borderWidth are both 200, loadUrl appends qiniuSizeSuffix(200, 200) to the url.
    GlideUtils.loadImage(imageView,imageView, url,
            ImageLoadOptions.Builder().
                    setPlaceholderResId(R.drawable.bg_photo_default).setCornerRadius(200).setBorderWidth(200).build())
}

@JvmStatic
fun joinNonEmpty(str0: String?, str1: String?): String {
    // Joins with an empty separator: ("ab", "cd") gives "abcd", (null, "cd") gives "cd".
    return joinWithSeparator(str0, str1, "")
}

@JvmStatic
fun joinWithSeparator(str0: String?, str1: String?, separator: String?): String {
    if ((str0 == null || str0.isBlank()) && (str1 == null || str1.isBlank())) {
        return ""
    }
    // Reached only when str1 is non-blank, so (" ", "x", "-") gives "x" with no separator.
    if (str0 == null || str0.isBlank()) {
        return str1 ?: ""
    }
    if (str1 == null || str1.isBlank()) {
        // A blank second value gives the first value with no separator.
        return str0
    }
    return str0 + separator + str1
}

/**
 * 类型跳转管理
 * @param context 上下文
 * @param adverType 跳转类型 String类型
 * @param adverId 跳转ID
 * @param extras 参数列表
 */
@JvmStatic
fun jumpByType(context: Context, adverType: String, adverId: Int, extras: Bundle) {
    // Every branch but the dialog path in "4" casts context to Activity, so a non-Activity context
    // throws ClassCastException; any unlisted type behaves like "6".
    when (adverType) {
        "1"//(订单预约页<type=1>)
        -> {
            PageNavigator.startOrderBooking(context as Activity, extras, false)
            // Runs after the screen has been started, writing push extras into the same Bundle.
            DeviceInfoHelper.putPushOtherExtras(extras, extras.getString("order_source_name"), "", "", "")
        }
        "2"//(附近工长<type=2>)
        -> PageNavigator.startActivity(context as Activity, NearbyForemanListActivity::class.java)
        "3"//(产品详情页<type=3>)
        -> {
            PageNavigator.startActivity(context as Activity, NewProductDetailsAActivity::class.java, extras, false)
            DeviceInfoHelper.putPushOtherExtras(extras, extras.getString("order_source_name"), "", "", "")
        }
        "4"//(普通预约)
        -> {
            // Missing keys fall back to company id 0 and source "APP_INDEX_NEW_HOUSE".
            val companyId = extras.getInt("company_order_path", 0)
            val source = extras.getString("order_source_name", "APP_INDEX_NEW_HOUSE")
            if (ZxsqApplication.getInstance().isConsultOrder(companyId)) {
                // A consult order on a live Activity shows the free-consult dialog, reports it to
                // VdsAgent and returns without starting the booking screen; a finishing Activity
                // falls through to CompanyBookingActivity.
                if (context is Activity && !context.isFinishing) {
                    val dialog = FreeConsultDialog(context, companyId, source)
                    dialog.show()
                    VdsAgent.showDialog(dialog)
                    return
                }
            }
            PageNavigator.startActivity(context as Activity, CompanyBookingActivity::class.java, extras, false)
        }
        "5"//(单公司列表)
        -> {
            PageNavigator.startActivity(context as Activity, SearchACompanyActivity::class.java)
        }
        "6"//(双公司列表)
        -> {
            PageNavigator.startActivity(context as Activity, CompanyListActivity::class.java)
        }
        else -> PageNavigator.startActivity(context as Activity, CompanyListActivity::class.java)
    }
}

/**
 * 跳转
 */
@JvmStatic
fun handleDeepLink(appIndex: MainActivity, index: Int, jsonObject: JSONObject) {
    // Unlisted indices do nothing; 11, 8 and 7 pass home index 1, 2 and 3 to MainActivity, and 12
    // only sets the static sFlag without navigating.
    when (index) {
        11 ->
            MainActivity.startWithHomeIndex(appIndex, 1)
        1 -> {
            //产品详情 需要goods_code
            val extras = Bundle()
            extras.putString("order_source_name", jsonObject.optString("source", "deep_link"))
            // A missing source becomes "deep_link" and a missing goods_code becomes "0".
            extras.putString("product_goods_code", jsonObject.optString("goods_code", "0"))
            PageNavigator.startActivity(appIndex, NewProductDetailsAActivity::class.java, extras, false)
        }
        8 ->
            MainActivity.startWithHomeIndex(appIndex, 2)
        7 ->
            MainActivity.startWithHomeIndex(appIndex, 3)
        12 ->
            MainActivity.sFlag = true
        13 -> {
            val bundle = Bundle()
            bundle.putString("order_source_name", "low_price_zxorder")
            PageNavigator.startActivity(appIndex, CompanyBookingLowPriceActivity::class.java, bundle, -1)
        }
        2 ->  //我的消息
            PageNavigator.startActivity(appIndex, MessageCenterV2Activity::class.java, false)
        14 -> {
            // Without an "id" key nothing starts; a present key is read with optString.
            if (jsonObject.has("id")) {
                val packageId = jsonObject.optString("id", "")
                CompanyPackageDetailActivity.start(appIndex, packageId, "")
            }
        }
        3 -> {//文章详情<type=3>
            // Unlike the optString reads elsewhere, getString throws JSONException when article_id
            // is absent, and that exception reaches the caller.
            val articleId = jsonObject.getString("article_id")
            ArticlePageActivity.launch(appIndex, articleId)
        }
        5 -> {//我的工长日记<type=5>
            val executorAccountId = jsonObject.optString("diaryUserID", "")
            // An empty or missing diaryUserID starts nothing.
            if (executorAccountId.isNotEmpty()) {
                DiaryDetailActivityV2.launch(appIndex, executorAccountId, false)
            }
        }
    }
}


/**
 * 格式化，不足10前面补0
 */
@JvmStatic
fun padTwoDigits(time: Int): String {
    var timeStr: String = time.toString()
    timeStr = "0$timeStr"
    // The "0" prefix is kept only for 0 to 9: 7 gives "07", 12 gives "12", -3 gives "-3".
    return if (time in 0..9) timeStr else time.toString()
}

@JvmStatic
fun valueIfAnyMatch(strs: String, value: Int, vararg hide: String): Int {
    var result = 0;
    for (any in hide) {
        if (strs == any) {
            result = value;
        }
    }
    return result;
}

@JvmStatic
fun resolveAutoDialogSwitch(activityName: String): AutoDialogSwitch {
    // Matches exact, case-sensitive simple class names; groups are tried in order, and a name
    // matching none gives OTHER.
    if (activityName == DecorateBeautifulFragment::class.java.simpleName
            || activityName == DecorateImgListActivity::class.java.simpleName
            || activityName == SingleImageFragment::class.java.simpleName
            || activityName == MultiImageFragment::class.java.simpleName
            || activityName == CompanyDesignImageFragment::class.java.simpleName
            || activityName == EffctImgBrowseActivity::class.java.simpleName) {
        return AutoDialogSwitch.MITO
    } else if (activityName == DiaryDetailActivityV2::class.java.simpleName
            || activityName == DiaryListActivity::class.java.simpleName) {
        return AutoDialogSwitch.DIARY_DETAIL
    } else if (activityName == UserCompanyCommentActivity::class.java.simpleName) {
        return AutoDialogSwitch.USER_COMMENT
    } else if (activityName == ArticlePageFragment::class.java.simpleName
            || activityName == WebArticleDetailActivity::class.java.simpleName
            || activityName == DecorateStrategyActivity::class.java.simpleName) {
        return AutoDialogSwitch.ARTICTLE
    }
    return AutoDialogSwitch.OTHER
}

@JvmStatic
fun shakeView(view: View?) {
    // A null view is ignored; the shake animation is loaded fresh from resources on each call.
    view ?: return
    view.startAnimation(AnimationUtils.loadAnimation(view.context, R.anim.anim_diary_shake))
}

/** 将dp转换为px */
@JvmStatic
fun dpToPx(dp: Int): Int {
    val r: Resources = ZxsqApplication.getInstance().application.resources
    // Uses the application's display metrics, and toInt truncates: 3 dp at density 2.625 is 7.875,
    // giving 7.
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,dp.toFloat(), r.displayMetrics).toInt()
}

/**
 * 返回脱敏后信息
 * 长度大于8的，脱敏信息为前4位+ **** **** +后4位，长度大于4且不超过8的，前2后2，其他的显示"异常卡号"
 */
@JvmStatic
fun maskSensitive(str: String): String {
    val result: String
    // Only the kept ends show, not the hidden length: "6222021234567890" gives "6222 **** ****
    // 7890", "123456" gives "12**56", and four or fewer characters give the fixed text.
    if (str.length > 8) {
        val begin = str!!.substring(0, 4)
        val end = str!!.substring(str!!.length - 4, str.length)
        result = "$begin **** **** $end"
    } else if (str.length > 4) {
        val begin = str!!.substring(0, 2)
        val end = str!!.substring(str!!.length - 2, str.length)
        result = "$begin**$end"
    } else {
        result = "异常卡号"
    }
    return result
}

/**
 * value1 与 value2 不相等时返回 View.GONE
 */
@JvmStatic
fun visibilityIfEqual(value1: Int, value2: Int): Int = if (value1 == value2) View.VISIBLE else View.GONE
}
