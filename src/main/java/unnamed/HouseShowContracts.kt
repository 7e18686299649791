/*
 * Declares the calls between a house-show presenter and two views, with no code of its own.
 * HouseShowContract takes card ids and pair ids; HouseShowDetailView receives one detail or a pair
 * in which either side may be null; CardDetailView receives counts, paged lists, replies, company
 * data and error or empty messages.
 */
package unnamed

import com.cylerio.api.bean.base.Page
import com.cylerio.api.bean.card.CardDetailReplysBean
import com.cylerio.api.bean.company.CompanyListResult
import com.cylerio.api.bean.owner.HouseShowDetail
import com.cylerio.api.bean.owner.ShowHomeBean

/**
 * 秀家详情 Contract
 */
interface HouseShowContracts {

    /**
     * 秀家详情 Presenter
     */
    interface HouseShowContract {

        fun showCount(id: String, position: Int)

        fun showNotice(cardID: String)

        fun showPair(preCardID: String, nextCardId: String)
    }

    /**
     * 秀家详情 View
     */
    interface HouseShowDetailView {

        fun setPosition(position: Int)

        fun showError(errorMessage: String)

        fun showDetail(result: HouseShowDetail)

        /**
         * Both sides are nullable, so implementations must handle a missing previous or next
         * detail.
         */
        fun showDetailPair(pre: HouseShowDetail?, next: HouseShowDetail?)

        fun showMessage(msg: String)
    }

    /**
     * 内容详情 View
     */
    interface CardDetailView {

        fun showCount(count: Int)

        fun showError(msg: String)

        fun showHomeList(data: MutableList<ShowHomeBean>, pager: Page)

        fun showWarning(msg: String)

        fun showHouseDetail(result: HouseShowDetail)

        fun showMessage(msg: String)

        fun showReply(result: CardDetailReplysBean)

        fun showFailure(msg: String)

        fun showReplies(data: List<CardDetailReplysBean>)

        fun showEmpty(msg: String)

        fun showCompany(data: CompanyListResult.CompanyListBean)

        fun hideLoading()
    }
}
