/*
 * Text view drawn with the font loaded from the iconfont.ttf asset in each constructor, so icon
 * glyphs are set as text and tinted through the text color; setIcon takes a string resource id,
 * not a raw character.
 */
package com.cylerio.zxsq.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class IconFontTextView extends TextView {
	
	public IconFontTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setIconTypeface();
	}
	
	public IconFontTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setIconTypeface();
	}
	
	private void setIconTypeface() {
		Typeface tfi = Typeface.createFromAsset(getContext().getAssets(), "iconfont.ttf");
		setTypeface(tfi);
	}
	
	public void setIcon(int icon) {
		setText(icon);
	}
	
	public void setIconColor(int color) {
		setTextColor(color);
	}

}
