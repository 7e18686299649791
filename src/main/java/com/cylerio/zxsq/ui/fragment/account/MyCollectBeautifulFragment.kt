/*
 * Lists AtlasItem entries fetched page by page from the content API's getSketchList, 10 per
 * request, with is_collect set to "1". The page and hasMore fields are shared between requestData
 * and its response callbacks. A refresh resets them, a full page advances page, and a short or
 * empty page clears hasMore, which stops further requests. Tapping an item opens the image browser
 * for its album. When a refresh fails or returns nothing, an empty-state message appears with a
 * button that opens MainActivity.
 */
package com.cylerio.zxsq.ui.fragment.account

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View
import android.widget.AdapterView

import com.cylerio.api.bean.base.BaseResponse
import com.cylerio.api.bean.friend.Atlas
import com.cylerio.api.bean.friend.AtlasItem
import com.cylerio.hz.R
import com.cylerio.zxsq.ui.activity.MainActivity
import com.cylerio.zxsq.ui.activity.img.EffctImgBrowseActivity
import com.cylerio.zxsq.ui.fragment.base.BaseIdFragment
import com.cylerio.zxsq.widget.XListView

import kotlinx.android.synthetic.main.fragment_collect_beautiful_layout.*

import unnamed.AtlasListAdapter
import unnamed.BaseItemClickListener
import unnamed.IntentBuilder
import unnamed.PageNavigator
import unnamed.ResponseCallback
import unnamed.StringUtils3
import unnamed.ApiManager

class MyCollectBeautifulFragment : BaseIdFragment() {

    lateinit var adapter: AtlasListAdapter
    /**
     * The next page to request. It starts at 1, resets to 1 on refresh, and increases only after a
     * full page arrives.
     */
    private var page: Int = 1
    /**
     * Starts false, so a load-more before the first refresh returns early without any request.
     */
    private var hasMore: Boolean = false

    override fun getLayoutId(): Int = R.layout.fragment_collect_beautiful_layout

    override fun initViews() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        className = activity?.javaClass?.simpleName ?: className
        statsExcluded = true;
        super.onCreate(savedInstanceState)
    }

    override fun initData() {
        adapter = AtlasListAdapter(activity)
        // Starts with an empty list so the list view has an adapter before any data arrives.
        adapter.setItems(ArrayList())
        lv_listView!!.setAdapter(adapter)
        // Load-more only, no pull-to-refresh; onLoadMore asks for the next page.
        lv_listView!!.setPullMode(false, true, false, true)

    }

    override fun initListeners() {
        // Both callbacks pass false, so they page forward from the current page instead of
        // resetting.
        lv_listView!!.setXListViewListener(object : XListView.OnListDataListener {
            override fun onRefresh() {
                reload(false)
            }

            override fun onLoadMore() {
                reload(false)
            }
        })
        lv_listView!!.setOnItemClickListener(object : BaseItemClickListener(className, "itemClick") {
            override fun handleItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                // The item is read from the list's own adapter at the tapped position. The browser
                // opens only when album_id is not empty and an activity is attached. room_style
                // may be null.
                val atlasItem = parent.adapter.getItem(position) as AtlasItem
                if (atlasItem != null) {
                    trackPageEvent("clickBeautiful")
                    val album_id = atlasItem.album_id
                    val room_style: String? = atlasItem.room_style
                    if (!StringUtils3.isEmpty(album_id) && activity != null) {
                        EffctImgBrowseActivity.launcher.startByAlbum(activity!!, album_id, room_style)
                    }
                }
            }
        })
    }

    /**
     * Forwards directly to requestData. initExtras and onActivityResult reload with true; the list
     * callbacks use false.
     */
    fun reload(loading: Boolean) {
        requestData(loading)
    }

    override fun initExtras() {
        reload(true)
    }


    private fun requestData(refresh: Boolean) {
        if (refresh) {
            lv_listView!!.smoothScrollToPositionFromTop(0, 0, 0)
            data_load_layout.showLoading()
            this.hasMore = true
            // Resetting hasMore and page here lets a refresh run even after a short page turned
            // paging off.
            page = 1
        }
        // When there are no more pages, this only stops the load-more indicator and sends no
        // request.
        if (!hasMore) {
            lv_listView.setPullLoadEnable(false)
            lv_listView.stopLoadMore()
            return
        }

        // Sends page and num=10 as strings, with all four room filters set to "0" and is_collect
        // set to "1".
        val options = HashMap<String, String>()
        options.put("page", page.toString())
        options.put("num", "10")
        options.put("room_style", "0")
        options.put("room_space", "0")
        options.put("room_part", "0")
        options.put("room_type", "0")
        options.put("is_collect", "1")
        ApiManager.getInstance().contentApi.getSketchList(options).subscribe(object : ResponseCallback<BaseResponse<Atlas>>() {
            // The callbacks capture the refresh flag of the call that made the request. On a
            // failed load-more only the indicators stop; page and hasMore stay unchanged, so the
            // next load-more asks for the same page again.
            override fun onError(t: Throwable) {
                if (isDetached || data_load_layout == null) {
                    return
                }
                lv_listView.stopLoadMore()
                lv_listView.stopRefresh()
                if (refresh) {
                    data_load_layout.showErrorMessage("将喜欢的内容收藏起来，方便下次查看")
                    data_load_layout.setAppointmentButton(View.OnClickListener {
                        val fragment: Fragment = this@MyCollectBeautifulFragment
                        val pairs = arrayOf<Pair<String, Any?>>("go_home" to 3)
                        if (fragment.activity != null) {
                            val activity = fragment.activity!!
                            PageNavigator.startActivity(fragment, MainActivity::class.java,
                                    IntentBuilder.createIntent(activity, MainActivity::class.java, pairs).extras, -1)
                        }
                    }, "去看看")
                }
            }

            override fun onSuccess(data: BaseResponse<Atlas>) {
                handleSuccess(data)
            }

            fun handleSuccess(response: BaseResponse<Atlas>) {
                if (isDetached || data_load_layout == null) {
                    return
                }
                data_load_layout.hide()
                lv_listView.stopLoadMore()
                lv_listView.stopRefresh()
                val atlas: Atlas? = response.data
                // Example: page 1 returns 10 items, which replace the list; hasMore becomes true
                // and page becomes 2. Page 2 then returns 4 items, which are appended; load-more
                // is turned off, hasMore becomes false, and page stays 2.
                if (atlas != null && atlas.list != null && atlas.list.size > 0) {
                    if (refresh) {
                        adapter.setItems(atlas.list)
                    } else {
                        adapter.appendItems(atlas.list)
                    }
                    if (atlas.list.size < 10) {
                        lv_listView.setPullLoadEnable(false)
                        hasMore = false
                    } else {
                        hasMore = true
                        page++
                    }
                } else {//重置为无数据状态
                    // An empty or null list ends paging. The adapter is not cleared, so on a
                    // refresh its old items stay while the message is shown.
                    lv_listView.setPullLoadEnable(false)
                    hasMore = false
                    if (refresh) {
                        data_load_layout.showErrorMessage("将喜欢的内容收藏起来，方便下次查看")
                        data_load_layout.setAppointmentButton(View.OnClickListener {
                            // Of the three empty-state buttons in this method, only this one logs
                            // "toSee" before opening MainActivity with go_home=3.
                            trackPageEvent("toSee")
                            val fragment: Fragment = this@MyCollectBeautifulFragment
                            val pairs = arrayOf<Pair<String, Any?>>("go_home" to 3)
                            if (fragment.activity != null) {
                                val activity = fragment.activity!!
                                PageNavigator.startActivity(fragment, MainActivity::class.java,
                                        IntentBuilder.createIntent(activity, MainActivity::class.java, pairs).extras, -1)
                            }
                        }, "去看看")
                    }
                }
            }

            override fun onFailure(code: Int, data: BaseResponse<Atlas>) {
                handleFail(code, data)
            }

            // Handles a failure the same way as onError: it stops both indicators and shows the
            // empty-state message only on a refresh.
            fun handleFail(code: Int, response: BaseResponse<Atlas>) {
                if (isDetached || data_load_layout == null) {
                    return
                }
                lv_listView.stopLoadMore()
                lv_listView.stopRefresh()
                if (refresh) {
                    data_load_layout.showErrorMessage("将喜欢的内容收藏起来，方便下次查看")
                    data_load_layout.setAppointmentButton(View.OnClickListener {
                        val fragment: Fragment = this@MyCollectBeautifulFragment
                        val pairs = arrayOf<Pair<String, Any?>>("go_home" to 3)
                        if (fragment.activity != null) {
                            val activity = fragment.activity!!
                            PageNavigator.startActivity(fragment, MainActivity::class.java,
                                    IntentBuilder.createIntent(activity, MainActivity::class.java, pairs).extras, -1)
                        }
                    }, "去看看")
                }
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result for request code 1002 reloads from page 1, whatever the resultCode.
        if (requestCode == 1002) {
            reload(true)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
