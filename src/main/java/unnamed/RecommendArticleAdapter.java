/*
 * Lists recommended articles, each with a title, an image sized from the screen width and a browse
 * count. setItems replaces the list and appendItems adds to it; both ignore null and refresh the
 * view. Each row view holds a ListViewHolder in its tag, and getView looks up the child views
 * through it on each bind.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylerio.api.bean.order.WangWangArticle;
import com.cylerio.hz.R;

import java.util.ArrayList;
import java.util.List;

public class RecommendArticleAdapter extends BaseAdapter{

    private Context context;

    private List<WangWangArticle.Article> articles;
    private int screenWidth ;
    private float density ;
    private String[] colors = { "#00c7a0" , "#ff6670" , "#ffa100" };

    @Override
    public Object getItem(int position) {
        return getArticle(position);

    }

    public RecommendArticleAdapter(Context context) {

        this.context = context;

        articles =  new ArrayList<>();

        // Screen width and density are read once here, and the image size in getView is computed
        // from them.
        screenWidth = context.getResources().getDisplayMetrics().widthPixels ;
        density = context.getResources().getDisplayMetrics().density;
    }

    /**
     * 单独赋值
     */
    public void setItems(List<WangWangArticle.Article> articles) {
        // A null list leaves the current articles untouched, while an empty list clears them.
        if (articles == null) {
            return;
        }
        this.articles.clear();
        this.articles.addAll(articles);

        notifyDataSetChanged();
    }

    /**
     * 追加数据
     */
    public void appendItems(List<WangWangArticle.Article> articles){
        if(articles == null){
            return ;
        }
        // Existing items are kept, and the new ones are added after them.
        this.articles.addAll(articles);

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {

        return articles.size();
    }

    public WangWangArticle.Article getArticle(int index) {
        return articles.get(index);
    }

    @Override
    public long getItemId(int position) {

        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View contentView;
        ListViewHolder recommendViewHolder;

        if(convertView == null) {
            contentView = LayoutInflater.from(context).inflate(R.layout.include_home_recommend_article,parent,false);
            recommendViewHolder = new ListViewHolder(contentView);
            contentView.setTag(recommendViewHolder);
        }else {
            contentView =  convertView;
            recommendViewHolder = (ListViewHolder)  contentView.getTag();
        }

        WangWangArticle.Article  article = getArticle(position);

        TextView titleTextView = (TextView) recommendViewHolder.findViewById(R.id.tv_title);
        ImageView articleImage = (ImageView) recommendViewHolder.findViewById(R.id.iv_article);
        TextView articleBrowse = (TextView) recommendViewHolder.findViewById(R.id.tv_browse);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) articleImage.getLayoutParams();
        // The image is half the screen width minus 30dp, with a 4:3 aspect. For example, 1080px at
        // density 3.0 gives 540 − 90 = 450px wide and 337px high (450 × 0.75 = 337.5, truncated).
        layoutParams.width = (int) (screenWidth/2 - 30 * density);
        layoutParams.height = (int) (layoutParams.width*3.0f/4);
        articleImage.setLayoutParams(layoutParams);
        // The image load is skipped when the article has no image address.
        if( !StringUtils3.isEmpty( article.getImg() ) ){
            GlideUtils.loadImage(articleImage,articleImage, article.getImg(),new ImageLoadOptions.Builder().setPlaceholderResId(R.drawable.bg_photo_default).setCornerRadius(layoutParams.width).setBorderWidth(layoutParams.height).build());
        }
        ViewStyleUtils.bindText(titleTextView, article.getTitle());
        // The browse text is the count, two spaces, then 浏览.
        ViewStyleUtils.bindText(articleBrowse,article.getL_num()+"  "+"浏览");
        // The divider view_2 is hidden only on the last row; the else branch restores it because
        // the row may be recycled from the end of the list.
        if(position == getCount() -1 ){
            recommendViewHolder.findViewById(R.id.view_2).setVisibility(View.INVISIBLE);
        }else{
            recommendViewHolder.findViewById(R.id.view_2).setVisibility(View.VISIBLE);
        }
        return contentView;
    }
}
