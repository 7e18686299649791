/*
 * Binds each memorial book entry to a row with an avatar, a cover photo, a nickname and a housing
 * name, loading both images through GlideUtils with ImageLoadOptions. The row layout comes from
 * getItemLayout, and bindItemView fills the views found through the ListViewHolder.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylerio.api.bean.common.MemorialBookBean;
import com.cylerio.hz.R;

import java.util.List;

public class MemorialBookAdapter extends HolderListAdapter<MemorialBookBean.ListBean> {

    public MemorialBookAdapter(Context context, List<MemorialBookBean.ListBean> items) {
        super(context, items);
    }

    @Override
    public int getItemLayout(int position) {
        return R.layout.adapter_memorialbook_item;
    }

    @Override
    public View bindItemView(int position, View convertView, ListViewHolder h, final ViewGroup parent) {
        // The bean may be null, and each step below checks it before reading fields.
        MemorialBookBean.ListBean bean = items.get(position);
        ImageView iv_photo = (ImageView) h.findView(R.id.iv_photo);
        ImageView iv_head = (ImageView) h.findView(R.id.iv_head_img);
        TextView tv_name = (TextView) h.findView(R.id.tv_name);
        TextView tv_project_name = (TextView) h.findView(R.id.tv_project_name);
        if (bean != null && !StringUtils3.isEmpty(bean.avatar)) {
            // A row without an avatar still calls the loader, with an empty address and the same
            // header options, rather than skipping the image view.
            GlideUtils.loadImage(iv_head, context, bean.avatar, ImageLoadOptions.Companion.getHeaderOptions());
        } else {
            GlideUtils.loadImage(iv_head, context, "", ImageLoadOptions.Companion.getHeaderOptions());
        }
        if (bean != null && !StringUtils3.isEmpty(bean.cover)) {
            // Only a present cover uses these custom options with the bg_photo_default
            // placeholder; a missing cover gets the shared photo options.
            GlideUtils.loadImage(iv_photo, context, bean.cover, new ImageLoadOptions.Builder().setPlaceholderResId(R.drawable.bg_photo_default).setCornerRadius(140).setBorderWidth(196).build());
        } else {
            GlideUtils.loadImage(iv_photo, context, "", ImageLoadOptions.Companion.getPhotoOptions());
        }
        // For a null bean, the two text views are not set at all.
        if (bean != null) {
            ViewStyleUtils.bindText(tv_name, bean.nickName);
            ViewStyleUtils.bindText(tv_project_name, bean.housingName);
        }
        return convertView;
    }
}
