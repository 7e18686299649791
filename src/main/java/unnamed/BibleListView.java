/*
 * BibleListPresenter sends a refresh to showBibles or showError and later pages to appendBibles or
 * showLoadMoreError; hasNext false marks the last page.
 */
package unnamed;

import com.cylerio.api.bean.hzfriend.BibleBean;

import java.util.List;

/**
 * 业主圈文章（宝典）列表 View
 */
public interface BibleListView {

    /**
     * 第一页
     */
    void showBibles(List<BibleBean> data, boolean hasNext);

    /**
     * 后续页
     */
    void appendBibles(List<BibleBean> data, boolean hasNext);

    void showError(String error);

    void showLoadMoreError(String error);
}
