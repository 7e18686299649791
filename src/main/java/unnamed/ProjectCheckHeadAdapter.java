/*
 * Renders a horizontal chain of steps. Each StepItem shows an avatar, a title, a status in its own
 * color and a time. Every cell is sized to a third of the screen width. The left connector is
 * hidden on the first cell and the right connector on the last, so the chain starts and ends at
 * the outer steps.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;

public class ProjectCheckHeadAdapter extends ListDataAdapter<ProjectCheckHeadAdapter.StepItem>{

    public ProjectCheckHeadAdapter(Context context){
        super(context);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.project_check_head_item, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // The width is recomputed on every bind. At 1080px each cell is 360px wide, so three cells
        // fill the screen.
        int screenWidth = DisplayUtils.getScreenWidth(context);
        ViewGroup.LayoutParams lp = holder.root.getLayoutParams();
        lp.width = screenWidth / 3 ;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        holder.root.setLayoutParams(lp);
        // With a single item, both connectors are hidden, since position 0 is also the last.
        if (position == 0) {
            holder.lineLeft.setVisibility(View.INVISIBLE);
        } else {
            holder.lineLeft.setVisibility(View.VISIBLE);
        }

        if (position == getCount() - 1) {
            holder.lineRight.setVisibility(View.INVISIBLE);
        } else {
            holder.lineRight.setVisibility(View.VISIBLE);
        }

        // A null item keeps the size and connector settings but leaves the texts and avatar
        // unchanged.
        StepItem item = getItem(position);
        if (item != null) {
            ZxsqApplication application = ZxsqApplication.getInstance();
            // A 110dp corner radius, converted through the application context, rounds the avatar.
            int cornerWidth = DisplayUtils.dipToPx(application.getApplication(), 110.0F);
            GlideUtils.loadImage(holder.headImg, context, item.imageUrl,
                    new ImageLoadOptions.Builder()
                            .setPlaceholderResId(R.drawable.ic_default_header)
                            .setCornerRadius(cornerWidth)
                            .build());

            holder.name.setText(StringUtils3.defaultIfEmpty(item.title, ""));
            holder.status.setText(StringUtils3.defaultIfEmpty(item.status, ""));
            // item.color must be a string Color.parseColor accepts, such as "#RRGGBB". Otherwise
            // it throws IllegalArgumentException.
            holder.status.setTextColor(Color.parseColor(item.color));
            holder.time.setText(StringUtils3.defaultIfEmpty(item.time, ""));
        }
        return view;
    }

    class ViewHolder {
        public View root;
        public TextView status;
        public TextView name;
        public ImageView headImg;
        public TextView time;
        public View lineRight;
        public View lineLeft;

        public ViewHolder(View view) {
            this.root = view.findViewById(R.id.root_layout);
            this.status = (TextView) view.findViewById(R.id.status);
            this.name = (TextView) view.findViewById(R.id.name);
            this.time = (TextView) view.findViewById(cn.jzvd.R.id.time);
            this.headImg = (ImageView) view.findViewById(R.id.head_img);
            this.lineLeft = view.findViewById(R.id.line_left);
            this.lineRight = view.findViewById(R.id.line_right);
        }
    }

    /**
     * Plain data for one step. Note that the constructor takes time before status.
     */
    public static class StepItem{
        public String imageUrl;
        public String title;
        public String time;
        public String status;
        public String color;
        public StepItem(String imageUrl, String title, String time, String status, String color){
            this.imageUrl = imageUrl;
            this.title = title;
            this.time = time;
            this.status = status;
            this.color = color;
        }
    }
}
