package unnamed;

import com.cylerio.api.bean.company.CompanyProductDetail;

/**
 * Contract pairing a product detail view, which shows the detail or an error with a status, with a
 * presenter that loads by id.
 */
public interface ProductDetailContract {

    interface ProductView {
        void showError(int status, String error);

        void showDetail(CompanyProductDetail detail);
    }

    interface ProductPresenter {

        void loadDetail(String id);
    }
}
