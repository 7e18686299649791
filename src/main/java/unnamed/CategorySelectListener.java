/*
 * Callback that receives the category tag the user picks, typed with the accounting category and
 * its label beans.
 */
package unnamed;

import com.cylerio.api.bean.user.keepaccounts.KeepAccountsCategory;
import com.cylerio.api.bean.user.keepaccounts.KeepAccountsCategory.LabelBean;
import com.cylerio.zxsq.rebuild.keepaccounts.bean.CategoryTag;

public interface CategorySelectListener
{
	/**
	 * 分类标签选中事件
	 * @param categoryTag
	 */
	void onCategorySelected(CategoryTag<KeepAccountsCategory, LabelBean> categoryTag);
}
