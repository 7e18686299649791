/*
 * Builds a list row for picking a friend: a check icon, a square avatar and a single-line name,
 * laid out horizontally and sized by a density factor. Checked and unchecked bitmaps are decoded
 * once per row in the constructor. bindItem fills the row from a FriendListPage.Friend, choosing
 * the icon by its checked flag and taking the avatar from the memory cache or its URL.
 */
package com.cylerio.zxsq.share.themes.classic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mob.tools.gui.AsyncImageView;
import com.mob.tools.gui.BitmapProcessor;
import com.mob.tools.utils.ResHelper;

import unnamed.FriendListPage;

public class FriendListItem extends LinearLayout {
	private ImageView iconView;
	private AsyncImageView avatarView;
	private TextView titleView;
	private Bitmap checkedIcon;
	private Bitmap uncheckedIcon;

	public FriendListItem(Context context, float density) {
		super(context);
		// Density turns dp into pixels: density 2 gives 40px side padding and a 192px minimum
		// height.
		int padding = (int)(20 * density);
		setPadding(padding, 0, padding, 0);
		setMinimumHeight((int)(96 * density));
		setBackgroundColor(0xffffffff);

		// 勾选项
		iconView = new ImageView(context);
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		addView(iconView, llp);

		// 头像
		avatarView = new AsyncImageView(context);
		// At density 2 the avatar is 128px square with a 48px margin on each side.
		int size = (int)(64 * density);
		llp = new LinearLayout.LayoutParams(size, size);
		llp.gravity = Gravity.CENTER_VERTICAL;
		padding = (int)(24 * density);
		llp.setMargins(padding, 0, padding, 0);
		addView(avatarView, llp);
		// 标题
		titleView = new TextView(context);
		titleView.setTextColor(0xff000000);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		titleView.setSingleLine();
		llp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		// Weight 1 gives the title all the width left after the icon and the avatar.
		llp.weight = 1;
		addView(titleView, llp);

		// 取勾选图标和未勾选图标
		int res = ResHelper.getBitmapRes(context, "ssdk_oks_classic_check_checked");
		// If the resource is not found, res is not above 0 and the bitmap stays null, so bindItem
		// then shows no icon.
		if (res > 0) {
			checkedIcon = BitmapFactory.decodeResource(context.getResources(), res);
		}
		res = ResHelper.getBitmapRes(getContext(), "ssdk_oks_classic_check_default");
		if (res > 0) {
			uncheckedIcon = BitmapFactory.decodeResource(context.getResources(), res);
		}
	}

	public void bindItem(FriendListPage.Friend item, boolean bitmapCacheOnly) {
		titleView.setText(item.name);
		iconView.setImageBitmap(item.checked ? checkedIcon : uncheckedIcon);

		if (avatarView != null) {
			// In cache-only mode no load from avatarUrl is started; a missing or recycled cached
			// bitmap leads to execute with null instead.
			if (bitmapCacheOnly) {
				//从内存中提取头像
				Bitmap bm = BitmapProcessor.getBitmapFromCache(item.avatarUrl);
				// A recycled bitmap can no longer be drawn, so it counts as a cache miss.
				if (bm != null && !bm.isRecycled()) {
					avatarView.setImageBitmap(bm);
				} else {
					avatarView.execute(null, 0);
				}
			} else {
				avatarView.execute(item.avatarUrl, 0);
			}
		}
	}
}
