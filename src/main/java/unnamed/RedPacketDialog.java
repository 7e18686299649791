/*
 * Bottom sheet built entirely in code. A vertical white layout holds the title, a ListView backed
 * by CouponAdapter and a close text. The window is then pinned to the bottom at full screen width
 * and two thirds of the screen height. setTitle writes into the dialog's own title view, and
 * setCouponList hands the coupons to the adapter.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cylerio.api.bean.user.Coupon;
import com.cylerio.hz.R;

import java.util.List;

/**
 * The foreman's red packets of a quotation: a title over the list of coupons, shown from the
 * bottom of the screen; the close text dismisses it.
 */
public class RedPacketDialog extends Dialog {

    private final TextView titleView;
    private final CouponAdapter adapter;

    public RedPacketDialog(Activity activity) {
        super(activity, R.style.ActionSheetDialogStyle);
        // 15dp in pixels, e.g. 45 at a density of 3, used as padding on every side of the title
        // and the close text.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15,
                activity.getResources().getDisplayMetrics());
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        titleView = new TextView(activity);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setPadding(padding, padding, padding, padding);
        root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        ListView listView = new ListView(activity);
        adapter = new CouponAdapter(RedPacketDialog.class.getSimpleName(), activity);
        listView.setAdapter(adapter);
        // Height 0 with weight 1 lets the list take all the height left between the title and the
        // close text, scrolling when the coupons need more.
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        TextView closeView = new TextView(activity);
        closeView.setGravity(Gravity.CENTER);
        closeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        closeView.setPadding(padding, padding, padding, padding);
        closeView.setText("关闭");
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(closeView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);

        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = activity.getResources().getDisplayMetrics().widthPixels;
            // Two thirds of the screen height in integer pixels, e.g. 1920 gives 1280, while the
            // width is the full screen width.
            lp.height = activity.getResources().getDisplayMetrics().heightPixels * 2 / 3;
            window.setAttributes(lp);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        // Overrides Dialog.setTitle so the text shows in this layout's title view instead of a
        // window title.
        titleView.setText(title);
    }

    public void setCouponList(List<Coupon> coupons) {
        adapter.setItems(coupons);
    }
}
