/*
 * View operations of an article screen: a list of articles, a single article, and an error with a
 * code and message.
 */
package unnamed;

import com.cylerio.api.bean.order.WangWangArticle;

import java.util.List;

public interface WangWangArticleContract {
    interface WangWangArticleView {

        void showArticles(List<WangWangArticle.Article> list);

        void showArticle(WangWangArticle article);

        void showError(int code, String message);
    }
}
