package unnamed;

import com.cylerio.api.bean.product.CompanyProductDetailsInfo;
import com.cylerio.api.bean.product.ProductDetailsInfo;
import com.cylerio.api.bean.product.ProductDetailsInfo1;
import com.cylerio.api.bean.product.ProductDetailsInfo2;

/**
 * Contracts for the product detail screen, the company product screen and the older package
 * details screen (ProductDetailsAActivity), which share one presenter.
 */
public interface ProductDetailsContract {
    interface ProductDetailsView {
        void showSubmitSuccess();

        /**
         * type tells which request failed: 1 for the main details, 2 for the reviews.
         */
        void showError(int type, int code, String errorMsg);

        void showErrorMessage(String errorMsg);

        void showProductDetails(ProductDetailsInfo1 productDetailsInfo);

        void showProductReviews(ProductDetailsInfo2 productDetailsInfo);

    }

    interface CompanyProductView {
        /**
         * The presenter always passes -1 as code.
         */
        void showError(int code, String errorMsg);

        void showCompanyProduct(CompanyProductDetailsInfo companyProductDetailsInfo);
    }

    interface DetailsView {
        void onDetailsLoaded(ProductDetailsInfo productDetailsInfo);

        void onError(int errorCode, String message);

        /** The opening reminder for a city not yet served was recorded. */
        void onReminderSet();

        void showMessage(String message);
    }
}
