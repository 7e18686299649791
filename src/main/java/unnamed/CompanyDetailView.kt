/*
 * View contract for a company order detail screen. A presenter pushes alerts, order detail, invite
 * data, shops, status, recommendations and plain messages into it. It calls hideLoading and
 * showEmpty to move the screen out of its loading state.
 */
package unnamed

import com.cylerio.api.bean.company.AlertInfo
import com.cylerio.api.bean.company.CompanyOrderDetail
import com.cylerio.api.bean.company.InviteData
import com.cylerio.api.bean.company.ShopList
import com.cylerio.api.bean.company.StatusName
import com.cylerio.api.bean.company.TipJumpData
import com.cylerio.api.bean.company.YouLikeV2

/**
 * Most show methods take nullable beans, so implementations must handle null.
 */
interface CompanyDetailView {

    fun showAlert(alert: AlertInfo?)

    fun showOrderDetail(orderDetail: CompanyOrderDetail?)

    fun showInvite(invite: InviteData?)

    fun showShopList(shops: MutableList<ShopList>?)

    fun showStatus(status: StatusName?)

    fun showError(message: String)

    /**
     * Unlike showShopList, this takes a non-null, read-only shop list together with a title and
     * optional jump data.
     */
    fun showTipJump(title: String, tipJump: TipJumpData?, shops: List<ShopList>)

    fun showNotice(title: String, content: String)

    fun showYouLike(youLike: YouLikeV2?)

    /**
     * Takes the same bean type as showOrderDetail and is kept as a separate entry point for
     * refreshing an order that is already shown.
     */
    fun showOrderUpdate(orderDetail: CompanyOrderDetail?)

    fun showInfo(message: String)

    fun showDialog(title: String, content: String)

    fun showFailure(message: String)

    fun hideLoading()

    fun showEmpty()
}
