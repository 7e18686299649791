/*
 * Fills the header's horizontal sort strip. Each BibleSortListBean becomes a quarter-screen-wide
 * tile showing its logo, and a selected bean also shows a marker below its tile. The selection
 * lives in the beans' own select flags, so it survives rebuilding the adapter from the same list.
 * The constructor falls back to the given position only when no bean is selected. Tapping a tile
 * moves the selection, calls the listener set through setOnItemClickListener, and redraws the
 * strip.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.api.bean.hzfriend.BibleSortListBean;
import com.cylerio.common.widget.linearlistview.LinearListView;
import com.cylerio.hz.R;

import java.util.List;

public class BibleSortAdapter extends HolderListAdapter<BibleSortListBean> {

	private LinearListView.OnItemClickListener itemClickListener;
	private int itemWidth = 0;

	public BibleSortAdapter(Context context, List<BibleSortListBean> list,
			int position) {
		super(context, list);
		// Each tile is a quarter of the screen wide. For example, 1080px gives 270 wide and 270 *
		// 140 / 180 = 210 tall.
		itemWidth = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.25);
		if (list != null && list.size() > 0) {
			boolean isEmpty = true;
			for (BibleSortListBean bean : list) {
				if (bean.isSelect()) {
					isEmpty = false;
					break;
				}
			}
			if (isEmpty) {// 如果没有选中项，选中传入的位置
				// getCount counts the list passed to super. A position not below the count falls
				// back to the first tile.
				position = position < getCount() ? position : 0;// 外部传入的位置，不能超过size，否则默认第一项
				selectItem(position);
			}
		}
	}

	@Override
	public int getItemLayout(int position) {
		return R.layout.adapter_bible_head_item;
	}

	@Override
	public View bindItemView(final int position, final View convertView,
			ListViewHolder holder, ViewGroup parent) {

		final ImageView logo = (ImageView) holder
				.findViewById(R.id.fl_decorate_before_img);
		ImageView iv_bible_bottom = (ImageView) holder
				.findViewById(R.id.iv_bible_bottom);

		final ViewGroup ll = (ViewGroup) holder.findViewById(R.id.ll);

		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) logo
				.getLayoutParams();
		params.width = itemWidth;
		params.height = itemWidth * 140 / 180;
		// The last tile gets a 15dp right margin so the strip ends with a gap. Other tiles reset
		// the margin to 0 because views are reused.
		if (position == getCount() - 1) {
			params.rightMargin = (int) (15 * context.getResources()
					.getDisplayMetrics().density);
		} else {
			params.rightMargin = 0;
		}
		logo.setLayoutParams(params);

		GlideUtils.loadImage(logo,logo, this.items.get(position)
				.getLogo(),new ImageLoadOptions.Builder()
						.setPlaceholderResId(R.drawable.bg_photo_default)
						.setCornerRadius(180)
						.setBorderWidth(140)
						.build());
		// The marker follows the bean's flag, so after a tap only the newly selected tile shows it
		// once the strip redraws.
		if (this.items.get(position).isSelect()) {
			iv_bible_bottom.setVisibility(View.VISIBLE);
		} else {
			iv_bible_bottom.setVisibility(View.GONE);
		}

		logo.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);

				// The selection changes before the listener runs, so the listener sees the updated
				// flags; the notify afterwards redraws the markers.
				selectItem(position);
				if (itemClickListener != null) {
					itemClickListener.onItemClick(null, convertView, position,
							getItemId(position));
				}
				notifyDataSetChanged();
			}
		});

		return convertView;
	}

	private void selectItem(int position) {
		// Every flag is cleared before the one at position is set, leaving exactly one tile
		// selected. position must be a valid index.
		for (int i = 0; i < getCount(); i++) {
			BibleSortListBean bean = items.get(i);
			if (bean.isSelect()) {
				bean.setSelect(false);
			}
		}
		items.get(position).setSelect(true);
	}

	public void setOnItemClickListener(LinearListView.OnItemClickListener onItemClickListener) {
		this.itemClickListener = onItemClickListener;
	}

}
