/*
 * Requests share content and passes it to a ShareView. updateProgress fetches a red-package share
 * sized by picture width and height. updateProgressWithMessage fetches a share image for a share
 * type. Both callbacks check shareView for null before use.
 */
package unnamed;

import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.common.home.ShareImage;
import com.cylerio.api.bean.common.home.ShareRedPackage;

public class SharePresenter implements ProgressView {

    private ShareView shareView;
    private LoadingController loadingView;
    private String key;

    public SharePresenter(String key, LoadingController loadingView, ShareView shareView) {
        this.key = key;
        this.loadingView = loadingView;
        this.shareView = shareView;
    }

    @Override
    public void updateProgress(int pic_width, int pic_height) {
        // Failures and transport errors of this request make no view call, so the view only sees
        // success.
        ApiManager.getInstance().getShareRedPackage(pic_width, pic_height).subscribe(new ApiCallback<BaseResponse<ShareRedPackage>>() {
            @Override
            public void onSuccess(BaseResponse<ShareRedPackage> response) {
                if (response != null && shareView != null) {
                    // getData may be null; it is passed on without a check, so the view must
                    // accept null.
                    shareView.showShareRedPackage(response.getData());
                }
            }

            @Override
            public void onFailure(int what, BaseResponse<ShareRedPackage> response) {

            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    @Override
    public void updateProgressWithMessage(int share_type, int pic_width, String pic_height) {
        // Here pic_height is a String and is passed on unchanged.
        ApiManager.getInstance().getShareImage(share_type,pic_width,pic_height).subscribe(new ApiCallback<BaseResponse<ShareImage>>() {
            @Override
            public void onSuccess(BaseResponse<ShareImage> response) {
                if (response != null && shareView != null) {
                    shareView.showShareImage(response.getData());
                }
            }

            @Override
            public void onFailure(int what, BaseResponse<ShareImage> response) {
                // A failed image request only hides the view's loading; no message is shown.
                if (shareView != null) {
                    shareView.hideLoading();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (shareView != null) {
                    shareView.hideLoading();
                }
            }
        });
    }
}
