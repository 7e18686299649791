/*
 * Binds one grid cell for each image record. The cell's text shows the record's description, and
 * its image view loads the record's construction image through GlideUtils with the photo options.
 * Cells are recycled through a view holder stored in the view's tag.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylerio.api.bean.foreman.ImgInfoChild;
import com.cylerio.hz.R;

public class ConstructionImageAdapter extends ListDataAdapter<ImgInfoChild> {

	private Context localContext;

	public ConstructionImageAdapter(Context context) {
		super(context);
		this.localContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageViewHolder holder;

		// A view is inflated, and its holder stored as the tag, only when the list has none to
		// recycle. A recycled view reuses the holder already in its tag.
		if (convertView == null) {
			convertView = View.inflate(localContext,
					R.layout.item_foreman_living_construciont_child, null);
			holder = new ImageViewHolder();
			holder.image = (ImageView) convertView
					.findViewById(R.id.iv_top_second);
			holder.text = (TextView) convertView
					.findViewById(R.id.tv_second_text);
			convertView.setTag(holder);
		} else {
			holder = (ImageViewHolder) convertView.getTag();
		}

		ImgInfoChild imgInfoChild = getItem(position);
		if (imgInfoChild != null) {
			// Both the text and the image are written even when the record's value is empty. This
			// keeps a recycled cell from showing the previous record's description or picture.
			if (!StringUtils3.isEmpty(imgInfoChild.getDescribe())) {
				holder.text.setText(imgInfoChild.getDescribe());
			}else{
				holder.text.setText("");
			}
			if (!StringUtils3.isEmpty(imgInfoChild.getConstruct_img())) {
                GlideUtils.loadImage(holder.image,context,imgInfoChild.getConstruct_img(),ImageLoadOptions.Companion.getPhotoOptions());
			}else{
                GlideUtils.loadImage(holder.image,context,"",ImageLoadOptions.Companion.getPhotoOptions());
			}
		}
		return convertView;
	}

	class ImageViewHolder {
		private ImageView image;
		private TextView text;
	}

}
