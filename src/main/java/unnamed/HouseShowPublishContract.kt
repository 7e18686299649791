/*
 * Declares the callbacks that a publishing screen's view receives: either the selectable shops or
 * an empty or failure message, and then either the new show's id or an error message.
 */
package unnamed

import com.cylerio.api.bean.grouppurchase.Shoplist

/**
 * 发布秀家 Contract
 */
interface HouseShowPublishContract {

    interface HouseShowListView {

        /**
         * 可选装修公司列表
         */
        fun showShops(list: MutableList<Shoplist>)

        /**
         * 装修公司列表为空或加载失败
         */
        fun showEmpty(msg: String)

        /**
         * 发布成功，参数为新秀家 id
         */
        fun setDialogMessageForPage(houseShowID: String)

        /**
         * 发布失败
         */
        fun showError(msg: String)
    }
}
