/*
 * Loads home-page articles from local storage or from the network and passes a list or an error
 * text to the held view. A local load prefers the list saved in preferences under a key built from
 * the site id and app version, and falls back to a cache file named HomeArticleData. A network
 * load of page 1 refills that preferences entry, so local loads show fresh data only after such a
 * load for the same site and version. A second method posts a status update whose outcome is
 * ignored.
 */
package unnamed

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.cylerio.api.bean.base.BaseListResponse
import com.cylerio.api.bean.base.BaseResponse
import com.cylerio.api.bean.base.ListBean
import com.cylerio.api.bean.common.home.HomeArticleBean
import com.cylerio.zxsq.ZxsqApplication
import java.io.StringReader

/**
 * 首页文章 Presenter
 */
class HomeArticlePresenter(
    val view: HomeArticleView
) {

    /**
     * 加载首页文章列表
     */
    fun loadHomeArticles(page: Int, isLocalData: Boolean) {
        // The key joins a prefix, the site id, "online" and the version name, so site id 7 and
        // version 2.3 give homeArticle7online2.3, and a new site or version starts without a saved
        // list.
        val cacheKey = "homeArticle" +
                ZxsqApplication.getInstance().getSiteInfo().site_id +
                "online" + ZxsqApplication.getInstance().getmAppCurVersionName()
        if (isLocalData) {
            if (!AppPrefs.getInstance().hasKey(cacheKey)) {
                // 没有缓存用本地缓存数据
                try {
                    val cachedData = CacheUtils.readCacheFile(ZxsqApplication.getInstance().getApplication(), "HomeArticleData")
                    // A local load makes no view call when the file is missing, empty or
                    // unparsable, or when the list is empty; the view is called only with a
                    // non-empty list.
                    if (!StringUtils3.isEmpty(cachedData)) {
                        val gson = Gson()
                        val reader = JsonReader(StringReader(cachedData))
                        reader.isLenient = true
                        val listType = HomeArticleListType()
                        // Gson parses the raw string using the generic type captured by
                        // HomeArticleListType, because a plain class literal would lose the
                        // element type.
                        val homeArticleList = gson.fromJson<ListBean<HomeArticleBean>>(cachedData, listType.type)
                        if (homeArticleList?.list != null && homeArticleList.list.size > 0) {
                            view.showHomeArticles(homeArticleList)
                        }
                    }
                } catch (e: Exception) {
                    // ignore
                }
            } else {
                val cacheList = AppPrefs.getInstance().getHomeArticleList(cacheKey)
                if (cacheList?.list != null && cacheList.list.size > 0) {
                    view.showHomeArticles(cacheList)
                }
            }
        } else {
            // This network branch runs only when isLocalData is false; cacheKey is already set
            // here.
            ApiManager.getInstance()
                .getHomeArticleList(page)
                .subscribe(object : ResponseCallback<BaseListResponse<HomeArticleBean>>() {
                    override fun onSuccess(response: BaseListResponse<HomeArticleBean>?) {
                        if (response?.data != null) {
                            view.showHomeArticles(response.data)
                            // A first page is written to the cache under cacheKey, as a local
                            // load shows the cache as the first page.
                            if (page == 1) {
                                AppPrefs.getInstance().putListBean(response.data, cacheKey)
                            }
                        } else {
                            view.showHomeArticlesError("服务器错误 data = null")
                        }
                    }

                    override fun onFailure(code: Int, response: BaseListResponse<HomeArticleBean>?) {
                        // A failure passes the server msg and a thrown error passes its message,
                        // each defaulting to an empty string, so the view always receives text.
                        view.showHomeArticlesError(response?.msg ?: "")
                    }

                    override fun onError(e: Throwable?) {
                        view.showHomeArticlesError(e?.message ?: "")
                    }
                })
        }
    }

    /**
     * 更新文章状态
     */
    fun updateArticleStatus(ids: String) {
        // The third argument is "1" here, and the result goes to a callback that ignores all three
        // outcomes.
        ApiManager.getInstance()
            .batchUpdatePosition(ids, "0", "1")
            .subscribe(ArticleStatusCallback())
    }

    /**
     * 文章列表类型
     */
    private class HomeArticleListType : TypeToken<ListBean<HomeArticleBean>>()

    /**
     * 文章状态回调
     */
    private class ArticleStatusCallback : ResponseCallback<BaseResponse<Any>>() {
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
