/*
 * Implements BibleListView with empty handlers, except that showBibles hands its list to
 * onBibleList, an empty hook a subclass can override; appended pages, the refresh flag and errors
 * are ignored.
 */
package unnamed;

import com.cylerio.api.bean.hzfriend.BibleBean;

import java.util.List;

public class BibleListCallback implements BibleListView{
    @Override
    public void showBibles(List<BibleBean> data, boolean isPull2refresh) {
        onBibleList(data);
    }

    @Override
    public void appendBibles(List<BibleBean> data, boolean isPull2refresh) {

    }

    public void onBibleList(List<BibleBean> data){

    }

    @Override
    public void showError(String error) {

    }

    @Override
    public void showLoadMoreError(String error) {

    }
}
