/*
 * Receives pages and messages from the presenter, flagged by refresh.
 */
package unnamed

import com.cylerio.api.bean.owner.ShowHomeBean

interface ShowListView {

    fun showMessage(isRefresh: Boolean, message: String)

    fun showList(isRefresh: Boolean, specialId: String, specialTip: String, list: List<ShowHomeBean>)

}
