package unnamed;

import com.cylerio.api.bean.order.ChangeForemanDetail;

/**
 * 换新工长
 */
public interface ChangeForemanContract {

    /**
     * 新工长详情页
     */
    public interface ChangeForemanView {

        /**
         * 拉取详情成功
         *
         * @param foreman 新工长信息
         */
        void onDetailLoaded(ChangeForemanDetail foreman);

        /**
         * 拉取详情失败
         *
         * @param code        错误码
         * @param description 错误描述
         */
        void onDetailFailed(int code, String description);

        /**
         * 设置提示信息
         */
        void setDialogMessageForPage(String message);

        /**
         * 已取消
         */
        void onCancelled(String message);

        /**
         * 取消失败
         *
         * @param code        错误码
         * @param description 错误描述
         */
        void onCancelFailed(int code, String description);

        /**
         * 确认失败
         *
         * @param code        错误码
         * @param description 错误描述
         */
        void onConfirmFailed(int code, String description);
    }

}
