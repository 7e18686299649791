/*
 * Builds a grid of function cells from a list of beans, columnCount per row, and lets the last row
 * be collapsed and expanded with an animation. setItems rebuilds every row, records the last bean
 * of the first row and a bean flagged as drag, and wires cell clicks to the listener by list
 * index. While collapsed, the last cell of the first row shows the drag bean's image under a fixed
 * label instead, and setDrag swaps it whenever the collapsed state changes. showTip separately
 * opens a popup below the grid that dims the window and whose panel click reports the last list
 * index.
 */
package com.cylerio.zxsq.widget;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.api.bean.order.FuctionSelectBean;
import com.cylerio.hz.R;
import com.cylerio.zxsq.widget.scrollview.ScrollviewImageStopRoll;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class FunctionSelectView extends TableLayout {

	/**
	 * The same list object the caller passed, not a copy; hideRedBadge writes back into it.
	 */
	private List<FuctionSelectBean> items;
	/**
	 * True while the last row is expanded.
	 */
	private boolean contentShown;
	private int columnCount = 4;
	/**
	 * Set while a toggle animation runs; further toggles are ignored until it ends.
	 */
	private boolean animating;
	private OnItemClickListener itemClickListener;
	private PopupWindow tipPopup;
	private TextView tipText;
	/**
	 * Bean flagged isDrag, the last such one in list order; its image fills the first row's last
	 * cell while collapsed.
	 */
	private FuctionSelectBean dragBean;
	/**
	 * Last bean placed in the first row, restored into that row's last cell on expand.
	 */
	private FuctionSelectBean collapsedBean;
	private ObjectAnimator tipAnim;

	public FunctionSelectView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean isContentShown() {
		return contentShown;
	}

	public void setShow(boolean contentShow) {
		contentShown = contentShow;
	}

	public void setItems(List<FuctionSelectBean> items, boolean contentShow) {
		this.removeAllViews();
		dragBean = null;
		this.items = items == null ? new ArrayList<FuctionSelectBean>() : items;
		// Ceiling of size / columnCount, e.g. 5 items give 2 rows and an empty list gives none.
		int rowCount = Integer.parseInt(new BigDecimal((float) this.items.size()
				/ columnCount).setScale(0, BigDecimal.ROUND_UP).toString());
		int itemCount = this.items.size();
		for (int i = 0; i < rowCount; i++) {
			TableRow tableRow = new TableRow(getContext());
			for (int j = 0; j < columnCount; j++) {
				View view = View.inflate(getContext(),
						R.layout.function_select_item, null);
				// Position in the list, so click callbacks and hideRedBadge use the same index.
				final int index = columnCount * i + j;
				ImageView image = (ImageView) view
						.findViewById(R.id.iv_func_image);
				ImageView ivRedBudget = (ImageView) view
						.findViewById(R.id.iv_red_budget);
				TextView title = (TextView) view
						.findViewById(R.id.tv_func_title);
				// Cells past the end keep their view with its parts hidden and no click handler,
				// so every row still has columnCount equally weighted cells.
				if (index < itemCount) {
					FuctionSelectBean bean = items.get(index);
					image.setImageResource(bean.getImgId());
					title.setText(bean.getName());
					view.setSelected(bean.isDrag());
					if (bean.isDrag()) {
						dragBean = bean;
					}
					ivRedBudget
							.setVisibility(bean.isShowRed() ? View.VISIBLE
									: View.GONE);

					view.setOnClickListener(new OnClickListener() {

						@Override
						@Instrumented
						public void onClick(View view) {
							VdsAgent.onClick(this, view);
							if (itemClickListener != null) {
								itemClickListener.onItemClick(index);
							}
						}
					});
				} else {
					image.setVisibility(View.GONE);
					title.setVisibility(View.GONE);
					ivRedBudget.setVisibility(View.GONE);
				}
				if (i == 0 && index < itemCount) {
					collapsedBean = items.get(index);
				}
				tableRow.addView(view);
				// Width 0 with weight 1 splits the row evenly; the 1 px right margin and the row
				// padding leave thin gaps between cells.
				TableRow.LayoutParams param = new TableRow.LayoutParams(0,
						LayoutParams.WRAP_CONTENT, 1);
				if (j != columnCount - 1) {
					param.rightMargin = 1;
				}
				DisplayMetrics dm = getContext().getResources()
						.getDisplayMetrics();
				// Each cell is as tall as one column of the screen width, e.g. a 1080 px wide
				// screen gives 270 px cells.
				param.height = dm.widthPixels / columnCount;
				param.gravity = Gravity.CENTER;
				view.setLayoutParams(param);
			}
			if (i == 0) {
				tableRow.setPadding(1, 1, 1, 1);
			} else {
				tableRow.setPadding(1, 0, 1, 1);
			}
			addView(tableRow);
		}
		setShow(contentShow);
		// Collapsing at build time hides the last row directly, without animation.
		if (!contentShow && getChildCount() > 0) {
			getChildAt(getChildCount() - 1).setVisibility(View.GONE);
			setDrag(View.GONE);
		}
	}

	public void setItemOnClickListener(OnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	public void toggleLastRow(int itemPosition) {
		// Toggles only for a click outside the first row or while collapsed; with 4 columns,
		// clicking item 2 while expanded does nothing and clicking item 5 collapses.
		if (itemPosition >= columnCount || !contentShown) {
			View view = getChildAt(getChildCount() > 0 ? getChildCount() - 1
					: 0);
			if (view.getVisibility() == View.VISIBLE) {
				animateToggle(view);
			} else {
				animateToggle(view);
			}
		}
	}

	private void animateToggle(final View view) {
		if (animating) {
			return;
		}
		animating = true;
		// The starting visibility is captured before it may change below, so the end handler knows
		// which way the toggle went.
		final int v = view.getVisibility();
		ScaleAnimation scaleAnimation;
		AlphaAnimation alphaAnimation;
		if (view.getVisibility() == View.VISIBLE) {
			// Shrinks the row's height to zero from its top-left corner while fading out; the
			// other branch first makes the row visible so the grow and fade-in can be seen.
			scaleAnimation = new ScaleAnimation(1.0f, 1.0f, 1.0f, 0.0f, 0.0f,
					0.0f);
			alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
		} else {
			view.setVisibility(View.VISIBLE);
			scaleAnimation = new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f, 0.0f,
					0.0f);
			alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
		}
		AnimationSet animationSet = new AnimationSet(true);
		animationSet.addAnimation(scaleAnimation);
		animationSet.addAnimation(alphaAnimation);
		animationSet.setDuration(300);
		// Fill-after holds the final frame until the end handler sets the real visibility.
		animationSet.setFillAfter(true);
		scaleAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (v == View.VISIBLE) {
					view.setVisibility(View.GONE);
					contentShown = false;
				} else {
					view.setVisibility(View.VISIBLE);
					contentShown = true;
				}
				// Updates the first-row swap cell to match the new state, then releases the guard.
				setDrag(view.getVisibility());
				animating = false;
			}
		});

		view.startAnimation(animationSet);
	}

	private void setDrag(int visibility) {
		// Nothing to swap unless the grid exists and setItems found both beans.
		if (getChildCount() < 1 || collapsedBean == null || dragBean == null) {
			return;
		}
		ViewGroup firstGroup = (ViewGroup) getChildAt(0);
		// The last cell of the first row; the modulo fallback is used only when that row has no
		// cells.
		int index = firstGroup.getChildCount() > 0 ? firstGroup
				.getChildCount() - 1 : (items.size() % columnCount);

		if (visibility == View.VISIBLE) {
			View view = firstGroup.getChildAt(index);
			ImageView image = (ImageView) view.findViewById(R.id.iv_func_image);
			TextView title = (TextView) view.findViewById(R.id.tv_func_title);
			image.setImageResource(collapsedBean.getImgId());
			title.setText(collapsedBean.getName());
			view.setSelected(false);
		} else {
			View view = firstGroup.getChildAt(index);
			ImageView image = (ImageView) view.findViewById(R.id.iv_func_image);
			TextView title = (TextView) view.findViewById(R.id.tv_func_title);
			image.setImageResource(dragBean.getImgId());
			title.setText("全部");
			view.setSelected(false);
		}
	}

	public void showTip(String tip, ScrollviewImageStopRoll scroll) {
		// The context must be an Activity, whose window is dimmed while the tip shows.
		final Activity activity = (Activity) getContext();
		// The popup is built once and reused; a later call while it is showing dismisses it and
		// shows it again with the new text.
		if (tipPopup == null) {
			final View popupView = View.inflate(getContext(),
					R.layout.order_detail_pop, null);
			tipText = (TextView) popupView.findViewById(R.id.message);
			tipText.setText(tip);
			tipPopup = new PopupWindow(popupView, LayoutParams.MATCH_PARENT,
					(int) (100 * getResources().getDisplayMetrics().density),
					false);
			tipPopup.setOutsideTouchable(true);
			tipPopup.setFocusable(true);
			tipPopup.setAnimationStyle(R.style.PopupAnimationAlpha);
			tipPopup.setBackgroundDrawable(new ColorDrawable(getResources()
					.getColor(R.color.transparent)));
			// A click on the panel reports the last list index to the item listener before
			// closing.
			popupView.findViewById(R.id.ll_pop).setOnClickListener(
					new OnClickListener() {

						@Override
						@Instrumented
						public void onClick(View v) {
							VdsAgent.onClick(this, v);
							if (itemClickListener != null && items.size() > 0) {
								itemClickListener.onItemClick(items.size() - 1);
							}
							tipPopup.dismiss();
						}
					});
			popupView.setOnClickListener(new OnClickListener() {

				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					tipPopup.dismiss();
				}
			});
			// Restores the window alpha, stops the bobbing and clears the listener of the scroll
			// view passed on the call that created the popup; scroll arguments of later calls are
			// not used here.
			tipPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					WindowManager.LayoutParams params = activity.getWindow()
							.getAttributes();
					params.alpha = 1f;
					activity.getWindow().setAttributes(params);
					popupView.clearAnimation();
					if (tipAnim != null) {
						tipAnim.cancel();
					}
					scroll.setScrollViewListener(null);
				}
			});
			// Makes the tip bob 4 px down and back every 600 ms while the popup is shown. It is
			// created once, started on each show and cancelled on dismiss.
			ObjectAnimator anim = ObjectAnimator.ofFloat(popupView,
					"TranslationY", new float[] { 0, 4, 0 });
			anim.setDuration(600);
			anim.setRepeatCount(Animation.INFINITE);
			tipAnim = anim;
		} else if (tipPopup.isShowing()) {
			tipPopup.dismiss();
		}
		tipText.setText(tip);
		WindowManager.LayoutParams params = activity.getWindow()
				.getAttributes();
		params.alpha = 0.8f;
		activity.getWindow().setAttributes(params);
		PopupWindow pw = tipPopup;
		// Shifted up by 15 dp so the popup overlaps the grid's bottom edge.
		int yoff = (int) (-15 * getResources().getDisplayMetrics().density);
		pw.showAsDropDown(this, 0, yoff);
		VdsAgent.showAsDropDown(pw, this, 0, yoff);
		tipAnim.start();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Dismissing here also runs the dismiss listener, which restores the window alpha.
		if (tipPopup != null && tipPopup.isShowing()) {
			tipPopup.dismiss();
		}
	}

	public void hideRedBadge(int position) {
		if (items == null || position >= items.size()) {
			return;
		}
		// Row is position / columnCount and cell position % columnCount, e.g. 6 maps to row 1,
		// cell 2.
		ViewGroup group = (ViewGroup) getChildAt(position / columnCount);
		View gr = group.getChildAt(position % columnCount);
		ImageView redImg = (ImageView) gr.findViewById(R.id.iv_red_budget);
		redImg.setVisibility(View.GONE);
		// The bean is updated too, so rebuilding from the same list keeps the badge hidden.
		items.get(position).setShowRed(false);
	}

	/**
	 * index is the position in the list given to setItems.
	 */
	public interface OnItemClickListener {
		public void onItemClick(int index);
	}

}
