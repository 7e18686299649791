/*
 * Feeds a ListView from a list of BibleBean rows of two kinds, chosen by each bean's item_type.
 * Type 0 rows show a header with a horizontally scrolling strip of sort tiles, driven by a nested
 * BibleSortAdapter. Type 1 rows show an article card with a picture, a title whose search match is
 * coloured, and a view count. Clicks on sort tiles and cards go to the listeners set through
 * setOnSortClickListener and setOnItemClickListener; each listener receives a fresh View whose tag
 * holds the clicked bean. addBibles, replaceBibles and refreshData change the backing list in
 * place, and each ends with notifyDataSetChanged.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.api.bean.hzfriend.BibleBean;
import com.cylerio.common.widget.linearlistview.LinearListView;
import com.cylerio.hz.R;

import java.util.ArrayList;
import java.util.List;

public class BibleAdapter extends BaseAdapter {

	/**
	 * Screen width in pixels and display density are read once in the constructor and used later
	 * to size card pictures.
	 */
	private int screenWidth;
	private float density;

	private List<BibleBean> bibles;
	private Context context;
	/**
	 * 0 inflates the normal header layout and any other value inflates the search layout; no
	 * method in this class changes it from 0.
	 */
	private int viewMode = 0;
	private AdapterView.OnItemClickListener itemClickListener;
	/**
	 * Outline colours are indexed by the bean's type_tag minus one; a tag outside the range falls
	 * back to index 0.
	 */
	private String[] tagColors = { "#00c7a0", "#ff6670", "#ffa100" };
	private LinearListView.OnItemClickListener sortClickListener;
	/**
	 * getView reads this for each header row, so a change shows only when that row is next bound,
	 * for example after notifyDataSetChanged.
	 */
	private boolean redPacketShowing;

	@Override
	public Object getItem(int position) {
		return getBible(position);
	}

	/**
	 * A null list becomes a new empty list so getCount and the add and replace methods never see
	 * null. A non-null list is kept as the same object, so later add and replace calls also change
	 * the caller's list.
	 */
	public BibleAdapter(List<BibleBean> bibles, Context context) {
		if (bibles == null) {
			bibles = new ArrayList<BibleBean>();
			this.bibles = bibles;
		}
		this.bibles = bibles;
		this.context = context;
		screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		density = context.getResources().getDisplayMetrics().density;
	}

	@Override
	public int getCount() {
		return bibles.size();
	}

	public BibleBean getBible(int position) {
		return bibles.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Matches the two item_type values, 0 and 1, that getView inflates. getItemViewType
		// returns item_type unchanged, and BaseAdapter needs view types in the range 0 to
		// getViewTypeCount() - 1.
		return 2;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		// For any item_type other than 0 or 1, the default branch returns the given view
		// unchanged.
		final BibleBean bean = getBible(position);
		ListViewHolder holder = null;

		switch (bean.getItem_type()) {
		case 0: // bible head view
			// A recycled view carries its ListViewHolder in its tag. ListView only hands back a
			// view of the same view type, so the cast gets the holder built for this layout.
			if (view == null) {
				view = LayoutInflater.from(context).inflate(
						viewMode == 0 ? R.layout.adapter_bible_head : R.layout.adapter_bible_list_search,
						viewGroup, false);
				holder = new ListViewHolder(view);
				view.setTag(holder);
			} else {
				holder = (ListViewHolder) view.getTag();
			}

			ImageView redPacketStrip = (ImageView) holder.findViewById(R.id.iv_bane);
			if (redPacketStrip != null) {
				// The strip is 18.6% of the screen width tall, as the list's empty view expects.
				redPacketStrip.getLayoutParams().height = (int) (0.186 * screenWidth);
				redPacketStrip.setVisibility(redPacketShowing ? View.VISIBLE : View.GONE);
			}
			final LinearListView sortListView = (LinearListView) holder
					.findViewById(R.id.linear_list_view);
			final HorizontalScrollView scrollView = (HorizontalScrollView) holder
					.findViewById(R.id.sc_content);
			// A new sort adapter is built on every bind. The header position is passed so it can
			// preselect a tile when no sort bean is already selected.
			final BibleSortAdapter sortAdapter = new BibleSortAdapter(context,
					bean.getSortList(), bean.getHeadPosition());
			sortAdapter.setOnItemClickListener(new LinearListView.OnItemClickListener() {

				@Override
				public void onItemClick(LinearListView parent, View view,
						int position, long id) {
					// The listener gets a throwaway View whose tag holds the sort bean at that
					// position, not the tapped tile, so listeners must read the tag.
					if (sortClickListener != null) {
						View v = new View(context);
						v.setTag(sortAdapter.getItem(position));
						sortClickListener.onItemClick(parent, v, position,
								id);
					}
					// Runs whether or not a listener is set, and moves the tapped tile's centre
					// towards the screen's centre.
					scrollToCenter(view, scrollView);
				}
			});
			sortListView.setAdapter(sortAdapter);

			if (bean.getHeadPosition() > 0) {
				int count = sortListView.getChildCount();

				int headposition = bean.getHeadPosition();
			}
			break;
		case 1: // bible list view
			if (view == null) {
				view = LayoutInflater.from(context).inflate(
						R.layout.include_home_recommend_article, viewGroup,
						false);
				holder = new ListViewHolder(view);
				view.setTag(holder);
			} else {
				holder = (ListViewHolder) view.getTag();
			}

			final TextView titleView = (TextView) holder
					.findViewById(R.id.tv_card_view_title);
			final ImageView logoIV = (ImageView) holder
					.findViewById(R.id.iv_card_view_logo);
			final TextView countView = (TextView) holder
					.findViewById(R.id.tv_to_user_view);

			// Card picture width is half the screen minus 30dp, and its height is 3/4 of that
			// width. For example, 1080px at density 3 gives 540 - 90 = 450 wide and 337 tall.
			RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) logoIV
					.getLayoutParams();
			params1.width = (int) (screenWidth / 2 - density * 30);
			params1.height = (int) (params1.width * 3.0f / 4.0f);
			logoIV.setLayoutParams(params1);

			if (!StringUtils3.isEmpty(bean.getImg())) {
				GlideUtils.loadImage(logoIV,context, bean.getImg(), new ImageLoadOptions.Builder()
						.setPlaceholderResId(R.drawable.bg_photo_default)
						.setCornerRadius(params1.width)
						.setBorderWidth(params1.height)
						.build());
			} else {
				// With no image URL, the view is cleared through GlideUtils before the placeholder
				// is set, so the recycled card shows the placeholder instead of an earlier bean's
				// image.
				GlideUtils.clearView(logoIV, logoIV);
				logoIV.setImageResource(R.drawable.bg_photo_default);
			}
			//替换标题中关键字颜色
			if (StringUtils3.isEmpty(bean.getSearch_content()) ||
					StringUtils3.isEmpty(bean.getTitle())) {
				ViewStyleUtils.bindText(titleView, bean.getTitle());
			} else {
				// The match ignores case because both strings are upper-cased, and only the first
				// occurrence is coloured. For example, the title "Kitchen tips" with search "TIPS"
				// gives start 8 and end 12.
				SpannableString ss = new SpannableString(bean.getTitle());
				int start = bean.getTitle().toUpperCase()
						.indexOf(bean.getSearch_content().toUpperCase());
				int end = start + bean.getSearch_content().length();
				// end is clamped to the title length so setSpan always gets a range inside the
				// string.
				end = end>bean.getTitle().length()?bean.getTitle().length():end;

				// With no match, the title is shown uncoloured as a plain span string.
				if (start < 0) {
					ViewStyleUtils.bindText(titleView, ss);
				} else {
					ss.setSpan(new ForegroundColorSpan(holder.getItemView().getResources()
									.getColor(R.color.color_ff4646)),start,end,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					ViewStyleUtils.bindText(titleView, ss);
				}
			}
			// type_tag is parsed as a 1-based index that defaults to 1. After the decrement,
			// values outside 0..2 fall back to 0: "3" gives index 2, while "0" or "7" give index
			// 0.
			int type = NumberParser.parseInt(bean.getType_tag(), 1);
			type--;
			if (type >= tagColors.length) {
				type = 0;
			}
			if (type < 0) {
				type = 0;
			}
			int outColor = Color.parseColor(tagColors[type]);
			GradientDrawable tagBg = new GradientDrawable();
			tagBg.setStroke(1, outColor);
			tagBg.setCornerRadius(1 * density);

			ViewStyleUtils.bindText(countView, bean.getL_num() + "  浏览");
			// The listener is replaced on every bind so it captures this row's bean and position,
			// not those of the view's earlier row.
			holder.getItemView().setOnClickListener(new View.OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					// The count goes up only when a listener is set. The bean's l_num is
					// incremented by one and redrawn at once, without a dataset notify, so "12"
					// becomes "13".
					if (itemClickListener != null) {
						View view = new View(context);
						view.setTag(bean);
						itemClickListener.onItemClick(null, view, position, 0);
						bean.setL_num(CommonUtils.parseIntPlus(bean.getL_num(), 1) + "");
						ViewStyleUtils.bindText(countView, bean.getL_num() + "  浏览");
					}
				}
			});

			// Only the last row hides its bottom divider (INVISIBLE keeps its space). Both
			// branches are needed because a recycled view may come from the last row.
			if (position == getCount() - 1) {
				holder.findViewById(R.id.view_divider_bottom).setVisibility(
						View.INVISIBLE);
			} else {
				holder.findViewById(R.id.view_divider_bottom).setVisibility(
						View.VISIBLE);
			}
			break;
		default:
			break;
		}
		return view;
	}

	/**
	 * Finds the distance between the view's centre, in window coordinates, and half the screen
	 * width, then smooth-scrolls by it: forward when the centre is right of the middle, back
	 * otherwise. For example, with a 1080px screen and an item at x=800 that is 200 wide, the
	 * centre is 900, the distance is 360, and the scroll is +360.
	 */
	public void scrollToCenter(View view, final HorizontalScrollView sv) {

		if (view == null) {
			return;
		}
		// The screen width stands in for the window width, so this centres correctly only when the
		// window spans the screen.
		float mWidth = context.getResources().getDisplayMetrics().widthPixels;// 手机屏幕的宽度
		int[] location = new int[2];
		view.getLocationInWindow(location);// location[0]:控件的最左端距离屏幕左侧的距离
		int itemX = location[0];
		float sWidth = (float) (mWidth * 0.5);// 手机窗口的一半相当于屏幕中心点坐标
		int leftWidth = Math.abs((int) (itemX - sWidth) + (int) (view.getMeasuredWidth() * 0.5));// 中心点坐标-屏幕中心点坐标
		if (itemX + view.getMeasuredWidth() * 0.5 > sWidth) {
			sv.smoothScrollBy(leftWidth, 0);// 向左移动（正数）
		} else {
			sv.smoothScrollBy(-leftWidth, 0);// 向右移动（负数）
		}
	}

	@Override
	public int getItemViewType(int position) {
		// Any value returned here must fit the range that getViewTypeCount allows.
		return getBible(position).getItem_type();
	}

	public void addBibles(List<BibleBean> bibles) {
		// Appends to the backing list; passing null throws NullPointerException from addAll.
		this.bibles.addAll(bibles);
		notifyDataSetChanged();
	}

	public void replaceBibles(List<BibleBean> bibles) {
		// If the argument is the backing list itself, clear empties it first, so nothing is added
		// back and the adapter ends up empty.
		this.bibles.clear();
		this.bibles.addAll(bibles);
		notifyDataSetChanged();
	}

	public void setOnItemClickListener(
			AdapterView.OnItemClickListener onItemClickListener) {
		this.itemClickListener = onItemClickListener;
	}

	public void setOnSortClickListener(LinearListView.OnItemClickListener onSortClickListener) {
		this.sortClickListener = onSortClickListener;
	}

	/**
	 * Replaces the article rows and keeps the sort header rows (item_type 0) at the top.
	 */
	public void refreshData(List<BibleBean> data) {
		// Header rows keep their order and are followed by the new data. For example, [H, a, b]
		// refreshed with [c] becomes [H, c].
		List<BibleBean> rows = new ArrayList<BibleBean>();
		for (BibleBean bean : this.bibles) {
			if (bean.getItem_type() == 0) {
				rows.add(bean);
			}
		}
		rows.addAll(data);
		replaceBibles(rows);
	}

	/**
	 * Shows the red packet strip above the sort header.
	 */
	public void setRedPacketShowing(boolean redPacketShowing) {
		// Only stores the flag; the strip changes when the header row is next bound.
		this.redPacketShowing = redPacketShowing;
	}

}
