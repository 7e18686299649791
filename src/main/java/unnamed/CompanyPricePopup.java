/*
 * Full-width drop-down listing price filter options in a MyListView backed by CompanyPriceAdapter.
 * setPrices creates the adapter on the first call and refills it on later calls. Item clicks go to
 * the listener given to setOnItemClickListener, and selectPriceAt and selectPrice mark one entry
 * by position or by identity. setPrices must run before either select method, because both read
 * the adapter.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.PopupWindow;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.api.bean.company.CompanyListResult.CompanyListPrice;
import com.cylerio.hz.R;
import com.cylerio.zxsq.widget.MyListView;

import java.util.List;

/**
 * @Description: 家装公司列表价格筛选弹框
 */
public class CompanyPricePopup extends PopupWindow {
    /**
     * Null until the first setPrices call.
     */
    private CompanyPriceAdapter priceAdapter;
    private MyListView listView;

    public CompanyPricePopup(Context context) {
        super(context);
        initView(context);
    }

    private void initView(final Context context) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.popup_window_company_price, null);
        setContentView(view);

        listView = (MyListView) view.findViewById(R.id.llv_company_price);

        initPopup(context);
    }

    private void initPopup(Context context) {
        // Full screen width and MATCH_PARENT height. showAsDropDown reduces the height on API 24
        // and above.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        setWidth(dm.widthPixels);
        setHeight(LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setAnimationStyle(R.style.PopupAnimationAt);
        setOutsideTouchable(true);
        setFocusable(true);
        // A tap on the content root that no child consumes dismisses the popup.
        getContentView().setOnClickListener(new OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dismiss();
            }
        });
    }

    public void setPrices(List<CompanyListPrice> prices) {
        if (priceAdapter == null) {
            // The first list becomes the adapter's backing list, and later calls copy their
            // entries into it.
            priceAdapter = new CompanyPriceAdapter(prices);
            listView.setAdapter(priceAdapter);
        } else {
            priceAdapter.setPrices(prices);
        }
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        if (listView != null) {
            listView.setOnItemClickListener(itemClickListener);
        }
    }

    /**
     * Sets the flag on the entry at position, clears all others and returns that entry. A position
     * outside the list clears every flag and returns null. Example: with 3 prices, position 1
     * returns the second price and leaves the flags false, true, false.
     */
    public CompanyListPrice selectPriceAt(int position) {
        CompanyListPrice price = null;
        for (int i = 0; i < priceAdapter.getPrices().size(); i++) {
            if (position == i) {
                price = priceAdapter.getPrices().get(i);
                price.setSelect(true);
            } else {
                priceAdapter.getPrices().get(i).setSelect(false);
            }
        }
        priceAdapter.notifyDataSetChanged();
        return price;
    }

    /**
     * Like selectPriceAt, but matches by reference (==), so only an instance taken from this
     * adapter's list can be selected. Any other argument clears every flag and returns null.
     */
    public CompanyListPrice selectPrice(CompanyListPrice price) {
        CompanyListPrice result = null;
        for (CompanyListPrice p : priceAdapter.getPrices()) {
            if (price == p) {
                p.setSelect(true);
                result = p;
            } else {
                p.setSelect(false);
            }
        }
        priceAdapter.notifyDataSetChanged();
        return result;
    }

    @Override
    public void showAsDropDown(View anchor) {
        // On API 24 and above, the height becomes the screen height minus the bottom of the
        // anchor's visible rectangle. That leaves the window covering only the area below the
        // anchor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h);
        }
        super.showAsDropDown(anchor);
        VdsAgent.showAsDropDown((PopupWindow) this, anchor);
    }
}
