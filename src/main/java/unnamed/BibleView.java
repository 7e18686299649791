/*
 * BiblePresenter delivers a failed next page as an empty onBibleListLoadMore call, not as a
 * failure. It sends onBibleListNoMore with an empty message after the last page.
 */
package unnamed;

import com.cylerio.api.bean.hzfriend.BibleBean;
import com.cylerio.api.bean.hzfriend.BibleSortListBean;

import java.util.List;

/**
 * 装修圣经页：分类和文章列表的结果
 */
public interface BibleView {

    void onSortListSuccess(List<BibleSortListBean> data);

    void onSortListFailure(String msg);

    /**
     * 第一页；reload 时连同分类头部重建列表
     */
    void onBibleListSuccess(List<BibleBean> data, boolean reload);

    void onBibleListLoadMore(List<BibleBean> data);

    void onBibleListFailure(String msg);

    void onBibleListNoMore(String msg);
}
