package unnamed;

import com.cylerio.api.bean.order.ScheduleListInfo;

/**
 * 进度列表
 */
public interface ScheduleListContract {

    /**
     * 进度列表页
     */
    public interface ScheduleListView {

        /**
         * 跳转进度列表
         *
         * @param schedulesInfo 进度信息
         */
        void onScheduleLoaded(ScheduleListInfo schedulesInfo);

        /**
         * 进度列表获取错误
         *
         * @param errorCode 错误码
         * @param message   进度列表获取失败
         */
        void onListFailed(int errorCode, String message);
    }

}
