/*
 * View contract that receives the loaded article menus, or an error message when loading fails.
 */
package unnamed

import com.cylerio.api.bean.hzfriend.ArticleMenuBean

/**
 * 攻略文章菜单
 */
interface ArticleMenuView {

    fun showArticleMenus(menus: List<ArticleMenuBean>)

    fun showMenuError(message: String)
}
