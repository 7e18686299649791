/*
 * Lists ProjectCheckMaterial entries with name, brand, quantity, spec and a thumbnail. The adapter
 * itself is the click listener for every thumbnail, and the row position is stored as the image's
 * tag. onClick builds a list of only the materials that have an image. It turns the tapped row
 * position into an index within that list and passes both to the listener set through setListener.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.api.bean.order.ProjectCheckMaterial;
import com.cylerio.hz.R;
import com.cylerio.zxsq.http.bean.img.ImageOneBrowseInfo;

import java.util.ArrayList;

public class MaterialAdapter extends ListDataAdapter<ProjectCheckMaterial> implements View.OnClickListener {
    /**
     * Null until setListener is called. Clicks still build the list but deliver it to no one.
     */
    private OnImageClickListener listener;

    public MaterialAdapter(Context context) {
        super(context);
    }

    public void setListener(OnImageClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.project_check_material_item, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        ProjectCheckMaterial item = getItem(position);
        if (item != null) {
            holder.name.setText(StringUtils3.defaultIfEmpty(item.getName(), ""));
            holder.brand.setText(String.format("品牌：%s", StringUtils3.defaultIfEmpty(item.getBrand(), "")));
            // An empty quantity shows "0", while other empty fields show blank.
            holder.count.setText(String.format("数量：%s", StringUtils3.defaultIfEmpty(item.getNum(), "0")));
            holder.spec.setText(String.format("规格：%s", StringUtils3.defaultIfEmpty(item.getSpec(), "")));

            // The load runs before the visibility check. A missing image makes the view INVISIBLE,
            // which keeps its space in the row.
            GlideUtils.loadImage(holder.image, holder.image, item.getImg(), ImageLoadOptions.Companion.getPhotoOptions());
            if (StringUtils3.isEmpty(item.getImg())) {
                holder.image.setVisibility(View.INVISIBLE);
            } else {
                holder.image.setVisibility(View.VISIBLE);
            }

            // The row position is read back in onClick to find the tapped material.
            holder.image.setTag(position);
            holder.image.setOnClickListener(this);
        }

        return view;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to the GrowingIO SDK before handling it.
        VdsAgent.onClick(this, v);
        int index = (int) v.getTag();
        ArrayList<ImageOneBrowseInfo> list = new ArrayList<>();
        int count = 0;
        int clickIndex = 0;

        // Example: rows [A with image, B without, C with image] and a tap on row 2 (C) give list
        // [A, C] and clickIndex 1. Each entry gets size 2 and positions 0 and 1.
        for (ProjectCheckMaterial material : getItems()) {
            if (!StringUtils3.isEmpty(material.getImg())) {
                ImageOneBrowseInfo img = new ImageOneBrowseInfo();
                img.setImageUrl(material.getImg());
                img.setTitle(material.getName());
                // countImages rescans all items and returns the same total as the final list size.
                img.setSize(countImages());
                img.setPosition(count);
                // indexOf uses equals, so if two materials are equal the first one's row wins. If
                // no row matches, clickIndex stays 0.
                if (index == getItems().indexOf(material)) {
                    clickIndex = count;
                }
                count++;
                list.add(img);
            }
        }
        if (listener != null) {
            listener.onImageClick(list, clickIndex);
        }
    }

    private int countImages() {
        int count = 0;
        for (ProjectCheckMaterial material : getItems()) {
            if (!StringUtils3.isEmpty(material.getImg())) {
                count += 1;
            }
        }
        return count;
    }

    public interface OnImageClickListener {
        void onImageClick(ArrayList<ImageOneBrowseInfo> list, int index);
    }

    class ViewHolder {
        public ImageView image;
        public TextView name;
        public TextView brand;
        public TextView count;
        public TextView spec;

        public ViewHolder(View view) {
            name = (TextView) view.findViewById(R.id.name);
            brand = (TextView) view.findViewById(R.id.brand);
            count = (TextView) view.findViewById(R.id.count);
            spec = (TextView) view.findViewById(R.id.spec);
            // The image id comes from the cn.jzvd library's R class, not the app's R.
            image = (ImageView) view.findViewById(cn.jzvd.R.id.image);
        }
    }
}
