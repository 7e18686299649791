/*
 * Sends an album page request to getShopAlbum, with each int sent as its decimal string, and
 * enqueues it. The reply's data goes to showAlbum. A failure status shows the reply's message and
 * a request error shows the exception's message, both through showError. Only the view is kept, so
 * the caller tracks which page comes next.
 */
package unnamed;

import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.company.CompanyAlbum;

/**
 * Loads one page of a company's album (/shopapi/show/ShopDetail/getShopAlbum.do) and hands it to
 * the view, or the failure message.
 */
public class AlbumPresenterImpl implements AlbumPresenter {

    private final AlbumView view;

    public AlbumPresenterImpl(AlbumView view) {
        this.view = view;
    }

    @Override
    public void loadAlbum(int companyId, int categoryId, int appType, int page) {
        ApiManager.getInstance().getWalletApi().getShopAlbum(String.valueOf(companyId),
                String.valueOf(categoryId), String.valueOf(appType), String.valueOf(page))
                .enqueue(new ApiCallback<BaseResponse<CompanyAlbum>>() {
                    @Override
                    public void onSuccess(BaseResponse<CompanyAlbum> response) {
                        view.showAlbum(response.data);
                    }

                    @Override
                    public void onFailure(int status, BaseResponse<CompanyAlbum> response) {
                        view.showError(response.getMsg());
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showError(e.getMessage());
                    }
                });
    }
}
