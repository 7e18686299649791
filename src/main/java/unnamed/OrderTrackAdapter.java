/*
 * Renders an order's progress timeline, drawing each track with one of five row layouts chosen by
 * its track status. setTracks copies the list and gives every track an image level (finished, in
 * progress or not started) based on the first highlighted entry. getView then dispatches on
 * getItemViewType to a builder, which draws the node circle, connecting lines and text from that
 * level. Line visibility depends on displayCount, and a change to it takes effect on the next
 * binding. Clickable parts report to one AdapterView.OnItemClickListener, passing a new View whose
 * tag carries the track and using the position argument to say which part was tapped.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.api.bean.order.OrderTrack;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ui.activity.norder.OrderTrackActivity;

import java.util.ArrayList;
import java.util.List;

public class OrderTrackAdapter extends BaseAdapter {
	/**
	 * An owned list that setTracks clears and refills, rather than keeping the caller's list.
	 */
	private List<OrderTrack.Track> tracks;
	private LayoutInflater inflater;

	/**
	 * Compared with getCount() in updateLineVisibility; with the default of 2, a two-item list
	 * hides all lines.
	 */
	private int displayCount = 2;
	/**
	 * Shared by every clickable part; the receiver reads the tag of the view it is given to get
	 * the track.
	 */
	private AdapterView.OnItemClickListener itemClickListener;

	@Override
	public Object getItem(int position) {
		return getTrack(position);

	}

	public OrderTrackAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		this.tracks =  new ArrayList<>();
	}

	/**
	 * No notifyDataSetChanged here, so the new value applies only when rows are next bound.
	 */
	public void setDisplayCount(int displayCount){
		this.displayCount = displayCount;
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener){
		this.itemClickListener = itemClickListener;
	}

	/**
	 * 动态添加数据
	 */
	public void addTrack(OrderTrack.Track track){

		// addTrack computes no image level, so the new track keeps whatever level it already
		// holds.
		tracks.add(track);

		notifyDataSetChanged();
	}

	/**
	 * 更新
	 */
	public void setTracks(List<OrderTrack.Track> tracks) {
		// A null list is ignored and the current tracks stay in place; an empty list clears them.
		if (tracks == null) {
			return;
		}
		this.tracks.clear();
		this.tracks.addAll(tracks);
		//锁定level 为0的点
		int swingPosition = -1 ;
		int size = this.tracks.size();
		// Finds the first track whose is_height flag parses to 1, with "0" passed as the default
		// for an empty flag; swingPosition stays -1 when no track is flagged.
		for(int i = 0 ; i < size ; i++){
			OrderTrack.Track track = getTrack(i);

			String isHeight = StringUtils3.defaultIfEmpty(track.getIs_height(),"0");
			if(Integer.parseInt( isHeight) == 1 ){
				swingPosition = i ;
				break;
			}
		}

		// Example: with four tracks and the flag at index 2, the levels become 2, 2, 0, 1. With no
		// flag, every index is greater than -1, so every track gets level 1.
		for(int i = 0 ; i < this.tracks.size() ; i ++ ){
			OrderTrack.Track track = getTrack(i);
			if(i < swingPosition){
				//完成的点
				track.setImgLevel( 2 );
			}else if(i ==swingPosition ){
				//正在进行的点
				track.setImgLevel( 0 );
			}else{
				//尚未进行的点
				track.setImgLevel( 1 );
			}
		}

		notifyDataSetChanged();
	}

	@Override
	public int getCount() {

		return tracks.size();
	}

	public OrderTrack.Track getTrack(int index){
		return tracks.get(index);
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Each case matches a value returned by getItemViewType. The values 0 to 4 agree with
		// getViewTypeCount, which lets Android hand a recycled view back only to the builder of
		// the same type.
		switch (getItemViewType(position)) {
			case 0:
				convertView =  buildNormalItem(position,convertView,parent);
				break;
			case 1:
				convertView = buildHongbaoItem(position,convertView,parent);
				break;
			case 2:
				convertView = buildStyleItem(position,convertView,parent);
				break;
			case 3:
				convertView = buildDetailItem(position,convertView,parent);
				break;
			case 4:
				convertView = buildForemanItem(position,convertView,parent);
				break;
		}
		return convertView;
	}

	private View buildNormalItem(int position, View convertView, ViewGroup parent){
		TrackViewHolder trackViewHolder;
		// Recycled views come only from rows of the same view type, so the tag here is a
		// TrackViewHolder built with the one-argument constructor.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.order_track_item_layout, parent, false);
			trackViewHolder = new TrackViewHolder(convertView);
			convertView.setTag(trackViewHolder);
		} else {
			trackViewHolder = (TrackViewHolder) convertView.getTag();
		}

		OrderTrack.Track track = getTrack(position);
		//节点
		trackViewHolder.pointImage.setImageResource(getCircleDrawable(track.getImgLevel()));
		//顶部线是否可用
		trackViewHolder.lineTop.setEnabled(track.isEnableBottom());
		//底部线是否可用
		trackViewHolder.lineBottom.setEnabled(track.isEnable());
		//底部线条动态高度
		applyLineLayout(trackViewHolder.lineBottom, track.getImgLevel());
		//是否可用
		updateEnabledState(trackViewHolder.scheduleInfo, track.getImgLevel());
		//线条的显示或隐藏
		updateLineVisibility(position, trackViewHolder.lineBottom, trackViewHolder.lineTop);

		//内容赋值
		if (track != null) {
			// The time is hidden when add_time is empty or the literal "0"; otherwise it is shown
			// in yyyy-MM-dd HH:mm format.
			if (StringUtils3.isEmpty(track.getAdd_time())
					|| track.getAdd_time().equals("0") ) {
				trackViewHolder.scheduleTime.setVisibility(View.GONE);
			} else {
				trackViewHolder.scheduleTime.setVisibility(View.VISIBLE);
				trackViewHolder.scheduleTime.setText(DateUtil.formatTimestampSafe(track.getAdd_time(), "yyyy-MM-dd HH:mm"));
			}
			String desc = "";
			if (!StringUtils3.isEmpty(track.getDesc())) {
				desc = track.getDesc();
			}
			trackViewHolder.scheduleInfo.setText(desc);
		}
		return convertView ;
	}

	/**
	 * 红包环节
	 */
	private View buildHongbaoItem(final int position, View convertView, ViewGroup parent){
		TrackViewHolder trackViewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.order_track_hongbao_layout, parent, false);
			// The type 1 holder binds the red-packet icon, node, lines and description but no time
			// view, so this builder never touches scheduleTime.
			trackViewHolder = new TrackViewHolder(convertView, 1);
			convertView.setTag(trackViewHolder);
		} else {
			trackViewHolder = (TrackViewHolder) convertView.getTag();
		}

		final OrderTrack.Track track = getTrack(position);
		//节点
		trackViewHolder.pointImage.setImageResource(getCircleDrawable(track.getImgLevel()));
		//顶部线是否可用
		trackViewHolder.lineTop.setEnabled(track.isEnableBottom());
		//底部线是否可用
		trackViewHolder.lineBottom.setEnabled(track.isEnable());
		//底部线条动态高度
		applyLineLayout(trackViewHolder.lineBottom, track.getImgLevel());
		//红包icon
		GlideUtils.loadImage(trackViewHolder.hongbaoImage, trackViewHolder.hongbaoImage, track.getImg(), ImageLoadOptions.Companion.getPhotoOptions());
		//线条的显示或隐藏
		updateLineVisibility(position, trackViewHolder.lineBottom, trackViewHolder.lineTop);

		//内容赋值
		if (track != null) {
			String desc = "";
			if (!StringUtils3.isEmpty(track.getDesc())) {
				desc = track.getDesc();
			}
			trackViewHolder.scheduleInfo.setText(desc);
		}

		// The click handler is attached only when a listener exists at bind time; a row bound
		// before setOnItemClickListener has none until it is bound again.
		if(itemClickListener != null ){
			trackViewHolder.hongbaoImage.setOnClickListener(new BaseClickListener(OrderTrackActivity.class.getSimpleName(),"TrackActivity") {
				@Override
				public void handleClick(View view) {
					if(itemClickListener != null){
						// A throwaway View carries the track in its tag, and the row position is
						// passed as both position and id, with a null parent.
						View v = new View(view.getContext());
						v.setTag(track);
						itemClickListener.onItemClick(null, v , position,position);
					}
				}
			});
		}

		return convertView ;

	}

	/**
	 * 样式环节
	 */
	private View buildStyleItem(final int position,View convertView, ViewGroup parent){
		TrackViewHolder trackViewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.order_track_style_layout, parent, false);
			trackViewHolder = new TrackViewHolder(convertView);
			convertView.setTag(trackViewHolder);
		} else {
			trackViewHolder = (TrackViewHolder) convertView.getTag();
		}

		final OrderTrack.Track track = getTrack(position);
		//节点
		trackViewHolder.pointImage.setImageResource(getCircleDrawable(track.getImgLevel()));
		//顶部线是否可用
		trackViewHolder.lineTop.setEnabled(track.isEnableBottom());
		//底部线是否可用
		trackViewHolder.lineBottom.setEnabled(track.isEnable());
		//底部线条动态高度
		applyLineLayout(trackViewHolder.lineBottom, track.getImgLevel());

		//线条的显示或隐藏
		updateLineVisibility(position, trackViewHolder.lineBottom, trackViewHolder.lineTop);

		//内容赋值
		if (track != null) {
			String desc = "";
			if (!StringUtils3.isEmpty(track.getDesc())) {
				desc = track.getDesc();
			}
			trackViewHolder.scheduleInfo.setText(desc);
		}

		if(itemClickListener != null ){
			// In this row the tap target is the schedule time view, not the whole row.
			trackViewHolder.scheduleTime.setOnClickListener(new BaseClickListener(OrderTrackActivity.class.getSimpleName(),"TrackStyle") {
				@Override
				public void handleClick(View view) {
					if(itemClickListener != null){
						View v = new View(view.getContext());
						v.setTag(track);
						itemClickListener.onItemClick(null, v , position,position);
					}
				}
			});

		}
		return convertView ;
	}

	/**
	 * 订单详情
	 */
	private View buildDetailItem(final int position, View convertView, ViewGroup parent){
		TrackViewHolder trackViewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.order_track_detail_layout, parent, false);
			// The type 3 holder binds only detailImage, so no node, line or text helpers run for
			// this row.
			trackViewHolder = new TrackViewHolder(convertView, 3);
			convertView.setTag(trackViewHolder);
		} else {
			trackViewHolder = (TrackViewHolder) convertView.getTag();
		}

		final OrderTrack.Track track = getTrack(position);

		if (track != null) {
			// btnDesc is used as the image address, and order_track_se is shown as the
			// placeholder.
			GlideUtils.loadImage(trackViewHolder.detailImage, trackViewHolder.detailImage, track.getBtnDesc(), new ImageLoadOptions.Builder().setPlaceholderResId(R.drawable.order_track_se).build() );

		}

		if(itemClickListener != null ){
			trackViewHolder.detailImage.setOnClickListener(new BaseClickListener(OrderTrackActivity.class.getSimpleName(),"TrackDetail") {
				@Override
				public void handleClick(View view) {
					if(itemClickListener != null){
						View v = new View(view.getContext());
						v.setTag(track);
						itemClickListener.onItemClick(null, v , position,position);
					}
				}
			});
		}
		return convertView ;
	}

	/**
	 * 项目经理(匠人)
	 */
	private View buildForemanItem( int position, View convertView, ViewGroup parent){
		// getItemViewType routes only statuses "3" and "5" to this builder, so type is one of the
		// two cases the switch below handles.
		final OrderTrack.Track track = tracks.get(position);
		String type = StringUtils3.defaultIfEmpty(track.getTrack_status(), "1");
		View contentView;

		ListViewHolder viewHolder;

		if (convertView == null) {
			contentView = inflater.inflate(R.layout.order_track_call_foreman_item_layout, parent, false );
			viewHolder = new ListViewHolder(contentView);
			contentView.setTag(viewHolder);
		} else {
			contentView =  convertView;
			viewHolder = (ListViewHolder) convertView.getTag();
		}

		// The views are looked up by id through the ListViewHolder on each bind, not held as
		// TrackViewHolder fields.
		TextView scheduleInfo = (TextView) viewHolder.findViewById(R.id.schedule_info_tv);
		TextView scheduleTime = (TextView) viewHolder.findViewById(R.id.schedule_time_tv);

		ImageView pointImage = (ImageView)viewHolder.findViewById(R.id.point_image);

		View lineTop = viewHolder.findViewById(R.id.item_line_view);
		View lineBottom = viewHolder.findViewById(R.id.item_line_view1);
		ImageView foremanHead = (ImageView) viewHolder.findViewById(R.id.iv_foreman_head);
		ImageView foremanArrow = (ImageView) viewHolder.findViewById(R.id.iv_icon_right);
		TextView foremanName =  (TextView) viewHolder.findViewById(R.id.tv_foreman_name);
		View foremanView = viewHolder.findViewById(R.id.ll_rootview);
		TextView foremanRate = (TextView) viewHolder.findViewById(R.id.tv_rate);
		ImageView foremanPhone = (ImageView) viewHolder.findViewById(R.id.iv_call_foreman);
		TextView foremanDescription = (TextView) viewHolder.findViewById(R.id.tv_deduction);

		pointImage.setImageResource(getCircleDrawable(track.getImgLevel()));
		//顶部线是否可用
		lineTop.setEnabled(track.isEnableBottom());
		//底部线是否可用
		lineBottom.setEnabled(track.isEnable());
		//底部线条动态高度
		applyLineLayout(lineBottom, track.getImgLevel());

		updateLineVisibility(position, lineBottom, lineTop);

		switch (type){
			// For status 3, the arrow and deduction text are shown and the time is hidden; the
			// head and card appear only when a foreman id is present.
			case "3" :
				foremanArrow.setVisibility(View.VISIBLE);
				foremanDescription.setVisibility(View.VISIBLE);
				scheduleTime.setVisibility(View.GONE);
				if(StringUtils3.isEmpty(track.getForeman_id()) ){
					foremanHead.setVisibility(View.GONE);
					foremanView.setVisibility(View.GONE);
				}else{
					foremanHead.setVisibility(View.VISIBLE);
					foremanView.setVisibility(View.VISIBLE);
				}
				break;
			// For status 5, the head and card are always shown, the time is shown only for a
			// non-empty add_time other than "0", and the arrow and description are hidden.
			case "5" :
				foremanHead.setVisibility(View.VISIBLE);
				foremanView.setVisibility(View.VISIBLE);
				if (!StringUtils3.isEmpty(track.getAdd_time())
						&& !track.getAdd_time().equals("0")) {
					scheduleTime.setVisibility(View.VISIBLE);
				} else {
					scheduleTime.setVisibility(View.GONE);
				}
				foremanArrow.setVisibility(View.GONE);
				foremanDescription.setVisibility(View.GONE);
				break;
		}

		String trackStatus = type;

		if (trackStatus.equals("5")) {
			ViewStyleUtils.bindText(scheduleTime, DateUtil.formatTimestampSafe(track.getAdd_time(), "yyyy-MM-dd HH:mm"));
		}else{
			// For status 3, ViewStyleUtils sets the description's visibility from pay_txt, and the
			// arrow then copies it, so the two appear and disappear together.
			ViewStyleUtils.updateVisibility(foremanDescription, track.getPay_txt(), new String[]{"", null});

			foremanArrow.setVisibility(foremanDescription.getVisibility());
		}

		//文字描述
		String foremanInfoText = "";
		if (!StringUtils3.isEmpty(track.getDesc())) {
			foremanInfoText = track.getDesc();
		}
		ViewStyleUtils.bindText(scheduleInfo, foremanInfoText);

		// Avatar, rating and name are bound exactly in the cases where the switch above made the
		// foreman card visible.
		if ((trackStatus.equals("3")
				&& !StringUtils3.isEmpty(track.getForeman_id()))
				|| trackStatus.equals("5") ) {
			//项目经理头像
			GlideUtils.loadImage(foremanHead,foremanHead, track.getAvatar_img(),ImageLoadOptions.Companion.getHeaderOptions());

			// An empty rate and "0" both show as 100. For example, "0" becomes "好评率100%", while
			// "87" shows "好评率87%".
			String rate = StringUtils3.defaultIfEmpty(track.getComment_rate(),"100");
			if(rate.equals("0")){
				rate = "100";
			}
			ViewStyleUtils.bindText(foremanRate,"好评率" + rate + "%");
			ViewStyleUtils.bindText(foremanName,track.getReal_name());
		}

		// These listeners are set on every bind and replace earlier ones, so a recycled row
		// reports its current track.
		foremanPhone.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View view) {
				VdsAgent.onClick(this, view);
				if(itemClickListener != null){
					View v = new View(view.getContext());
					v.setTag(track);
					// -1001 as position and id marks a tap on the phone icon rather than a row
					// selection.
					itemClickListener.onItemClick(null, v , -1001,-1001);
				}
			}
		});
		foremanDescription.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View view) {
				VdsAgent.onClick(this, view);
				if(itemClickListener != null){
					View v = new View(view.getContext());
					v.setTag(track);
					// The description tap passes the real row position.
					itemClickListener.onItemClick(null, v , position,position);
				}
			}
		});
		foremanHead.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View view) {
				VdsAgent.onClick(this, view);
				if(itemClickListener != null){
					View v = new View(view.getContext());
					v.setTag(track);
					// -1002 marks a tap on the foreman avatar.
					itemClickListener.onItemClick(null, v , -1002,-1002);
				}
			}
		});

		return contentView;
	}

	/**
	 * 底部线条修改
	 */
	private void applyLineLayout(View lineView,int type){
		if(lineView == null){
			return ;
		}
		float density = lineView.getContext().getResources().getDisplayMetrics().density ;

		// New params replace the line's layout: 1px wide, centred horizontally, and 20dp high for
		// level 0 or 22dp for any other level; the initial 30dp is always overwritten. At density
		// 3.0 the heights are 60px and 66px.
		LinearLayout.LayoutParams lineLayoutParams = new LinearLayout.LayoutParams(1, (int) ( 30 * density ));
		if(type == 0){
			lineLayoutParams.height = (int) ( 20 * density );
		}else{
			lineLayoutParams.height = (int) (22 * density);
		}
		lineLayoutParams.gravity = android.view.Gravity.CENTER_HORIZONTAL;
		lineView.setLayoutParams(lineLayoutParams);
	}

	/**
	 * 设置线条显示、隐藏
	 */
	private void updateLineVisibility( int position, View lineBottomView, View lineTopView ){

		// Example with displayCount 2 and five tracks: position 0 hides the bottom line, position
		// 3 (5 − 2) hides the top line, and positions 1, 2 and 4 show both. A list of exactly two
		// hides every line.
		if (getCount() == this.displayCount) {
			lineBottomView.setVisibility(View.INVISIBLE);
			lineTopView.setVisibility(View.INVISIBLE);
		} else {
			if (position == 0) {
				lineBottomView.setVisibility(View.INVISIBLE);
				lineTopView.setVisibility(View.VISIBLE);
			} else if (position == getCount() - this.displayCount) {
				lineBottomView.setVisibility(View.VISIBLE);
				lineTopView.setVisibility(View.INVISIBLE);
			} else {
				lineBottomView.setVisibility(View.VISIBLE);
				lineTopView.setVisibility(View.VISIBLE);
			}
		}

	}

	private void updateEnabledState(View scheduleInfo, int type){

		if(scheduleInfo == null ){
			return ;
		}else{
			// Only a not-started track (level 1) gets a disabled description.
			if (type != 1) {
				scheduleInfo.setEnabled(true);
			} else {
				scheduleInfo.setEnabled(false);
			}
		}

	}

	@Override
	public int getItemViewType(int position) {
		// Maps status to view type: "2" is the red packet, "4" the style row, "6" the detail, and
		// "3" and "5" the foreman. Everything else, including an empty status read as "1", uses
		// the normal row.
		String trackStatus= StringUtils3.defaultIfEmpty(tracks.get(position).getTrack_status(), "1");
		switch (trackStatus) {
			case "2" :
				return 1;
			case "4" :
				return 2;
			case "6" :
				return 3;
			case "3":
			case "5":
				return 4;
			default:
				return 0;
		}
	}

	@DrawableRes
	private int getCircleDrawable(int type){
		@DrawableRes
		int drawable = R.drawable.bg_order_track_circle_finish;
		// Levels 0, 1 and 2 pick the in-progress, not-started and finished circles; any other
		// value keeps the finished circle.
		switch (type){
			case 0 :
				drawable = R.drawable.bg_order_track_circle_swing;
				break;
			case 1:
				drawable = R.drawable.bg_order_track_circle_not_start;
				break;
			case 2:
				drawable = R.drawable.bg_order_track_circle_finish;
				break;
		}
		return drawable;
	}
	@Override
	public int getViewTypeCount() {
		// Must stay equal to the number of distinct values getItemViewType returns.
		return 5;
	}


	/**
	 * Each builder fills only the fields its constructor looked up; fields left null belong to
	 * other layouts.
	 */
	class TrackViewHolder {
		private ImageView pointImage;
		private TextView scheduleInfo;
		private TextView scheduleTime;
		private View lineTop;
		private View lineBottom;

		private ImageView detailImage;
		private ImageView hongbaoImage;

		public TrackViewHolder(View view) {
			pointImage = (ImageView) view.findViewById(R.id.point_image);
			scheduleInfo = (TextView) view
					.findViewById(R.id.schedule_info_tv);
			scheduleTime = (TextView) view
					.findViewById(R.id.schedule_time_tv);
			lineTop = view.findViewById(R.id.item_line_view);
			lineBottom = view.findViewById(R.id.item_line_view1);
		}

		/**
		 * Type 3 binds only detailImage and type 1 binds the red-packet row; any other type leaves
		 * every field null.
		 */
		public TrackViewHolder(View view,int type) {

			if(type == 3 ){

				detailImage = (ImageView) view.findViewById(R.id.tv_detail);

			}else if(type == 1){

				pointImage = (ImageView) view.findViewById(R.id.point_image);
				scheduleInfo = (TextView) view
						.findViewById(R.id.schedule_info_tv);

				hongbaoImage = (ImageView) view.findViewById(R.id.iv_hongbao);
				lineTop = view.findViewById(R.id.item_line_view);
				lineBottom = view.findViewById(R.id.item_line_view1);
			}

		}
	}

}
