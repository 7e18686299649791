/*
 * Loads home-page cases, optionally narrowed by an ids string, from local storage or from the
 * network and hands a list or an error text to the held view. Local loads read the list saved in
 * preferences under a key built from the site id and version name, or the cache file named
 * HomeCaseData when no such key exists. Network loads of page 1 overwrite that saved list, so the
 * saved list tracks the most recent first page. A separate method posts a status update and
 * discards its outcome.
 */
package unnamed

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.cylerio.api.bean.base.BaseListResponse
import com.cylerio.api.bean.base.BaseResponse
import com.cylerio.api.bean.base.ListBean
import com.cylerio.api.bean.common.home.HomeCaseBean
import com.cylerio.zxsq.ZxsqApplication
import java.io.StringReader

/**
 * 首页案例 Presenter
 */
class HomeCasePresenter(
    val view: HomeCaseView
) {

    /**
     * 加载首页案例列表
     */
    fun loadHomeCases(page: Int, ids: String, isLocalData: Boolean) {
        // For example, site id 3 with version 1.0 gives homeCase3online1.0, so switching site or
        // upgrading the app makes local loads fall back to the file until page 1 is fetched again.
        val cacheKey = "homeCase" +
                ZxsqApplication.getInstance().getSiteInfo().site_id +
                "online" + ZxsqApplication.getInstance().getmAppCurVersionName()
        if (isLocalData) {
            if (!AppPrefs.getInstance().hasKey(cacheKey)) {
                // 没有缓存用本地缓存数据
                try {
                    val cachedData = CacheUtils.readCacheFile(ZxsqApplication.getInstance().getApplication(), "HomeCaseData")
                    // Every local-path failure is silent: a missing or empty file, a parse
                    // exception, or an empty list all end without any view call.
                    if (!StringUtils3.isEmpty(cachedData)) {
                        val gson = Gson()
                        val reader = JsonReader(StringReader(cachedData))
                        reader.isLenient = true
                        val listType = HomeCaseListType()
                        // HomeCaseListType keeps the full generic type for Gson, since a plain
                        // class literal would lose the HomeCaseBean element type.
                        val homeCaseList = gson.fromJson<ListBean<HomeCaseBean>>(cachedData, listType.type)
                        if (homeCaseList?.list != null && homeCaseList.list.size > 0) {
                            view.showHomeCases(homeCaseList)
                        }
                    }
                } catch (e: Exception) {
                    // ignore
                }
            } else {
                val cacheList = AppPrefs.getInstance().getHomeCaseList(cacheKey)
                if (cacheList?.list != null && cacheList.list.size > 0) {
                    view.showHomeCases(cacheList)
                }
            }
        } else {
            // Reached only with isLocalData false; the result is cached under cacheKey for later
            // local loads.
            ApiManager.getInstance()
                .getHomeCaseList(page, ids)
                .subscribe(object : ResponseCallback<BaseListResponse<HomeCaseBean>>() {
                    override fun onSuccess(response: BaseListResponse<HomeCaseBean>?) {
                        if (response?.data != null) {
                            // The data is shown first, and the first page is then stored; later
                            // pages are shown but never saved.
                            view.showHomeCases(response.data)
                            // Only a first page is cached, as a local load shows the cache as
                            // the first page.
                            if (page == 1) {
                                AppPrefs.getInstance().putListBean(response.data, cacheKey)
                            }
                        } else {
                            view.showHomeCasesError("服务器错误 data = null")
                        }
                    }

                    override fun onFailure(code: Int, response: BaseListResponse<HomeCaseBean>?) {
                        // Failures and exceptions both report an error string that defaults to
                        // empty when msg or message is null.
                        view.showHomeCasesError(response?.msg ?: "")
                    }

                    override fun onError(e: Throwable?) {
                        view.showHomeCasesError(e?.message ?: "")
                    }
                })
        }
    }

    /**
     * 更新案例状态
     */
    fun updateCaseStatus(ids: String, type: String) {
        // The caller's type is passed as the second argument and "1" as the third, and
        // HomeCaseStatusCallback ignores every outcome.
        ApiManager.getInstance()
            .batchUpdatePosition(ids, type, "1")
            .subscribe(HomeCaseStatusCallback())
    }

    /**
     * 案例列表类型
     */
    private class HomeCaseListType : TypeToken<ListBean<HomeCaseBean>>()

    /**
     * 案例状态回调
     */
    private class HomeCaseStatusCallback : ResponseCallback<BaseResponse<Any>>() {
        override fun onSuccess(response: BaseResponse<Any>?) {
            // 状态更新成功，无需处理
        }

        override fun onFailure(code: Int, response: BaseResponse<Any>?) {
            // 状态更新回调，无需处理
        }

        override fun onError(e: Throwable?) {
            // 错误处理，无需处理
        }
    }
}
