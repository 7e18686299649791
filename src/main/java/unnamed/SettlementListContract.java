/*
 * Callbacks for the settlement page: the whole settlement, its items, load failures, submitting
 * and its failure, cancel failures, and a page-level message setter.
 */
package unnamed;

import com.cylerio.api.bean.order.SettlementList;
import com.cylerio.api.bean.order.SettlementListItem;

import java.util.List;

/**
 * 结算
 */
public interface SettlementListContract {

    /**
     * 结算主页
     */
    public interface SettlementListView {

        /**
         * 跳转结算
         *
         * @param settlementList 结算信息
         */
        void onSettlementLoaded(SettlementList settlementList);

        /**
         * 结算项加载完毕
         *
         * @param settlements 结算项
         */
        void onItemsLoaded(List<SettlementListItem> settlements);

        /**
         * 结算项加载错误
         *
         * @param errorCode 错误码
         * @param message   错误信息
         */
        void onLoadFailed(int errorCode, String message);

        /**
         * 确认结算
         */
        void onSubmitted(String message);

        /**
         * Called when submitting fails, with an error code and a message to show.
         */
        void onSubmitFailed(int errorCode, String message);

        /**
         * 设置提示信息
         */
        void setDialogMessageForPage(String message);

        /**
         * Called when cancelling fails, with an error code and a description.
         */
        void onCancelFailed(int code, String description);
    }

}
