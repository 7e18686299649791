/*
 * Binds owner-circle posts to an inflated row layout, loading the avatar, and the cover image when
 * there is one, through Universal Image Loader. The adapter keeps its own copy of the
 * constructor's list. It only grows through addData, which appends a page. No method removes or
 * replaces rows.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylerio.api.bean.hzfriend.OwnerCircleListBean;
import com.cylerio.hz.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of an owner-circle tag list: author, time, title, text and the cover image when there is one.
 */
public class OwnerCircleListAdapter extends BaseAdapter {

    /**
     * Row actions the screen handles; the screen has none yet.
     */
    public interface Callback {
    }

    private final List<OwnerCircleListBean> data;
    private final Context context;
    private final int type;
    private Callback callback;

    public OwnerCircleListAdapter(List<OwnerCircleListBean> data, Context context, int type) {
        // The list is copied, so later changes to the caller's list do not show here. A null list
        // throws NullPointerException.
        this.data = new ArrayList<>(data);
        this.context = context;
        this.type = type;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void addData(List<OwnerCircleListBean> list) {
        // New posts go after the existing rows, in the order given. A null list throws.
        data.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public OwnerCircleListBean getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // There is no view holder, so every bind looks up each view by id on the recycled row.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_owner_circle_list_item, parent, false);
        }
        OwnerCircleListBean item = data.get(position);
        ImageLoader.getInstance().displayImage(item.getAvatar(), (ImageView) convertView.findViewById(R.id.iv_owner_circle_avatar), ImageOptions.AVATAR);
        ((TextView) convertView.findViewById(R.id.tv_owner_circle_nick)).setText(item.getNick_name());
        ((TextView) convertView.findViewById(R.id.tv_owner_circle_time)).setText(item.getCard_add_time());
        ((TextView) convertView.findViewById(R.id.tv_owner_circle_title)).setText(item.getTitle());
        ((TextView) convertView.findViewById(R.id.tv_owner_circle_content)).setText(item.getContent());
        ImageView img = (ImageView) convertView.findViewById(R.id.iv_owner_circle_img);
        // Visibility is set in both branches because a recycled row keeps the state of its
        // previous post. Without VISIBLE here, a post bound after one with no image would stay
        // hidden.
        if (StringUtils3.isEmpty(item.getShow_img())) {
            img.setVisibility(View.GONE);
        } else {
            img.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(item.getShow_img(), img, ImageOptions.DEFAULT);
        }
        return convertView;
    }
}
