/*
 * Lists article menu groups, each as an inflated item with a number, a title and a flow of tag
 * children; tapping a tag logs an event and opens ArticleListActivity. initExtras shows the
 * loading state and asks the presenter for menus. The presenter answers through showArticleMenus
 * or showMenuError. Both callbacks return early when the synthetic loading view is null, which
 * happens once the fragment's view is gone.
 */
package com.cylerio.zxsq.ui.fragment.hzone

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.cylerio.api.bean.hzfriend.ArticleMenuBean
import com.cylerio.api.bean.hzfriend.ArticleMenuListean
import com.cylerio.common.widget.flowtaglayout.FlowTagLayout
import com.cylerio.hz.R
import com.cylerio.zxsq.ui.activity.home.ArticleListActivity
import com.cylerio.zxsq.ui.fragment.base.BaseIdFragment
import kotlinx.android.synthetic.main.fragment_article_menu.*
import unnamed.ArticleMenuPresenter
import unnamed.ArticleMenuView
import unnamed.CommonUtils
import unnamed.HolderListAdapter
import unnamed.ListViewHolder
import unnamed.OnTagClickListener

/**
 * 业主圈/发现 - 册子目录
 */
class OwnerCircleArticleMenuFragment : BaseIdFragment(), ArticleMenuView {

    /**
     * Assigned in initExtras; the reload listener reuses the same instance.
     */
    private lateinit var presenter: ArticleMenuPresenter

    override fun getLayoutId(): Int {
        return R.layout.fragment_article_menu
    }

    override fun initViews() {

    }

    override fun initExtras() {
        data_loading_layout.showLoading()
        presenter = ArticleMenuPresenter(this)
        presenter.loadArticleMenus()
    }

    override fun initData() {
    }

    override fun initListeners() {

    }

    override fun showArticleMenus(list: List<ArticleMenuBean>) {
        // The load may finish after the view is destroyed, and then the synthetic reference is
        // null.
        if (data_loading_layout == null) return
        data_loading_layout.hide()
        // Clearing first means a second successful load, for example after a reload, replaces the
        // groups instead of adding to them.
        ll_content.removeAllViews()
        list.forEachIndexed { index, article ->
            val itemView = layoutInflater.inflate(R.layout.article_menu_item, ll_content, false)
            if (index == 0) {
                // Converts 35 dp to pixels for the first group only; at density 3.0 this is 105
                // px. The other three paddings keep their layout values.
                val paddingTop = (35 * itemView.resources.displayMetrics.density).toInt()
                val paddingLeft = itemView.paddingLeft
                val paddingRight = itemView.paddingRight
                val paddingBottom = itemView.paddingBottom
                itemView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
            }
            // A null entry still adds an unbound item view and still uses up its index number.
            article?.let {
                bindMenuItem(itemView, article, index, it)
            }
            ll_content.addView(itemView)
        }
    }

    /**
     * The caller passes the same bean as article and data.
     */
    private fun bindMenuItem(itemView: View, article: ArticleMenuBean, index: Int, data: ArticleMenuBean) {
        val tvLableTitle: TextView = itemView.findViewById(R.id.tv_title)
        tvLableTitle.text = article.title
        val tvLableNumber: TextView = itemView.findViewById(R.id.tv_lable_number)
        // index + 1 numbers the groups from 1.
        tvLableNumber.text = CommonUtils.padTwoDigits((index + 1)) //组装数字

        //动态填充列表
        val adapter = object : HolderListAdapter<ArticleMenuListean>(activity, data.list) {
            override fun getItemLayout(position: Int): Int {
                return R.layout.article_menu_child
            }

            override fun bindItemView(position: Int, convertView: View, holder: ListViewHolder?, parent: ViewGroup?): View {
                if (convertView is TextView) {
                    val bean = getItem(position)
                    convertView.text = bean.name
                }
                return convertView
            }
        }
        val tagListView: FlowTagLayout = itemView.findViewById(R.id.ftl_article_menu_tag)
        tagListView.setAdapter(adapter)
        // The adapter is set before its first refresh so that the tag layout draws its children.
        adapter.notifyDataSetChanged()

        //ui标签点击
        tagListView.setOnTagClickListener(object : OnTagClickListener {
            override fun onTagClick(parent: FlowTagLayout?, view: View?, position: Int) {
                // The tag position indexes the same adapter, so the bean matches the tapped tag.
                val bean = adapter.getItem(position)
                trackPageEventWithParams("lableClcik", mapOf(
                        "name" to bean.name,
                        "id" to bean.id,
                        "typeName" to article.title,
                        "index" to index.toString(),
                        "childIndex" to position.toString()
                ))
                // Throws if the fragment is detached when the tap arrives.
                ArticleListActivity.start(activity!!, "", "", bean.id, bean.name)
            }
        })
    }

    override fun showMenuError(msg: String) {
        if (data_loading_layout == null) return
        data_loading_layout.showErrorMessage(msg)
        // The listener is set again on every error and triggers a new request through the same
        // presenter, which answers through the same two callbacks.
        data_loading_layout.setOnReloadClickListener {
            presenter.loadArticleMenus()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
