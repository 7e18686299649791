package unnamed;

import com.cylerio.api.bean.order.OrderDecorateBudgetBean;

/**
 * The screen that shows an order's quote, as BudgetPresenter sees it.
 */
public interface HostActivity {

    void showBudget(boolean isStandar, OrderDecorateBudgetBean budgetBean);

    void onBackPressed();
}
