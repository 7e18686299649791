/*
 * Attaches a loading layout and starts a data load.
 */
package unnamed;

import com.cylerio.zxsq.widget.DataLoadingLayout;

public interface WithdrawPresenter
{
	void setLoadingLayout(DataLoadingLayout layout);

	void loadData(boolean refresh);
}
