/*
 * Maps an integer source code to a page key string; codes 0 and 1 and any unlisted value all give
 * the same key.
 */
package unnamed;

public class PageKeys {
    public static String getPageKey(int activityFrom) {
        switch (activityFrom) {
            case 0:
                return "finance_pay_info";
            case 1:
                return "finance_pay_info";
            case 2:
                return "activity_expense";
            case 3:
                return "activity_9";
            case 4:
                return  "order_material";
            default:
                return "finance_pay_info";
        }

    }
}
