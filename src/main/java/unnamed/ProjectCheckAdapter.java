/*
 * Lists ProjectCheck.Check items with a name, optional amount, optional acceptance standard and a
 * construction image. It uses the same click scheme as MaterialAdapter and reuses its
 * OnImageClickListener. The row position is stored as the tag on the image layout. onClick builds
 * browse entries for only the checks that have an image, and each entry carries the check's
 * standard and name as its description.
 */
package unnamed;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.api.bean.order.ProjectCheck;
import com.cylerio.hz.R;
import com.cylerio.zxsq.http.bean.img.ImageOneBrowseInfo;

import java.util.ArrayList;

public class ProjectCheckAdapter extends ListDataAdapter<ProjectCheck.Check> implements View.OnClickListener {

    private MaterialAdapter.OnImageClickListener listener;

    public ProjectCheckAdapter(Context context) {
        super(context);
    }

    public void setListener(MaterialAdapter.OnImageClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.project_check_content_item, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        ProjectCheck.Check item = getItem(position);
        if (item != null) {
            // Type "1" adds no suffix. Any other type, null included, appends the suffix text to
            // the name.
            String[] name = new String[]{
                    StringUtils3.defaultIfEmpty(item.getName(), ""),
                    "1".equals(item.getType()) ? "" : "  (升级包项目)"};
            SpannableString spannableString = new SpannableString(name[0] + name[1]);
            // The span runs from the end of the name to the end of the text, so it covers only the
            // suffix. With type "1", start equals end and the span is empty.
            ViewStyleUtils.applySpan(spannableString, 14, R.color.color_ff4646, name[0].length(), spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.name.setText(spannableString);

            // An empty amount or "0" hides the price line.
            if (StringUtils3.isEmpty(item.getAmount()) || "0".equals(item.getAmount())) {
                holder.price.setVisibility(View.GONE);
            } else {
                holder.price.setVisibility(View.VISIBLE);
                // The amount is passed through AppUtils.fenToYuanDefault before it is formatted.
                holder.price.setText(String.format("项目金额：¥%s", AppUtils.fenToYuanDefault(item.getAmount())));
            }

            //验收标准
            if (StringUtils3.isEmpty(item.getRemark())) {
                holder.standard.setVisibility(View.GONE);
            } else {
                holder.standard.setVisibility(View.VISIBLE);
                holder.standard.setText(String.format("验收标准：%s", StringUtils3.defaultIfEmpty(item.getRemark(), "")));
            }

            // The image is loaded before the visibility check. An empty URL hides the whole image
            // layout with GONE.
            GlideUtils.loadImage(holder.image, context, item.getCheck_img(), ImageLoadOptions.Companion.getPhotoOptions());
            if (StringUtils3.isEmpty(item.getCheck_img())) {
                holder.imageLayout.setVisibility(View.GONE);
            } else {
                holder.imageLayout.setVisibility(View.VISIBLE);
            }

            // The tag and listener sit on the layout around the image, so the whole area takes the
            // tap.
            holder.imageLayout.setTag(position);
            holder.imageLayout.setOnClickListener(this);
        }

        return view;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int index = (int) v.getTag();
        ArrayList<ImageOneBrowseInfo> list = new ArrayList<>();
        int count = 0;
        int clickIndex = 0;

        for (ProjectCheck.Check check : getItems()) {
            if (!StringUtils3.isEmpty(check.getCheck_img())) {
                ImageOneBrowseInfo img = new ImageOneBrowseInfo();
                // Every entry gets the same fixed title. The check's own name goes into the
                // description title.
                img.setTitle("工长施工图");
                img.setSize(countImages());
                img.setPosition(count);
                img.setImageUrl(check.getCheck_img());
                img.setDescription(String.format("验收标准：%s", StringUtils3.defaultIfEmpty(check.getRemark(), "")));
                img.setDescriptionTitle(check.getName());
                // Same mapping as MaterialAdapter. For rows [X with image, Y without, Z with
                // image], tapping Z gives clickIndex 1 in a two-entry list.
                if (index == getItems().indexOf(check)) {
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

    /**
     * Counts checks with a non-empty image URL, which gives the size stamped on each browse entry.
     */
    public int countImages() {
        int count = 0;
        for (ProjectCheck.Check check : getItems()) {
            if (!StringUtils3.isEmpty(check.getCheck_img())) {
                count += 1;
            }
        }
        return count;
    }

    class ViewHolder {
        public TextView name;
        public TextView price;
        public TextView standard;
        public TextView updateHint;
        public ImageView image;
        public View imageLayout;

        public ViewHolder(View view) {
            this.name = (TextView) view.findViewById(R.id.name);
            this.price = (TextView) view.findViewById(R.id.price);
            this.standard = (TextView) view.findViewById(R.id.standard);
            this.updateHint = (TextView) view.findViewById(R.id.update_hint);
            this.image = (ImageView) view.findViewById(cn.jzvd.R.id.image);
            this.imageLayout = view.findViewById(R.id.image_layout);
        }
    }
}
