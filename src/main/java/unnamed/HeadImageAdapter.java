/*
 * Binds each string item as an image URL into the head-image view of an item_head row, loading it
 * through GlideUtils with a default header placeholder and a corner radius and border width of
 * 200.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cylerio.hz.R;

import java.util.List;

public class HeadImageAdapter extends HolderListAdapter<String> {

	public HeadImageAdapter(Context context, List<String> items) {
		super(context, items);
	}

	@Override
	public View bindItemView(int position, View convertView,
			final ListViewHolder holder, ViewGroup parent) {
		ImageView imageView = (ImageView) holder.findView(R.id.iv_head_image);
		GlideUtils.loadImage(imageView, context, getItem(position),
				new ImageLoadOptions.Builder()
						.setPlaceholderResId(R.drawable.ic_default_header)
						.setCornerRadius(200).setBorderWidth(200).build());
		return convertView;
	}

	@Override
	public int getItemLayout(int position) {
		// Every position uses the same row layout.
		return R.layout.item_head;
	}

}
