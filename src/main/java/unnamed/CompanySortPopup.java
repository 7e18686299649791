/*
 * Full-width drop-down listing sort options in a MyListView backed by CompanySortAdapter. The
 * constructor inflates the layout and sets up the window directly, including dismissal on taps
 * outside the list. setSorts creates the adapter on first use and refills it later. Item clicks go
 * to the listener given to setOnItemClickListener, and selectSortAt then marks one option by
 * position, so setSorts must come before it.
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
import com.cylerio.api.bean.company.CompanyListResult.CompanyListSort;
import com.cylerio.hz.R;
import com.cylerio.zxsq.widget.MyListView;

import java.util.List;

public class CompanySortPopup extends PopupWindow {

    /**
     * Null until the first setSorts call.
     */
    private CompanySortAdapter sortAdapter;
    private MyListView listView;

    public CompanySortPopup(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(
                R.layout.popup_window_company_sort, null);
        setContentView(view);

        listView = (MyListView) view.findViewById(R.id.llv_company_sort);

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        setWidth(dm.widthPixels);
        setHeight(LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setAnimationStyle(R.style.PopupAnimationAt);
        setOutsideTouchable(true);
        setFocusable(true);
        // A tap on the root view that no child consumes dismisses the popup.
        view.setOnClickListener(new OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dismiss();
            }
        });
    }

    public void setSorts(List<CompanyListSort> sorts) {
        if (sortAdapter == null) {
            // The first list becomes the adapter's backing list, and later calls copy their
            // entries into it.
            sortAdapter = new CompanySortAdapter(sorts);
            listView.setAdapter(sortAdapter);
        } else {
            sortAdapter.setSorts(sorts);
        }
    }

    /**
     * Sets the flag on the option at position, clears all others and returns that option. A
     * position outside the list clears every flag and returns null. Example: with 4 sorts,
     * position 0 returns the first option and leaves the flags true, false, false, false.
     */
    public CompanyListSort selectSortAt(int position) {
        CompanyListSort sort = null;
        for (int i = 0; i < sortAdapter.getSorts().size(); i++) {
            if (position == i) {
                sort = sortAdapter.getSorts().get(i);
                sort.setSelect(true);
            } else {
                sortAdapter.getSorts().get(i).setSelect(false);
            }
        }
        sortAdapter.notifyDataSetChanged();
        return sort;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        if (listView != null) {
            listView.setOnItemClickListener(itemClickListener);
        }
    }

    @Override
    public void showAsDropDown(View anchor) {
        // On API 24 and above, the height becomes the screen height minus the bottom of the
        // anchor's visible rectangle. Example: a 1920 px screen and an anchor bottom at 300 give
        // 1620.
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
