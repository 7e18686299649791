/*
 * Callbacks for loading state, product comments and errors, each with a boolean flag.
 */
package unnamed;

import com.cylerio.api.bean.product.ProductComment;

import java.util.List;

public interface ProductCommentView {
    void setLoading(boolean visible);
    void showError(boolean visible, String message);
    void showComments(boolean visible, List<ProductComment> comment);
}
