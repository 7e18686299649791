package unnamed;

import com.cylerio.zxsq.http.bean.foreman.NewConstructs;

import java.util.List;

/**
 * The screen of one foreman's construction sites, as ConstructPresenter drives it.
 */
public interface ConstructListView {

    void initActionBar();

    void initPresenter();

    void initViews();

    void showConstructs(List<NewConstructs> list);
}
