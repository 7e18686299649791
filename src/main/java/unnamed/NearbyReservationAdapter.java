/*
 * Fills rows listing nearby people who made reservations, each with an avatar, a
 * mobile-and-nickname line, an optional house name and a date. getView ignores convertView: on
 * every call it inflates a new row and resolves its four views, so no holder is stored in a tag. A
 * missing avatar, mobile or nickname is replaced by an empty string before binding.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylerio.api.bean.company.CompanyDetailResult;
import com.cylerio.hz.R;
import com.cylerio.zxsq.widget.CircleImageView;

/**
 * 周边预约者列表
 */
public class NearbyReservationAdapter extends ListDataAdapter<CompanyDetailResult.NearbyReservationBean> {

    /**
     * The constructor's context, kept in its own field and used to inflate rows, while image
     * loading uses context.
     */
    private Context context2;

    public NearbyReservationAdapter(Context context) {
        super(context);
        this.context2 = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NearbyReservationHolder mHolder = new NearbyReservationHolder();
        convertView = View.inflate(context2, R.layout.adapter_company_neighbor_appoint_item, null);
        mHolder.avatarView = (CircleImageView) convertView.findViewById(R.id.civ_head);
        mHolder.phoneView = (TextView) convertView.findViewById(R.id.tv_solution_comment_phone);
        mHolder.houseView = (TextView) convertView.findViewById(R.id.customName);
        mHolder.timeView = (TextView) convertView.findViewById(R.id.tv_appoint_time);

        CompanyDetailResult.NearbyReservationBean item = getItem(position);
        if (item != null) {
            String avatarUrl = item.getAvatar();
            if (StringUtils3.isEmpty(avatarUrl)) {
                avatarUrl = "";
            }
            ImageLoadOptions options = new ImageLoadOptions.Builder()
                    .setPlaceholderResId(R.drawable.ic_default_header)
                    .build();
            GlideUtils.loadImage(mHolder.avatarView, context, avatarUrl, options);

            String mobile = item.getMobile();
            String nickname = item.getNickName();

            if (StringUtils3.isEmpty(mobile)) {
                mobile = "";
            }

            if (StringUtils3.isEmpty(nickname)) {
                nickname = "";
            }

            // Example: an empty mobile and nickname "Amy" give "(Amy)"; if both are empty the line
            // reads "()".
            mHolder.phoneView.setText(mobile + "("+ nickname +")");

            if (!StringUtils3.isEmpty(item.getHouseName())) {
                mHolder.houseView.setVisibility(View.VISIBLE);
                mHolder.houseView.setText(item.getHouseName());
            } else {
                mHolder.houseView.setVisibility(View.GONE);
            }

            // An empty time hides the view. Only a NumberFormatException raised while reading or
            // formatting the time is caught, and it hides the view instead of propagating.
            try {
                if (!StringUtils3.isEmpty(item.getTime())) {
                    mHolder.timeView.setVisibility(View.VISIBLE);
                    String time = DateUtil.formatTimestamp(item.getTime(), "yyyy-MM-dd");
                    mHolder.timeView.setText(time);
                } else {
                    mHolder.timeView.setVisibility(View.GONE);
                }
            } catch (NumberFormatException e) {
                mHolder.timeView.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    /**
     * Plain field bag filled inline in getView; it is never stored, so each call builds a new one.
     */
    class NearbyReservationHolder {
        private CircleImageView avatarView;
        private TextView phoneView;
        private TextView houseView;
        private TextView timeView;
    }

}
