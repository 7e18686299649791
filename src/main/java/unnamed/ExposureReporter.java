package unnamed;

import com.cylerio.api.bean.base.BaseResponse;

/**
 * 推荐位上报：点击与曝光
 */
public class ExposureReporter {

    /**
     * 点击上报
     *
     * @param id       内容id
     * @param type     内容类型
     * @param position 推荐位
     */
    public static void reportClick(String id, int type, int position) {
        ApiManager.getInstance().updateRecommendPosition(id, String.valueOf(type), String.valueOf(position))
                .enqueue(new IgnoredCallback());
    }

    /**
     * 曝光上报
     *
     * @param ids      逗号分隔的内容id
     * @param type     内容类型
     * @param position 推荐位
     */
    public static void reportExposure(String ids, int type, int position) {
        ApiManager.getInstance().batchUpdatePosition(ids, String.valueOf(type), String.valueOf(position))
                .enqueue(new IgnoredCallback());
    }

    /**
     * 上报结果不影响页面
     */
    private static class IgnoredCallback extends ResponseCallback<BaseResponse> {
        @Override
        public void onError(int errCode, BaseResponse response) {
        }

        @Override
        public void onSuccess(BaseResponse response) {
        }

        @Override
        public void onFailure(Throwable e) {
        }
    }
}
