/*
 * Groups the view callbacks the keep-accounts presenter reports to: records, categories, chart and
 * deletion. The first three share MessageView for showing an error or server message.
 */
package unnamed;

import android.support.v4.util.SparseArrayCompat;

import com.cylerio.api.bean.user.keepaccounts.KeepAccountChartRecord;
import com.cylerio.api.bean.user.keepaccounts.KeepAccountsCategory;
import com.cylerio.api.bean.user.keepaccounts.KeepAccountsCategory.LabelBean;
import com.cylerio.zxsq.rebuild.keepaccounts.bean.CategoryTag;

public interface KeepAccountsContract
{
	interface MessageView
	{
		void setDialogMessageForPage(String message);
	}

	interface RecordView extends MessageView
	{
		void showRecords();

		void showEmpty();
	}

	interface CategoryView extends MessageView
	{
		void showCategories(SparseArrayCompat<CategoryTag<KeepAccountsCategory, LabelBean>> categoryTags);

		void onSaveSuccess();

		void onSaveFailure();
	}

	interface ChartView extends MessageView
	{
		void showChart(KeepAccountChartRecord chartData);

		void clearChart();
	}
	
	/**
	 * DeleteView alone does not extend MessageView, so delete results carry no message text.
	 */
	interface DeleteView
	{
		void onDeleteSuccess();
		void onDeleteFailure();
	}
}
