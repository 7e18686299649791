/*
 * Renders check items as a vertical timeline, each row with a name, a description, an example
 * image and a real scene image, plus a result icon. Clicks on either image do not act locally. The
 * shared listener sends a Message to the supplied Handler, with what 1 for the example image or 0
 * for the real image, and arg1 set to the row position. The row position travels in the image
 * views' tags, which getView rewrites on every bind. The result icon also depends on the static
 * NewCheckInfoActivity.isHistory flag.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.api.bean.order.check.Img;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ui.activity.nsupervision.NewCheckInfoActivity;

/**
 * Desc: 检查详情Adapter
 */
public class CheckInfoAdapter extends ListDataAdapter<Img> {

    /**
     * Receives the click messages built in clickListener, so it must be non-null by the time an
     * image is tapped.
     */
    private Handler handler;

    /**
     * Context passed to image loading.
     */
    private Context context11;

    public CheckInfoAdapter(Context context, Handler handler) {
        super(context);
        this.handler = handler;
        this.context11 = context;
    }
    /**
     * Holder of the row most recently bound. getView assigns it before each use, so it carries no
     * state between calls.
     */
    private CheckViewHolder holder;

    public View getView(int position, View convertView, ViewGroup parent) {
        Logger.logDebug("getView position = " + position);
        Img checkItem = getItem(position);
        if (convertView == null) {
            holder = new CheckViewHolder();
            convertView = inflater.inflate(R.layout.adapter_check_info, parent, false);
            holder.lineTop = convertView.findViewById(R.id.v_line1);
            holder.lineBottom = convertView.findViewById(R.id.v_line2);
            holder.nodeView = (TextView) convertView.findViewById(R.id.tv_node);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_item_name);
            holder.descView = (TextView) convertView.findViewById(R.id.tv_item_desc);
            holder.exampleImage = (ImageView) convertView.findViewById(R.id.iv_example);
            holder.exampleText = (TextView) convertView.findViewById(R.id.tv_example);
            holder.realImage = (ImageView) convertView.findViewById(R.id.iv_real);
            holder.realText = (TextView) convertView.findViewById(R.id.tv_real);
            holder.realOkImage = (ImageView) convertView.findViewById(R.id.iv_real_ok);
            // The one shared listener is attached once per inflated row. The row it reports comes
            // from the tag set in each bind.
            holder.realImage.setOnClickListener(clickListener);
            holder.exampleImage.setOnClickListener(clickListener);
            convertView.setTag(holder);
        } else {
            holder = (CheckViewHolder) convertView.getTag();
        }

        // Connector lines: the top one is hidden on the first row and the bottom one on the last
        // row, for example rows 0 and 4 in a 5-item list. INVISIBLE keeps their space.
        if (position == 0) {
            holder.lineTop.setVisibility(View.INVISIBLE);
        } else {
            holder.lineTop.setVisibility(View.VISIBLE);
        }

        if (position == getItems().size() - 1) {
            holder.lineBottom.setVisibility(View.INVISIBLE);
        } else {
            holder.lineBottom.setVisibility(View.VISIBLE);
        }

        // Rewritten on every bind so a recycled view reports its current position, not the one it
        // was created for.
        holder.realImage.setTag(position);
        holder.exampleImage.setTag(position);

        holder.nameView.setText(checkItem.getName());
        holder.descView.setText(checkItem.getDescription());

        GlideUtils.loadImage(holder.exampleImage, context11, checkItem.getImg_path(),
                ImageLoadOptions.Companion.getPhotoOptions());

        GlideUtils.loadImage(holder.realImage, context11, checkItem.getScene_path(),
                ImageLoadOptions.Companion.getPhotoOptions());

        // In history mode every row gets icon_check_no_ok. Otherwise only self_check "2" does, and
        // empty or any other value gets icon_check_ok.
        if (NewCheckInfoActivity.isHistory || (!StringUtils3.isEmpty(checkItem.getSelf_check())
                && checkItem.getSelf_check().equals("2"))) {
            holder.realOkImage.setImageResource(R.drawable.icon_check_no_ok);
        } else {
            holder.realOkImage.setImageResource(R.drawable.icon_check_ok);
        }
        return convertView;
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            // Views with no tag send nothing.
            if (v.getTag() != null) {
                int index = (Integer) v.getTag();
                // For example, tapping the real image on row 4 sends what 0, arg1 4. Tapping the
                // example image sends what 1.
                int type = v.getId() == R.id.iv_example ? 1 : 0;
                Message msg = handler.obtainMessage();
                msg.what = type;
                msg.arg1 = index;
                handler.sendMessage(msg);
            }
        }
    };

    static class CheckViewHolder {

        private View lineTop;// 顶部连线
        private View lineBottom;// 底部连线
        private TextView nodeView;// 节点
        private TextView nameView;// 节点名称
        private TextView descView;// 描述
        private ImageView exampleImage;// 示例图片
        private TextView exampleText;
        private ImageView realImage;// 实景图片
        private TextView realText;
        private ImageView realOkImage;// 自检结果图标
    }
}
