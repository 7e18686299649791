/*
 * Builds one list row per neighbour appointment, showing the customer's avatar, phone and name,
 * housing name and the day the appointment was added. Items come from ListDataAdapter through
 * getItem. Each getView call inflates a new row layout, fills it from the bean and returns it, and
 * a null item leaves that row with its layout defaults.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylerio.api.bean.foreman.ForemanDetailBean;
import com.cylerio.hz.R;
import com.cylerio.zxsq.widget.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class NeighborAppointAdapter extends ListDataAdapter<ForemanDetailBean.NeighborOrderBean> {

    /**
     * Used both for inflating rows and as the context passed to the image loader.
     */
    private Context context4;

    public NeighborAppointAdapter(Context context) {
        super(context);
        this.context4 = context;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        AppointViewHolder holder = new AppointViewHolder();
        view = View.inflate(context4, R.layout.adapter_neighbor_appoint_item, null);

        holder.avatarView = (CircleImageView) view.findViewById(R.id.civ_head);
        holder.phoneView = (TextView) view.findViewById(R.id.tv_solution_comment_phone);
        holder.nameView = (TextView) view.findViewById(R.id.customName);
        holder.timeView = (TextView)view.findViewById(R.id.tv_appoint_time);
        ForemanDetailBean.NeighborOrderBean bean = getItem(position);
        if (null != bean) {
            //头像
            String url = bean.avatar;
            // An empty avatar is passed to the loader as an empty string, and the default header
            // placeholder is configured for it.
            if (StringUtils3.isEmpty(url)) {
                url = "";
            }
            GlideUtils.loadImage(holder.avatarView, context4, url, new ImageLoadOptions.Builder().
                    setPlaceholderResId(R.drawable.ic_default_header).build());
            //电话 姓名
            String phone = bean.mobile;
            String name = bean.name;
            if (StringUtils3.isEmpty(phone)) {
                phone = "";
            }
            if (StringUtils3.isEmpty(name)) {
                name = "";
            }
            // Missing parts become empty strings, so with neither a phone nor a name the row shows
            // just "()".
            holder.phoneView.setText(phone + "(" + name + ")");

            if (!StringUtils3.isEmpty(bean.housingName)) {
                holder.nameView.setVisibility(View.VISIBLE);
                holder.nameView.setText(bean.housingName);
            } else {
                holder.nameView.setVisibility(View.GONE);
            }

            // addTime is read as whole seconds and multiplied by 1000 to get the milliseconds Date
            // expects, e.g. "1500000000" becomes 1500000000000 ms, then printed as year-month-day
            // in the device locale.
            if (!StringUtils3.isEmpty(bean.addTime)) {
                try {
                    holder.timeView.setVisibility(View.VISIBLE);

                    Date date = new Date(Long.parseLong(bean.addTime) * 1000);
                    SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

                    String text = sDateFormat.format(date);
                    holder.timeView.setText(text);
                } catch (NumberFormatException e) {
                    holder.timeView.setVisibility(View.GONE);
                }

            } else {
                holder.timeView.setVisibility(View.GONE);
            }
        }

        return view;
    }

    /**
     * A plain holder for the four row views, filled again on every getView call and never stored
     * as the row's tag.
     */
    class AppointViewHolder {
        private CircleImageView avatarView;
        private TextView phoneView, nameView,timeView;
    }
}
