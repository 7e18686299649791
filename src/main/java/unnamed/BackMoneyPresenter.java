/*
 * A page attaches its loading layout first, then loads rebate records.
 */
package unnamed;

import com.cylerio.zxsq.widget.DataLoadingLayout;

public interface BackMoneyPresenter
{
	void setLoadingLayout(DataLoadingLayout layout);

	void loadData(boolean refresh);
}
