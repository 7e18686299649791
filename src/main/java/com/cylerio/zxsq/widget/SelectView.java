/*
 * Wraps a single-choice tag list of feedback types under a title, inflated from
 * include_select_view when the view is constructed. The caller fills it with showFeedbackTypes,
 * which also stores the level. When a tag is tapped, the flow layout calls back into onTagSelect.
 * That method records the chosen type and passes it, with the stored level, to the registered
 * TagCheckListener. Once the view is attached, its bottom margin is set from viewBottom.
 */
package com.cylerio.zxsq.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cylerio.api.bean.account.FeedbackType;
import com.cylerio.common.widget.flowtaglayout.FlowTagLayout;
import com.cylerio.hz.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.FeedbackTypeAdapter;
import unnamed.OnTagSelectListener;
import unnamed.StringUtils3;

public class SelectView extends FrameLayout implements OnTagSelectListener{

	private FeedbackTypeAdapter adapter;
	private FlowTagLayout tagLayout;
	private List<FeedbackType> feedbackTypes;
	private FeedbackType selected;
	private TagCheckListener tagCheckListener;
	private TextView titleView;
	private String text = "";
	/**
	 * Bottom margin in dp of a view inflated from a layout, converted to pixels once the view is
	 * attached; setViewBottom must be called before then to take effect.
	 */
	private int viewBottom = 10;
	
	private int level = 1;

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setViewBottom(int viewBottom) {
		this.viewBottom = viewBottom;
	}

	public SelectView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public SelectView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public SelectView(Context context) {
		super(context);
		initView();
	}

	/**
	 * The adapter starts on an empty list. Single-checked mode makes the flow layout report at
	 * most one selected position to onTagSelect.
	 */
	private void initView(){
		View view = View.inflate(getContext(), R.layout.include_select_view, this);
		tagLayout = (FlowTagLayout) view.findViewById(R.id.flow_tag_layout);
		tagLayout.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_SINGLE);
		tagLayout.setOnTagSelectListener(this);
		feedbackTypes = new ArrayList<FeedbackType>();
		adapter = new FeedbackTypeAdapter(getContext(),feedbackTypes);
		tagLayout.setAdapter(adapter);
		titleView = (TextView) view.findViewById(R.id.title);
	}
	
	@Override
	protected void onFinishInflate() {
		// The parent sets the layout params only after this view's inflation finishes, so the
		// margin is set once the view is attached. The cast assumes the parent gives margin layout
		// params; other params would throw ClassCastException there.
		post(new Runnable() {
			@Override
			public void run() {
				MarginLayoutParams layoutParams = (MarginLayoutParams) getLayoutParams();
				// Converts dp to pixels by screen density. For example, the default 10 dp on a
				// density-2.0 screen gives a 20 px margin.
				layoutParams.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, viewBottom, getResources().getDisplayMetrics());
				setLayoutParams(layoutParams);
			}
		});
		super.onFinishInflate();
	}
	
	/**
	 * Entries with an empty name borrow their category id and name. This changes the passed
	 * objects in place. The types list must be non-null, or size() throws.
	 */
	public void showFeedbackTypes(String title,List<FeedbackType> types,int level){
		for(int i=0 ;i< types.size();i++){
			FeedbackType feedbackType = types.get(i);
			if(StringUtils3.isEmpty(feedbackType.getName())){
				feedbackType.setId(feedbackType.getCategory_id());
				feedbackType.setName(feedbackType.getCategory_name());
			}
		}
		this.level = level;
		adapter.setData(types);
		titleView.setText(title);
	}
	/**
	 * Only the first occurrence of the keyword is coloured. For example, the title "Choose type"
	 * with keyword "type" gives start 7 and a span over 7 to 11. The title is rebuilt from plain
	 * text, so any span from an earlier call is dropped. color is a colour resource id, not an
	 * ARGB value.
	 */
	public void highlightKeyword(int color,String keyword){
		if(StringUtils3.isEmpty(keyword))return;
		String text = titleView.getText().toString();
		SpannableString spannableString = new SpannableString(text);
		int start = text.indexOf(keyword);
		if (start >= 0) {
			spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(color)), start, start + keyword.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		titleView.setText(spannableString);
	}
	public interface TagCheckListener{
		public void onFeedbackSelected(SelectView parent,FeedbackType feedbackType,int level);
	}

	@Override
	public void onTagSelect(FlowTagLayout parent, List<Integer> selectedList) {
		// The last position in the list wins. If the list is empty, the previous selection stays,
		// and the listener is called again with it when it is non-null.
		for(Integer position:selectedList){
			selected = adapter.getItem(position);
		}
		if(selected != null && tagCheckListener != null) tagCheckListener.onFeedbackSelected(this, selected, level);
	}
	public void setOnTagCheckListener(TagCheckListener tagCheckListener){
		this.tagCheckListener = tagCheckListener;
	}
	public FeedbackType getSelect() {
		return selected;
	}
	/**
	 * Replaces the selection without notifying the TagCheckListener.
	 */
	public void setFeed(FeedbackType feedbackType) {
		this.selected = feedbackType;
	}
}
