/*
 * Feeds a list view with article rows, each showing a 4:3 thumbnail sized from the screen width,
 * the title with any search term colored, a view count and a recommend tag. getView reuses rows
 * through a ListViewHolder kept in the row's tag, then binds the article at that position. A row
 * click goes to an optional AdapterView.OnItemClickListener, and the same click then raises the
 * article's view count in place. Append, replace and clear change the held list and refresh the
 * list view.
 */
package unnamed;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.api.bean.common.home.DecorateStrategyArticle;
import com.cylerio.hz.R;

import java.util.ArrayList;
import java.util.List;

public class ArticleAdapter extends BaseAdapter {

	/**
	 * The constructor stores the list it is given rather than a copy, so append, replace and clear
	 * also change the caller's list; a null list is swapped for an empty one.
	 */
	private List<DecorateStrategyArticle> articles;
	private Context context;
	private AdapterView.OnItemClickListener itemClickListener;
	private int index = 0;
	private int screenWidth;
	private float density;
	private String[] colors = new String[] { "#00c7a0", "#ff6670", "#ffa100" };

	public ArticleAdapter(List<DecorateStrategyArticle> articles,
			Context context) {
		super();
		if (articles == null) {
			articles = new ArrayList<DecorateStrategyArticle>();
		}
		this.articles = articles;
		this.context = context;
		// Screen width and density are read once here, and getView sizes every thumbnail from
		// them.
		screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		density = context.getResources().getDisplayMetrics().density;
	}

	@Override
	public int getCount() {
		return articles.size();
	}

	@Override
	public Object getItem(int position) {
		return getArticle(position);
	}

	public DecorateStrategyArticle getArticle(int position) {
		return articles.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids shift whenever articles are appended, replaced
		// or cleared.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ListViewHolder holder;
		final DecorateStrategyArticle article = getArticle(position);
		// A row is inflated and tagged with a new holder only when no recycled view is offered; a
		// recycled row brings back the holder stored in its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.layout_decorate_strategy_article, parent, false);
			holder = new ListViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ListViewHolder) convertView.getTag();
		}
		ImageView imageView = (ImageView) holder.findView(R.id.iv_strategy_img);
		TextView titleView = (TextView) holder.findView(R.id.tv_strategy_title);
		final TextView viewNum = (TextView) holder.findView(R.id.tv_strategy_num);
		TextView tvRecommend = (TextView) holder.findView(R.id.tv_recommend);// 优质文章标签

		RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) imageView
				.getLayoutParams();
		// The thumbnail is half the screen (integer division) minus 30dp, with a 4:3 height: on a
		// 1080px screen at density 3, 540 - 90 = 450 wide and 450 * 3 / 4 = 337 high after
		// truncation.
		params.width = (int) (screenWidth / 2 - 30 * density);
		params.height = (int) ((params.width * 3.0f) / 4.0f);
		imageView.setLayoutParams(params);

		if (!StringUtils3.isEmpty(article.getImg())) {
			GlideUtils.loadImage(
					imageView,
					context,
					article.getImg(),
					new ImageLoadOptions.Builder()
							.setPlaceholderResId(R.drawable.bg_photo_default)
							.setCornerRadius(params.width)
							.setBorderWidth(params.height).build());
		} else {
			GlideUtils.loadImage(imageView, context, "",
					ImageLoadOptions.Companion.getPhotoOptions());
		}

		if (!StringUtils3.isEmpty(article.getSearch_content())
				&& !StringUtils3.isEmpty(article.getTitle())) {

			SpannableString spannableString = new SpannableString(
					article.getTitle());

			// The match ignores case because both strings are upper-cased: for the title "Kitchen
			// tips" and the search "TIP", start is 8 and end is 11, so "tip" is colored.
			int start = article.getTitle().toUpperCase()
					.indexOf(article.getSearch_content().toUpperCase());
			int end = start + article.getSearch_content().length();
			// Upper-casing can change a string's length, so end is clamped to the title length to
			// keep the span inside the text.
			if (end > article.getTitle().length()) {
				end = article.getTitle().length();
			}
			// With no match, the title is still set as spannable text, just without a colored
			// part.
			if (start < 0) {
				ViewStyleUtils.setSafeText(titleView, spannableString);
			} else {
				spannableString.setSpan(
						new ForegroundColorSpan(holder
								.getRootView()
								.getResources()
								.getColor(
										R.color.color_ff4646)), start,
						end,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				ViewStyleUtils.setSafeText(titleView, spannableString);
			}
		} else {
			ViewStyleUtils.bindText(titleView, article.getTitle());
		}
		ViewStyleUtils.bindText(viewNum, article.getR_num() + "  浏览");
		// The tag shows only when recommend is exactly "1"; null or any other value hides it.
		tvRecommend.setVisibility("1".equals(article.getRecommend()) ? View.VISIBLE
				: View.GONE);

		holder.getRootView().setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				if (itemClickListener != null) {
					// The listener gets no parent view and id 0. The article travels as the tag of
					// a throwaway View, and the position is the one captured when the row was
					// bound.
					View view = new View(context);
					view.setTag(article);
					itemClickListener.onItemClick(null, view, position, 0);
					// After the listener runs, the count becomes CommonUtils.parseIntPlus(r_num,
					// 1). It is written straight into this row's count view, with no data-set
					// refresh.
					article.setR_num(CommonUtils.parseIntPlus(
							article.getR_num(), 1) + "");
					ViewStyleUtils.bindText(viewNum,
							article.getR_num() + "  浏览");
				}

			}
		});

		return convertView;
	}

	public void appendArticles(List<DecorateStrategyArticle> articles) {
		this.articles.addAll(articles);
		notifyDataSetChanged();
	}

	public void replaceArticles(List<DecorateStrategyArticle> articles) {
		this.articles.clear();
		this.articles.addAll(articles);
		notifyDataSetChanged();
	}

	public void clearArticles() {
		articles.clear();
		notifyDataSetChanged();
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		this.itemClickListener = listener;
	}
}
