/*
 * Maps pages and jump types to HomeNewBean entries from a cached JumpBean, and turns one such
 * entry into a navigation action. loadJumpBean fetches the JumpBean once and stores it on
 * ZxsqApplication. The jump and getImgUrl helpers read that cache and pick one entry by the
 * caller's fragment class, activity class or JumpType; until the cache is filled they do nothing
 * or return an empty string. Every jumpWithBean call goes through dispatch, which finds a host
 * activity, parses the entry's type into a number and opens the matching page, tab, dialog or
 * login screen with a fresh Bundle.
 */
package unnamed

import org.jetbrains.anko.bundleOf
import android.app.Activity
import android.os.Bundle
import android.support.v4.app.Fragment
import com.growingio.android.sdk.autoburry.VdsAgent
import com.cylerio.api.bean.base.BaseResponse
import com.cylerio.api.bean.base.IBaseResponse
import com.cylerio.api.bean.common.home.HomeNewBean
import com.cylerio.api.bean.common.home.JumpBean
import com.cylerio.api.bean.friend.hzone.hzone.ArticleDetail
import com.cylerio.zxsq.ZxsqApplication
import com.cylerio.zxsq.rebuild.budget.DecorateBudgetActivity
import com.cylerio.zxsq.rebuild.decorate.DecorateImgListActivity
import com.cylerio.zxsq.rebuild.product.NewProductDetailsAActivity
import com.cylerio.zxsq.ui.activity.MainActivity
import com.cylerio.zxsq.ui.activity.account.MyMemorialBookActivity
import com.cylerio.zxsq.ui.activity.advertise.WebArticleDetailActivity
import com.cylerio.zxsq.ui.activity.card.HouseShowDetailV2Activity
import com.cylerio.zxsq.ui.activity.company.CompanyBookingActivity
import com.cylerio.zxsq.ui.activity.company.CompanyBookingLowPriceActivity
import com.cylerio.zxsq.ui.activity.company.CompanyBookingRecommendActivity
import com.cylerio.zxsq.ui.activity.company.CompanyCommentActivity
import com.cylerio.zxsq.ui.activity.company.CompanyDetailActivity
import com.cylerio.zxsq.ui.activity.company.CompanyListActivity
import com.cylerio.zxsq.ui.activity.company.CompanyPackageDetailActivity
import com.cylerio.zxsq.ui.activity.company.CompanySearchListActivity
import com.cylerio.zxsq.ui.activity.company.SearchACompanyActivity
import com.cylerio.zxsq.ui.activity.diary.DiaryDetailActivityV2
import com.cylerio.zxsq.ui.activity.diary.DiaryListActivity
import com.cylerio.zxsq.ui.activity.foreman.ForemanAllConstructionLivingActivityNew
import com.cylerio.zxsq.ui.activity.foreman.ForemanOnlineDetailActivity
import com.cylerio.zxsq.ui.activity.home.ArticleListActivity
import com.cylerio.zxsq.ui.activity.home.DecorateStrategyActivity
import com.cylerio.zxsq.ui.activity.hzone.ArticlePageActivity
import com.cylerio.zxsq.ui.activity.hzone.HouseShowActiveActivity
import com.cylerio.zxsq.ui.activity.img.EffctImgBrowseActivity
import com.cylerio.zxsq.ui.activity.nearby.NearbyForemanListActivity
import com.cylerio.zxsq.ui.activity.solution.ConstructionDetailActivity
import com.cylerio.zxsq.ui.activity.user.UserCommentActivity
import com.cylerio.zxsq.ui.activity.user.UserCompanyCommentActivity
import com.cylerio.zxsq.ui.fragment.account.AccountFragment
import com.cylerio.zxsq.ui.fragment.decorate.mito.DecorateBeautifulFragment
import com.cylerio.zxsq.ui.fragment.hzone.OwnerCircleHomePagerFragment
import com.cylerio.zxsq.utils.JumpType
import kotlin.jvm.JvmStatic

/**
 * Resolves the server-configured jump targets and opens the matching page.
 */
class JumpHelper private constructor() {

    companion object Navigator {
        /**
         * Returns the image URL of the entry mapped to this activity's class. It returns an empty
         * string when the config isn't loaded, the class has no mapping, or the entry's img_url is
         * null.
         */
        @JvmStatic
        fun getImgUrl(activity: Activity): String {
            return findBeanForActivity(activity)?.img_url ?: ""
        }

        /**
         * Same lookup keyed by fragment class, with the same empty-string fallback.
         */
        @JvmStatic
        fun getImgUrl(fragment: Fragment): String {
            val homeNewBean = findBeanForFragment(fragment)
            return homeNewBean?.img_url ?: ""
        }

        /**
         * Same lookup keyed by JumpType; any type without a case in findBeanForType gives an empty
         * string.
         */
        @JvmStatic
        fun getImgUrl(jt: JumpType): String {
            val homeNewBean = findBeanForType(jt)
            return homeNewBean?.img_url ?: ""
        }

        /**
         * Requests the config only while none is cached. If one is already present the callback is
         * never called, so callers must not wait on it in that case.
         */
        @JvmStatic
        fun loadJumpBean(jumpBeanCallback: ItemClickListener<JumpBean>?) {
            if (ZxsqApplication.getInstance().jumpBean == null) {
                val api = ApiManager.getInstance().commonApi
                // No subscription handle is kept; the reply arrives through JumpBeanCallback
                // whenever the request completes.
                api.adList.subscribe(JumpBeanCallback(jumpBeanCallback))
            }
        }

        /**
         * Opens the entry for a JumpType and passes paySource through to dispatch, where only
         * types 28 and 36 read it.
         */
        @JvmStatic
        fun jump(activity: Activity, source: String, jt: JumpType, paySource: Int) {
            // Silently does nothing until loadJumpBean has stored a config.
            if (ZxsqApplication.getInstance().jumpBean != null) {
                val homeNewBean = findBeanForType(jt)
                // A type with no entry is replaced by a new empty HomeNewBean rather than skipped,
                // so dispatch still runs. What happens then depends on that bean's default type
                // value.
                jumpWithBean(homeNewBean ?: HomeNewBean(), activity, source, paySource)
            }
        }

        /**
         * Opens the entry mapped to the calling activity's class, with paySource 0.
         */
        @JvmStatic
        fun jump(activity: Activity, source: String) {
            if (ZxsqApplication.getInstance().jumpBean != null) {
                val homeNewBean = findBeanForActivity(activity)
                jumpWithBean(homeNewBean ?: HomeNewBean(), activity, source)
            }
        }

        /**
         * Opens the entry mapped to the calling fragment's class. dispatch then uses the
         * fragment's host activity and opens the login, collect and release-diary screens through
         * the fragment.
         */
        @JvmStatic
        fun jump(fragment: Fragment, source: String) {
            if (ZxsqApplication.getInstance().jumpBean != null) {
                val homeNewBean = findBeanForFragment(fragment)
                jumpWithBean(homeNewBean ?: HomeNewBean(), fragment, source)
            }
        }

        /**
         * Fragment route into dispatch. paySource is fixed at 0, so types 28 and 36 add no
         * company_order_path.
         */
        @JvmStatic
        fun jumpWithBean(homeBase: HomeNewBean, fragment: Fragment, source: String) {
            dispatch(homeBase, fragment, activity = null, source, 0)
        }

        /**
         * Activity route into dispatch with paySource 0.
         */
        @JvmStatic
        fun jumpWithBean(homeBase: HomeNewBean, activity: Activity, source: String) {
            dispatch(homeBase, fragment = null, activity, source, 0)
        }

        /**
         * Activity route that keeps the caller's paySource for the booking routes.
         */
        @JvmStatic
        fun jumpWithBean(homeBase: HomeNewBean, activity: Activity, source: String, paySource: Int) {
            dispatch(homeBase, fragment = null, activity, source, paySource)
        }

        /**
         * Only three fragment classes have entries; any other fragment, or a missing config, gives
         * null.
         */
        private fun findBeanForFragment(fragment: Fragment): HomeNewBean? {
            val jumpBean = ZxsqApplication.getInstance().jumpBean ?: return null
            var homeNewBean: HomeNewBean? = null
            when {
                fragment is OwnerCircleHomePagerFragment -> homeNewBean = jumpBean.circleHost
                fragment is DecorateBeautifulFragment -> homeNewBean = jumpBean.mitoHost
                fragment is AccountFragment -> homeNewBean = jumpBean.userCenter
            }
            return homeNewBean
        }

        /**
         * Checks the groups in order and the first match wins. For example, DiaryDetailActivityV2
         * gets articleDetail and DiaryListActivity gets articleList; unmapped activities get null.
         */
        private fun findBeanForActivity(activity: Activity): HomeNewBean? {
            val jumpBean = ZxsqApplication.getInstance().jumpBean ?: return null
            var homeNewBean: HomeNewBean? = null
            if (activity is ArticlePageActivity ||
                activity is HouseShowDetailV2Activity ||
                activity is DiaryDetailActivityV2 ||
                activity is WebArticleDetailActivity) {
                homeNewBean = jumpBean.articleDetail
            } else if (activity is DecorateStrategyActivity
                       || activity is DiaryListActivity
                       || activity is UserCommentActivity
                       || activity is UserCompanyCommentActivity) {
                homeNewBean = jumpBean.articleList
            } else if (activity is DecorateImgListActivity || activity is EffctImgBrowseActivity) {
                homeNewBean = jumpBean.mitoHost
            }
            return homeNewBean
        }

        /**
         * Maps nine JumpType values to fields of the cached config; every other value falls into
         * the empty else and yields null.
         */
        private fun findBeanForType(type: JumpType): HomeNewBean? {
            val jumpBean = ZxsqApplication.getInstance().jumpBean ?: return null
            var homeNewBean: HomeNewBean? = null
            when (type) {
                JumpType.ARTICTLE_DETAIL -> homeNewBean = jumpBean.articleDetail
                JumpType.ARTICTLE_LIST -> homeNewBean = jumpBean.articleList
                JumpType.OWNER_CIRCLE -> homeNewBean = jumpBean.circleHost
                JumpType.USER_CENTER -> homeNewBean = jumpBean.userCenter
                JumpType.MITO -> homeNewBean = jumpBean.mitoHost
                JumpType.AUTO_DIAOLG -> homeNewBean = jumpBean.autoAlert
                JumpType.MITO_DETAIL -> homeNewBean = jumpBean.MitoDetail
                JumpType.MITO_DETAIL_BUTTON -> homeNewBean = jumpBean.MitoDetailButton
                JumpType.CASE_DETAIL -> homeNewBean = jumpBean.caseDetail
                else -> {
                }
            }
            return homeNewBean
        }

        /**
         * Blanks one specific source tag before it is stored as order_source_name; every other
         * source, including an empty one, passes through unchanged. Types 3, 22, 23 and 35 use
         * this filter, while type 36 stores the raw source.
         */
        private fun filterSource(source: String): String {
            return if ("APP_INDEX_NEW_HOUSE" == source) "" else source
        }

        /**
         * Needs a host activity because every branch starts something from it. The fragment, when
         * known, is used only to open the login, collect and release-diary screens from it and in
         * the share call.
         */
        private fun dispatch(bean: HomeNewBean?, fragment: Fragment?, activity: Activity?, source: String, paySource: Int) {
            var noNullActivity: Activity?
            var noNullFragment: Fragment? = null
            // Because && binds tighter than ||, this returns when the bean is null or when neither
            // a fragment nor an activity was given.
            if (bean == null || fragment == null && activity == null) {
                return
            }
            // The top of ActivityStack is the default host. It is kept only when both a fragment
            // and an activity are passed: then neither branch below matches, and noNullFragment
            // also stays null.
            noNullActivity = ActivityStack.getInstance().getTopActivity()
            if (fragment == null && activity != null) {
                noNullActivity = activity
            } else if (activity == null && fragment != null) {
                // A fragment not attached to an activity gives null here, which ends the call at
                // the check below.
                noNullActivity = fragment.activity
                noNullFragment = fragment
            }
            if (noNullActivity == null) {
                return
            }
            // Uses the class name of the fragment if one was passed, otherwise that of the host
            // activity. The name is handed to the release-diary and keep-accounts openers.
            val fragmentName = fragment?.javaClass?.simpleName ?: noNullActivity.javaClass.simpleName ?: ""
            // One Bundle is shared by all branches; each branch fills in only the keys its target
            // reads.
            val args = bundleOf()
            // type arrives as a string. For example, "23" parses to 23 and opens company details,
            // while a number with no branch, such as 31, falls into the empty else and nothing
            // opens.
            when (CommonUtils.firstNonEmpty(bean.type, "-1").toInt()) {
                // 文章详情
                1 -> {
                    val webUrl = bean.target_url
                    // Only http or https URLs are opened; any other target_url, such as a relative
                    // path, makes this type a no-op.
                    if (!StringUtils3.isEmpty(webUrl) && (webUrl.startsWith("http:")
                                || webUrl.startsWith("https:"))) {
                        // The numeric fields come as strings and are parsed by
                        // NumberParser.parseInt with 0 passed as the default.
                        val article = ArticleDetail(NumberParser.parseInt(bean.id, 0), bean.target_url, bean.title, ArticleDetail.TYPE_HTML, NumberParser.parseInt(bean.user_id, 0), bean.colleted,
                            NumberParser.parseInt(bean.need_share, 0))
                        args.putParcelable(WebArticleDetailActivity.IntentConstants.getArticleKey(), article)
                        PageNavigator.startActivity(noNullActivity, WebArticleDetailActivity::class.java,
                            args, -1)
                    }
                }
                // 效果图列表
                2 -> {
                    // With neither id nor album_id, the effect-image channel is shown instead. In
                    // MainActivity it opens in place with the room filters; any other host
                    // relaunches MainActivity with go_home 3.
                    if (StringUtils3.isEmpty(bean.id) && StringUtils3.isEmpty(bean.album_id)) {
                        if (noNullActivity is MainActivity) {
                            noNullActivity.openDecorateBeautiful(1, bean.room_part, bean.room_space, bean.room_style, bean.room_type)
                            return
                        } else {
                            args.putInt("go_home", 3)
                            PageNavigator.startActivity(noNullActivity, MainActivity::class.java, args, -1)
                            return
                        }
                    }
                    // album_id takes id and falls back to album_id when id is empty. sketch_type
                    // "1" sends only that id, and any other value also sends room_style as
                    // style_id.
                    if ("1" == bean.sketch_type) {
                        // The extras are built through IntentBuilder, and only their Bundle is
                        // handed on to PageNavigator.
                        val extras = IntentBuilder.createIntent(noNullActivity, EffctImgBrowseActivity::class.java,
                            arrayOf("album_id" to if (StringUtils3.isEmpty(bean.id)) bean.album_id else bean.id)).extras
                        PageNavigator.startActivity(noNullActivity, EffctImgBrowseActivity::class.java,
                            extras, -1)
                    } else {
                        val extras = IntentBuilder.createIntent(noNullActivity, EffctImgBrowseActivity::class.java,
                            arrayOf("album_id" to if (StringUtils3.isEmpty(bean.id)) bean.album_id else bean.id,
                                "style_id" to bean.room_style)).extras
                        PageNavigator.startActivity(noNullActivity, EffctImgBrowseActivity::class.java,
                            extras, -1)
                    }
                }
                // 商品详情
                3 -> {
                    val goodsCode = bean.goods_code
                    // Product details carry the filtered source, the goods code and a fixed
                    // order_id string. The same filtered source also goes to DeviceInfoHelper
                    // along with three empty strings.
                    args.putString("order_source_name", filterSource(source))
                    args.putString("product_goods_code", goodsCode)
                    val notesId = "69099"
                    args.putString("order_id", notesId)
                    DeviceInfoHelper.putPushOtherExtras(args, filterSource(source), "", "",
                        "")
                    PageNavigator.startActivity(noNullActivity, NewProductDetailsAActivity::class.java, args,
                        false)
                }
                // 分享
                4 -> {
                    // The share call gets the fragment when the jump came from one, and null in
                    // its place otherwise.
                    PageNavigator2.shareApp(null, noNullActivity, noNullFragment, null,
                        false)
                }
                // 效果图频道
                5 -> {
                    // In MainActivity the channel opens in place. sketch_type "1", "2" and "3"
                    // give first arguments 1, 0 and 2; an empty id always gives 1; any other
                    // sketch_type opens nothing.
                    if (noNullActivity is MainActivity) {
                        if (StringUtils3.isEmpty(bean.id)) {
                            noNullActivity.openDecorateBeautiful(1, bean.room_part, bean.room_space, bean.room_style, bean.room_type)
                            return
                        }
                        if ("1" == bean.sketch_type) {
                            noNullActivity.openDecorateBeautiful(1, bean.room_part, bean.room_space, bean.room_style, bean.room_type)
                        } else if ("2" == bean.sketch_type) {
                            noNullActivity.openDecorateBeautiful(0, bean.room_part, bean.room_space, bean.room_style, bean.room_type)
                        } else if ("3" == bean.sketch_type) {
                            noNullActivity.openDecorateBeautiful(2, bean.room_part, bean.room_space, bean.room_style, bean.room_type)
                        }
                    } else {
                        // Other hosts relaunch MainActivity with go_home 3, the same value type 2
                        // uses for this channel.
                        args.putInt("go_home", 3)
                        PageNavigator.startActivity(noNullActivity, MainActivity::class.java, args, -1)
                    }
                }
                // 我的收藏
                6 -> {
                    // Uses the fragment-based opener when the jump came from a fragment.
                    if (noNullFragment != null) {
                        PageNavigator2.openMyCollectFragment(noNullFragment)
                    } else {
                        PageNavigator2.openMyCollect(noNullActivity)
                    }
                }
                // 发布日记页
                7 -> {
                    // Logged-out users get the login screen instead, started for result with
                    // request code 10003 from the fragment or activity. This code does not open
                    // the diary page afterwards.
                    if (ZxsqApplication.getInstance().isLogged) {
                        if (noNullFragment != null) {
                            PageNavigator2.openReleaseDiaryFromFragment(fragmentName, noNullFragment)
                        } else {
                            PageNavigator2.openReleaseDiary(fragmentName, noNullActivity)
                        }
                    } else {
                        if (noNullFragment != null) {
                            PageNavigator.startLoginForResult(noNullFragment, 10003)
                        } else {
                            PageNavigator.startLoginForResult(noNullActivity, 10003)
                        }
                    }
                }
                // 工长详情
                8 -> {
                    // An empty id makes this a no-op; type 9 uses the same guard.
                    if (!StringUtils3.isEmpty(bean.id)) {
                        args.putString("foreman_id", bean.id)
                        args.putBoolean("is_order_process", false)
                        PageNavigator.startActivity(noNullActivity, ForemanOnlineDetailActivity::class.java,
                            args, false)
                    }
                }
                // 在建工地详情
                9 -> {
                    if (!StringUtils3.isEmpty(bean.id)) {
                        args.putString("showcase_id", bean.id)
                        args.putBoolean("is_order_process", false)
                        PageNavigator.startActivity(noNullActivity, ConstructionDetailActivity::class.java,
                            args, false)
                    }
                }
                // 附近
                10 -> {
                    // Types 10, 27 and 34 switch a MainActivity tab in place; from any other host
                    // they relaunch MainActivity with go_home 1 or 2.
                    if (noNullActivity is MainActivity) {
                        noNullActivity.selectNearbyTab()
                    } else {
                        args.putInt("go_home", 1)
                        PageNavigator.startActivity(noNullActivity, MainActivity::class.java, args, -1)
                    }
                }
                // 园友圈文章详情
                11 -> PageNavigator.openArticlePage(noNullActivity, bean.id)
                // 效果图详情
                12 -> PageNavigator2.openHouseShowDetail(noNullActivity, bean.id)
                // 日记详情
                13 -> PageNavigator2.openDiaryDetail(noNullActivity, bean.user_id.toString())
                // 计算器
                14 -> PageNavigator.startActivity(noNullActivity, DecorateBudgetActivity::class.java)
                // 我的纪念册
                15 -> if (ZxsqApplication.getInstance().isLogged) {
                    val data = Bundle()
                    // Uses the logged-in user's user_id when a user object exists, and the bean's
                    // id otherwise. The result becomes the ArticleDetail id, parsed with 0 as the
                    // default.
                    val userId = if (ZxsqApplication.getInstance().user == null) bean.id else ZxsqApplication.getInstance().user.user_id
                    val article = ArticleDetail(NumberParser.parseInt(userId, 0), bean.target_url, bean.title, ArticleDetail.TYPE_COMMEMORATE, NumberParser.parseInt(bean.user_id, 0), bean.colleted,
                        NumberParser.parseInt(bean.need_share, 0))
                    data.putParcelable(WebArticleDetailActivity.IntentConstants.getArticleKey(), article)
                    PageNavigator.startActivity(noNullActivity, MyMemorialBookActivity::class.java,
                        data, -1)
                } else {
                    // Same login fallback and request code as type 7.
                    if (noNullFragment != null) {
                        PageNavigator.startLoginForResult(noNullFragment, 10003)
                    } else {
                        PageNavigator.startLoginForResult(noNullActivity, 10003)
                    }
                }
                // 记账本
                16 -> PageNavigator2.openKeepAccounts(fragmentName, noNullActivity)
                // 发布攻略
                17 -> DecorateStrategyActivity.launch(noNullActivity,
                    bean.id)
                // 日记列表
                18 -> PageNavigator2.openDiaryList(noNullActivity)
                // 效果图列表
                19 -> PageNavigator2.openCardList(noNullActivity, bean.id)
                // 在建工地列表
                20 -> PageNavigator.startActivity(noNullActivity,
                    ForemanAllConstructionLivingActivityNew::class.java)
                // 公司评论列表
                21 -> PageNavigator.startActivity(noNullActivity,
                    UserCompanyCommentActivity::class.java)
                // 公司列表
                22 -> {
                    // Company list and company details both pass the filtered source; details also
                    // put id under company_id as a Serializable.
                    args.putString("order_source_name", filterSource(source))
                    PageNavigator.startActivity(noNullActivity, CompanyListActivity::class.java, args, -1)
                }
                // 公司详情
                23 -> {
                    args.putSerializable("company_id", bean.id)
                    args.putString("order_source_name", filterSource(source))
                    PageNavigator.startActivity(noNullActivity, CompanyDetailActivity::class.java, args, -1)
                }
                // 周边工长
                24 -> PageNavigator.startActivity(noNullActivity, NearbyForemanListActivity::class.java)
                // 公司搜索跳转
                25 -> {
                    // A null version_type ends dispatch. "1" and "2" choose between the two search
                    // screens, and any other value does nothing.
                    val searchType = bean.version_type ?: return
                    when (searchType) {
                        "1" -> PageNavigator.startActivity(noNullActivity, SearchACompanyActivity::class.java)
                        "2" -> PageNavigator.startActivity(noNullActivity, CompanySearchListActivity::class.java)
                        else -> {
                        }
                    }
                }
                // 低价超低价装修公司
                26 -> {
                    // Types 26 and 28 use fixed source names instead of the caller's source.
                    args.putString("order_source_name", "low_price_zxorder_sousuo")
                    PageNavigator.startActivity(noNullActivity, CompanyBookingRecommendActivity::class.java, args, -1)
                }
                // 园友圈
                27 -> if (noNullActivity is MainActivity) {
                    noNullActivity.selectFriendsTab()
                } else {
                    args.putInt("go_home", 2)
                    PageNavigator.startActivity(noNullActivity, MainActivity::class.java, args, -1)
                }
                // 低价接单引导页
                28 -> {
                    // A paySource of 0, which every two-argument jumpWithBean call passes, leaves
                    // company_order_path unset.
                    if (paySource != 0) {
                        args.putInt("company_order_path", paySource)
                    }
                    args.putString("order_source_name", "low_price_zxorder")
                    PageNavigator.startActivity(noNullActivity, CompanyBookingLowPriceActivity::class.java, args, -1)
                }
                // 公司案例
                29 -> PageNavigator.openCompanyCase(noNullActivity, bean.id.toString())
                // 导航公司评论
                30 -> {
                    // The company comes from shop_id here, unlike type 23, which uses id.
                    args.putString("company_id", bean.shop_id)
                    PageNavigator.startActivity(noNullActivity, CompanyCommentActivity::class.java, args, -1)
                }
                // 园友圈切换
                34 -> if (noNullActivity is MainActivity) {
                    // An empty id just selects the friends tab; otherwise id and title open
                    // ArticleListActivity as the category id and circle name.
                    if (StringUtils3.isEmpty(bean.id)) {
                        noNullActivity.selectFriendsTab()
                    } else {
                        val categoryId = bean.id
                        val circleName = bean.title
                        ArticleListActivity.start(noNullActivity, "", "", categoryId, circleName)
                    }
                } else {
                    args.putInt("go_home", 2)
                    PageNavigator.startActivity(noNullActivity, MainActivity::class.java, args, -1)
                }
                // 套餐详情
                35 -> CompanyPackageDetailActivity.start(noNullActivity, bean.id,
                    filterSource(source))
                // 预约下单
                36 -> {
                    // When isConsultOrder accepts this paySource and the host is not finishing, a
                    // FreeConsultDialog is shown in place of the booking page. The isFinishing
                    // check keeps it from being shown on a closing activity.
                    if (ZxsqApplication.getInstance().isConsultOrder(paySource) && !noNullActivity.isFinishing) {
                        val dialog = FreeConsultDialog(noNullActivity, paySource, source)
                        dialog.show()
                        // Reports the dialog to the GrowingIO agent after show().
                        VdsAgent.showDialog(dialog)
                    } else {
                        if (paySource != 0) {
                            args.putInt("company_order_path", paySource)
                        }
                        // A null, empty or "0" shop_id is not stored, so company_id is left out of
                        // the Bundle.
                        if (!bean.shop_id.isNullOrEmpty() && "0" != bean.shop_id) {
                            args.putString("company_id", bean.shop_id)
                        }
                        // Unlike the other order routes, the source is stored here without
                        // filterSource.
                        args.putString("order_source_name", source)
                        PageNavigator.startActivity(noNullActivity, CompanyBookingActivity::class.java, args, -1)
                    }
                }
                // A null id is passed as an empty string.
                37 -> HouseShowActiveActivity.launch(noNullActivity,bean.id ?: "")
                else -> {
                }
            }
        }

        /**
         * Hands the reply of the jump config request to the handlers below.
         */
        class JumpBeanCallback(private val callback: ItemClickListener<JumpBean>?) : ResponseCallback<BaseResponse<JumpBean>>() {
            /**
             * Success and both failure paths all end in a listener call with 0 and 0 as the last
             * two arguments; only success writes the cache.
             */
            override fun onSuccess(response: BaseResponse<JumpBean>?) {
                this.onJumpBeanLoaded(response)
            }

            override fun onFailure(errorCode: Int, response: BaseResponse<JumpBean>?) {
                this.onErrorResponse(errorCode, response)
            }

            fun onJumpBeanLoaded(response: BaseResponse<JumpBean>?) {
                // A response without data stores null, so the next loadJumpBean call requests the
                // config again.
                ZxsqApplication.getInstance().jumpBean = response?.data
                // The listener receives the value just stored, which is null when the data was
                // absent.
                callback?.onItemClick(null, ZxsqApplication.getInstance().jumpBean, 0, 0)
            }

            /**
             * A thrown error leaves the existing cache unchanged and reports null to the listener.
             */
            override fun onFailure(error: Throwable?) {
                callback?.onItemClick(null, null, 0, 0)
            }

            /**
             * errorCode and the response are not inspected; the listener only sees null.
             */
            fun onErrorResponse(errorCode: Int, response: BaseResponse<JumpBean>?) {
                callback?.onItemClick(null, null, 0, 0)
            }
        }
    }
}
