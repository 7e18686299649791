package unnamed;

import com.cylerio.zxsq.http.bean.engin.addandreduce.AllAddAndReduce;

/**
 * Receives the add and reduce items of an order, by stage.
 */
public interface AddAndReduceListView {
    void onListLoadFailed(boolean isAuto, String json);

    void onListLoaded(boolean isAuto, AllAddAndReduce entity);
}
