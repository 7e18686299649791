/*
 * Loads an order's schedule reply through the order API's execute call, keeps it in arrange, and
 * shows the modified schedule when the reply has one, else the provided one. showCurrentArrange
 * and showOriginalArrange read only that stored reply. They can switch versions without a new
 * request, but before a load has succeeded they report an empty schedule. Each show turns its
 * schedule into a date range and a month count for the view. confirmArrange sends the owner's
 * status for the order under a dialog and reports success or the failure message.
 */
package unnamed;

import android.view.View;

import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.zxsq.http.bean.engin.arrange.AllEnginArrange;
import com.cylerio.zxsq.http.bean.engin.arrange.Arrange;
import com.cylerio.zxsq.http.bean.engin.arrange.EnginArrange;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * The schedule of an order through getEnginArrange: the modified one (edit) when there is one,
 * else the provided one (base), each with the number of months from its start to its last end.
 */
public class ArrangePresenterImpl implements ArrangePresenter {

    private final String tag;
    private final LoadingController loadingView;
    private final ArrangeDateView view;
    /**
     * Parses both the schedule's start date and each item's end date; text in any other form makes
     * range give null.
     */
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * The last successful reply; null until then, or when the reply carried no data.
     */
    private AllEnginArrange arrange;

    public ArrangePresenterImpl(String tag, LoadingController loadingView, ArrangeDateView view) {
        this.tag = tag;
        this.loadingView = loadingView;
        this.view = view;
    }

    @Override
    public void loadArrange(final boolean isRefresh, final String orderId, final String type) {
        loadingView.showLoadingView(isRefresh);
        Map<String, String> map = new HashMap<>();
        map.put("order_id", orderId);
        map.put("type", type);
        ApiManager.getInstance().getOrderApi().getEnginArrange(map).execute(new ApiCallback<BaseResponse<AllEnginArrange>>() {
            @Override
            public void onSuccess(BaseResponse<AllEnginArrange> response) {
                loadingView.hideLoading(isRefresh);
                arrange = response.data;
                // A present modified schedule wins even if its item list is empty, which then
                // shows as an empty schedule instead of falling back to the provided one.
                if (arrange != null && arrange.getEdit() != null) {
                    showCurrentArrange();
                } else {
                    showOriginalArrange();
                }
            }

            @Override
            public void onFailure(int code, BaseResponse<AllEnginArrange> response) {
                fail(response == null ? "" : response.getMsg());
            }

            @Override
            public void onError(Throwable t) {
                fail(t.getMessage());
            }

            private void fail(String message) {
                // The retry button repeats this load with the same arguments; BaseClickListener
                // also reports an onReload event under tag before the reload runs.
                loadingView.showErrorWithRetry(isRefresh, message, new BaseClickListener(tag, "onReload") {
                    @Override
                    public void handleClick(View v) {
                        loadArrange(isRefresh, orderId, type);
                    }
                });
                view.onFailure(false, message);
            }
        });
    }

    @Override
    public void showCurrentArrange() {
        EnginArrange edit = arrange == null ? null : arrange.getEdit();
        Calendar[] range = range(edit);
        // Null covers a missing schedule, an empty item list and an unparsable date alike.
        if (range == null) {
            view.onEmptyArrange(true);
            return;
        }
        view.onModifiedArrangeLoaded(true, edit, months(range), range[0], range[1]);
    }

    @Override
    public void showOriginalArrange() {
        EnginArrange base = arrange == null ? null : arrange.getBase();
        Calendar[] range = range(base);
        if (range == null) {
            view.onEmptyArrange(true);
            return;
        }
        view.onProvidedArrangeLoaded(true, base, months(range), range[0], range[1]);
    }

    @Override
    public void confirmArrange(boolean isRefresh, String orderId, String status) {
        loadingView.showLoadingDialog("请稍后...");
        Map<String, String> map = new HashMap<>();
        map.put("order_id", orderId);
        map.put("status", status);
        ApiManager.getInstance().getOrderApi().confirmEnginArrange(map).execute(new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                loadingView.dismissDialog();
                view.onConfirmSuccess(true);
            }

            @Override
            public void onFailure(int code, BaseResponse response) {
                loadingView.dismissDialog();
                view.onFailure(false, response == null ? "" : response.getMsg());
            }

            @Override
            public void onError(Throwable t) {
                loadingView.dismissDialog();
                view.onFailure(false, t.getMessage());
            }
        });
    }

    /**
     * The schedule's start date and its latest end date, or null when it has no items.
     */
    private Calendar[] range(EnginArrange info) {
        if (info == null || info.getList() == null || info.getList().isEmpty()) {
            return null;
        }
        try {
            Calendar first = Calendar.getInstance();
            first.setTime(format.parse(info.getStart_date()));
            // The end starts at the start date, so items ending before the start never pull the
            // range back, and the month count is at least 1.
            Calendar last = (Calendar) first.clone();
            for (Arrange item : info.getList()) {
                Calendar end = Calendar.getInstance();
                end.setTime(format.parse(item.getEnd()));
                if (end.after(last)) {
                    last = end;
                }
            }
            return new Calendar[]{first, last};
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Counts the calendar months touched, both ends included, ignoring days. For example, a start
     * in November (MONTH 10) and a last end in February (MONTH 1) of the next year give 12 + 1 -
     * 10 + 1 = 4.
     */
    private int months(Calendar[] range) {
        return (range[1].get(Calendar.YEAR) - range[0].get(Calendar.YEAR)) * 12
                + range[1].get(Calendar.MONTH) - range[0].get(Calendar.MONTH) + 1;
    }
}
