/*
 * Drives a RecyclerView feed that mixes diary, comment, ad, article, three-image article and mito
 * items from one bean list. getItemViewType turns each bean's item_type into a layout resource id,
 * onCreateViewHolder inflates that id directly, and onBindViewHolder switches on the same id to
 * call the matching bind method. Image sizes come from contentWidth, the screen width minus 30dp,
 * which is computed once in the constructor. A whole-row click goes to itemClickListener and the
 * ad row's more button goes to moreClickListener, each with the row view, bean, current adapter
 * position and item_type.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.api.bean.owner.OwnerCircleRecommendHomeBean;
import com.cylerio.common.widget.flowtaglayout.FlowTagLayout;
import com.cylerio.hz.R;
import com.cylerio.zxsq.widget.MyGridView;
import com.cylerio.zxsq.widget.RatingView;
import com.cylerio.zxsq.widget.textview.SpanTextView;

import java.util.List;

public class OwnerCircleAdapter extends RecyclerView.Adapter<ItemViewHolder> {
	/**
	 * The constructor stores the caller's list itself, so appendBeans and setBeans change that
	 * list too.
	 */
	private List<OwnerCircleRecommendHomeBean> beans;
	private ItemClickListener<OwnerCircleRecommendHomeBean> itemClickListener;
	/**
	 * While this is negative, each bean's own item_type picks its layout. A value of zero or more
	 * would force one type for every row.
	 */
	private int viewTypeOverride = -1;
	private float density;
	private String circleId = "";
	private ItemClickListener<OwnerCircleRecommendHomeBean> moreClickListener;
	private int contentWidth;

	public OwnerCircleAdapter(String circleId,
			List<OwnerCircleRecommendHomeBean> beans, Context context) {
		this.beans = beans;
		this.circleId = circleId;
		density = context.getResources().getDisplayMetrics().density;
		// For a 1080px screen at density 3, contentWidth is 1080 - 90 = 990.
		contentWidth = (int) (context.getResources().getDisplayMetrics().widthPixels - 30 * context
				.getResources().getDisplayMetrics().density);
	}

	public void setMoreClickListener(ItemClickListener<OwnerCircleRecommendHomeBean> moreClickListener){
		this.moreClickListener = moreClickListener;
	}

	public void setItemClickListener(
			ItemClickListener<OwnerCircleRecommendHomeBean> itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	public OwnerCircleRecommendHomeBean getBean(int position) {
		return beans.get(position);
	}

	@Override
	public int getItemCount() {
		return beans.size();
	}

	// The view type is the layout resource id of the item
	@Override
	public int getItemViewType(int position) {
		OwnerCircleRecommendHomeBean bean = getBean(position);
		// item_type values 1 to 6 map to their layouts. Any other value gives view_null, which
		// onBindViewHolder binds with no bind method, setting only padding and the click listener.
		switch (viewTypeOverride < 0 ? bean.getItem_type() : viewTypeOverride) {
			case 2:
				return R.layout.owner_circle_diary;
			case 3:
				return R.layout.adapter_owner_circle_comment_item;
			case 1:
				return R.layout.adapter_owner_circle_ad_item;
			case 5:
				return R.layout.include_home_recommend_article;
			case 4:
				return R.layout.include_home_recommend_mito;
			case 6:
				return R.layout.include_home_recommend_article3;
			default:
				return R.layout.view_null;
		}
	}

	@Override
	public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// viewType is already a layout resource id, so it is inflated as is.
		return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
	}

	@Override
	public void onBindViewHolder(ItemViewHolder holder, int position) {
		final ItemViewHolder viewHolder = holder;
		final OwnerCircleRecommendHomeBean bean = getBean(position);
		switch (getItemViewType(position)) {
		case R.layout.owner_circle_diary:
			bindDiaryView(bean, viewHolder);
			break;
		case R.layout.adapter_owner_circle_comment_item:
			bindCommentView(bean, viewHolder);
			break;
		case R.layout.adapter_owner_circle_ad_item:
			bindAdView(bean, viewHolder);
			break;
		case R.layout.include_home_recommend_article:
			bindArticleView(viewHolder, bean);
			break;
		case R.layout.include_home_recommend_mito:
			bindMitoView(viewHolder, bean);
			break;
		case R.layout.include_home_recommend_article3:
			bindArticle3View(viewHolder, bean);
			break;
		}
		// Left and right padding are zeroed on every bind, while the layout's top and bottom
		// padding are kept.
		viewHolder.getRootView().setPadding(0, viewHolder.getRootView().getPaddingTop(), 0, viewHolder.getRootView().getPaddingBottom());
		holder.getRootView().setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				if (itemClickListener != null) {
					// The bean is the one captured at bind time, while getAdapterPosition is read
					// at click time, so the reported position follows later insertions or
					// removals.
					itemClickListener.onItemClick(viewHolder.getRootView(), bean,
							viewHolder.getAdapterPosition(), bean.getItem_type());
				}
			}
		});
	}

	private void bindAdView(final OwnerCircleRecommendHomeBean bean,
			final ItemViewHolder holder) {
		TextView titleView = (TextView) holder.findView(R.id.tv_ad_title);
		ImageView imgView = (ImageView) holder.findView(R.id.iv_ad_icon);
		SpanTextView spanTextView = (SpanTextView) holder.findView(R.id.tv_ad_content);
		ViewStyleUtils.bindText(titleView, bean.getTitle());
		// Every { and } in the intro becomes %, so "{Save} now" is passed to the SpanTextView as
		// "%Save% now".
		spanTextView.setSpanText(bean.getIntro().replaceAll("[{}]", "%"));
		// The first image is used, or an empty URL when the list is empty; the image list itself
		// must not be null here.
		GlideUtils.loadImage(imgView, imgView, bean.getImg().size()>0?bean.getImg().get(0):"",
				ImageLoadOptions.Companion.getPhotoOptions());
		int jumpType = bean.getJump_type();
		// The more button shows only for jump types 1, 2, 3 and 5, but the click listener below is
		// set either way.
		switch (jumpType) {
		case 1:
		case 2:
		case 3:
		case 5:
			holder.findView(R.id.tv_more).setVisibility(View.VISIBLE);
			break;
		default:
			holder.findView(R.id.tv_more).setVisibility(View.GONE);
			break;
		}
		holder.findView(R.id.tv_more).setOnClickListener(
				new View.OnClickListener() {
					@Override
					@Instrumented
					public void onClick(View v) {
						VdsAgent.onClick(this, v);
						if (moreClickListener != null) {
							moreClickListener.onItemClick(holder.getRootView(),
									bean,
									holder.getAdapterPosition(),
									bean.getItem_type());
						}
					}
				});
	}

	private void bindDiaryView(OwnerCircleRecommendHomeBean bean,
			ItemViewHolder holder) {
		TextView recTitle = (TextView) holder.findView(R.id.tv_recommend_title);
		ImageView imgView = (ImageView) holder.findView(R.id.iv_main_img);
		ImageView iconView = (ImageView) holder.findView(R.id.iv_head_icon);
		TextView nicName = (TextView) holder.findView(R.id.tv_nic_name);
		TextView title = (TextView) holder.findView(R.id.tv_title);
		TextView views = (TextView) holder.findView(R.id.tv_look_num);

		ViewStyleUtils.updateVisibility(recTitle, bean.getItemTitle(), new String[]{null, ""});
		GlideUtils.loadImage(imgView, imgView, bean.getImg().size()>0?bean.getImg().get(0):"",
				ImageLoadOptions.Companion.getPhotoOptions());
		GlideUtils.loadImage(iconView, iconView, bean.getAvatar(),
				ImageLoadOptions.Companion.getHeaderOptions());
		ViewStyleUtils.bindText(nicName, bean.getNick_name());
		ViewStyleUtils.bindText(title, bean.getTitle());
		ViewStyleUtils.bindText(views, bean.getView_num() + "  浏览");
	}

	private void bindCommentView(OwnerCircleRecommendHomeBean bean,
			ItemViewHolder holder) {
		ImageView headIcon = (ImageView) holder.findView(R.id.iv_product_comment_head);
		TextView commentName = (TextView) holder.findView(R.id.tv_product_comment_name);
		RatingView ratingbar = (RatingView) holder.findView(R.id.rating_score);
		TextView time = (TextView) holder.findView(R.id.tv_product_comment_time);
		SpanTextView content = (SpanTextView) holder.findView(R.id.tv_product_comment_content);
		MyGridView commentImages = (MyGridView) holder.findView(R.id.comment_imgs);
		commentImages.setNotDispatchTouchEvent(true);
		TextView likeNums = (TextView) holder.findView(R.id.tv_like_nums);
		GlideUtils.loadImage(headIcon, headIcon, bean.getAvatar(),
				ImageLoadOptions.Companion.getHeaderOptions());
		ViewStyleUtils.bindText(commentName, bean.getNick_name());
		// The score defaults to 5. An empty score, or one Float.valueOf cannot parse such as
		// "abc", leaves 5, while "3.5" gives 3.5.
		float score = 5;
		if (bean != null && !StringUtils3.isEmpty(bean.getScore())) {
			try {
				score = Float.valueOf((bean.getScore()));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		ratingbar.setRating(score);
		ViewStyleUtils.bindText(time, DateUtil.formatTimestamp(
				bean.getAdd_time(), "yyyy-MM-dd"));
		content.setSpanText((content.getSeparator() + bean.getLabel_name()
				+ content.getSeparator() + " " + bean.getContent()));

		// The image grid is hidden when the images are null or empty; otherwise a new
		// DefinedImageAdapter is set on every bind.
		if (bean.getImg() == null || bean.getImg().size() == 0) {
			commentImages.setVisibility(View.GONE);
		} else {
			commentImages.setVisibility(View.VISIBLE);
			commentImages.setAdapter(new DefinedImageAdapter(holder.getRootView().getContext(), bean
					.getImg()));
		}
		ViewStyleUtils.bindText(likeNums,bean.getShort_name());
	}

	private void bindArticleView(ItemViewHolder viewHolder,
			OwnerCircleRecommendHomeBean bean) {
		ImageView imageView = (ImageView) viewHolder
				.findView(R.id.iv_strategy_img);
		TextView title = (TextView) viewHolder
				.findView(R.id.tv_strategy_title);
		TextView lookNum = (TextView) viewHolder
				.findView(R.id.tv_strategy_num);

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView
				.getLayoutParams();
		// The image is half the content width minus 30dp, with a 4:3 height: with contentWidth 990
		// and density 3, 495 - 90 = 405 wide and 303 high.
		params.width = (int) (contentWidth / 2 - 30 * density);
		params.height = (int) ((params.width * 3.0f) / 4.0f);
		imageView.setLayoutParams(params);
		// Unlike the ad and diary rows, this one also accepts a null image list and falls back to
		// the default photo options.
		if(bean.getImg() != null && bean.getImg().size()>0){
			GlideUtils.loadImage(
					imageView,
					imageView,
					bean.getImg().get(0),
					new ImageLoadOptions.Builder()
							.setPlaceholderResId(R.drawable.bg_photo_default)
							.setCornerRadius(params.width).setBorderWidth(params.height)
							.build());
		} else{
			GlideUtils.loadImage(imageView, imageView, "",
					ImageLoadOptions.Companion.getPhotoOptions());
		}
		ViewStyleUtils.bindText(title, bean.getTitle());
		ViewStyleUtils.bindText(lookNum, bean.getL_num() + "  浏览");
	}

	private void bindArticle3View(ItemViewHolder holder,
			OwnerCircleRecommendHomeBean bean) {
		TextView title = (TextView) holder
				.findView(R.id.iv_recommend_article_title);
		ImageView img1 = (ImageView) holder
				.findView(R.id.iv_company_article_img1);
		ImageView img2 = (ImageView) holder
				.findView(R.id.iv_company_article_img2);
		ImageView img3 = (ImageView) holder
				.findView(R.id.iv_company_article_img3);
		FlowTagLayout flowTagLayout = (FlowTagLayout) holder
				.findView(R.id.article_tag);
		TextView look = (TextView) holder.findView(R.id.tv_strategy_num);
		// Each of the three thumbnails gets a third of the content width less 34dp: (990 - 102) /
		// 3 = 296 at density 3.
		int width = (int) ((contentWidth - 34 * density) / 3);
		ViewStyleUtils.bindText(title, bean.getTitle());
		// The first three image URLs are read without a size check, so this item type needs at
		// least three images.
		GlideUtils.loadImage(
				img1,
				img1,
				bean.getImg().get(0),
				new ImageLoadOptions.Builder()
						.setPlaceholderResId(R.drawable.bg_photo_default)
						.setCornerRadius(width).setBorderWidth(width)
						.build());
		GlideUtils.loadImage(
				img2,
				img2,
				bean.getImg().get(1),
				new ImageLoadOptions.Builder()
						.setPlaceholderResId(R.drawable.bg_photo_default)
						.setCornerRadius(width).setBorderWidth(width)
						.build());
		GlideUtils.loadImage(
				img3,
				img3,
				bean.getImg().get(2),
				new ImageLoadOptions.Builder()
						.setPlaceholderResId(R.drawable.bg_photo_default)
						.setCornerRadius(width).setBorderWidth(width)
						.build());
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) look.getLayoutParams();
		
		if (bean.getShow_lable_list() != null
				&& bean.getShow_lable_list().size() > 0) {
			flowTagLayout.setVisibility(View.VISIBLE);
			TagAdapter tagAdapter = new TagAdapter(bean.getShow_lable_list());
			flowTagLayout.setAdapter(tagAdapter);
			tagAdapter.notifyDataSetChanged();
			
			// Both rules are set every time because holders are recycled. addRule with 0 removes a
			// rule, so a row reused from the other case does not keep both alignments. With tags
			// present, the count aligns to the bottom of the tag row.
			params.addRule(RelativeLayout.ALIGN_TOP,0);
			params.addRule(RelativeLayout.ALIGN_BOTTOM,R.id.article_tag);
		} else {
			// INVISIBLE rather than GONE keeps the tag row's space, and the count aligns to its
			// top.
			flowTagLayout.setVisibility(View.INVISIBLE);
			params.addRule(RelativeLayout.ALIGN_BOTTOM,0);
			params.addRule(RelativeLayout.ALIGN_TOP,R.id.article_tag);
		}
		ViewStyleUtils.bindText(look, bean.getL_num() + "  浏览");
	}

	private void bindMitoView(ItemViewHolder holder,
			OwnerCircleRecommendHomeBean bean) {

		ImageView listCenterImage = (ImageView) holder
				.findView(R.id.iv_company_mito_img);
		TextView mitoTitle = (TextView) holder
				.findView(R.id.iv_company_mito_title);
		FlowTagLayout flowTagLayout = (FlowTagLayout) holder
				.findView(R.id.iv_company_mito_tag);
		TextView lookNum = (TextView) holder
				.findView(R.id.iv_company_mito_look_num);

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) listCenterImage
				.getLayoutParams();
		params.width = contentWidth;
		// The image takes the full content width at a 69:32 ratio: 990 wide gives 990 * 32 / 69 =
		// 459 high.
		params.height = (int) ((params.width * 32.0f) / 69.0f);
		listCenterImage.setLayoutParams(params);
		GlideUtils.loadImage(
				listCenterImage,
				listCenterImage,
				bean.getImg().size()>0?bean.getImg().get(0):"",
				new ImageLoadOptions.Builder()
						.setPlaceholderResId(R.drawable.bg_photo_default)
						.setCornerRadius(params.width)
						.setBorderWidth(params.height).build());

		ViewStyleUtils.bindText(mitoTitle, bean.getAlbum_name());

		// Here the tag list must be non-null; only the three-image article checks it for null.
		if (bean.getShow_lable_list().size() > 0) {
			flowTagLayout.setVisibility(View.VISIBLE);

			TagAdapter tagAdapter = new TagAdapter(bean.getShow_lable_list());
			flowTagLayout.setAdapter(tagAdapter);
			tagAdapter.notifyDataSetChanged();
		} else {
			flowTagLayout.setVisibility(View.INVISIBLE);
		}

		ViewStyleUtils.bindText(lookNum, bean.getView_num() + "  浏览");
	}

	public void appendBeans(List<OwnerCircleRecommendHomeBean> beans){
		this.beans.addAll(beans);
		notifyDataSetChanged();
	}
	
	/**
	 * Without append, the list is cleared first; either way appendBeans adds the new beans and
	 * issues one full refresh.
	 */
	public void setBeans(List<OwnerCircleRecommendHomeBean> beans,boolean append){
		if(!append){
			this.beans.clear();
		}
		appendBeans(beans);
	}
	
	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change whenever beans are added or cleared.
		return position;
	}

}
