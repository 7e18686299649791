/*
 * Binds a list of construction items to a sticky-header list, where getHeaderId groups rows by
 * category hash and getHeaderView shows that category as the header text. A row of type "0" shows
 * the item's image and labelled detail fields. Any other type hides that content and shows only
 * the sum-price block. Row and header views are recycled, and each keeps a holder in its tag so
 * child views are looked up only once per inflation.
 */
package unnamed;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.zxsq.rebuild.budget.bean.ConstructionItem;
import com.cylerio.zxsq.widget.RoundCornerImageView;

import java.util.List;

public class ConstructionListAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    /**
     * Taken from the application's context, so the adapter needs no Context from its caller.
     */
    private LayoutInflater mInflater = (LayoutInflater)
            ZxsqApplication.getInstance().getApplication().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    /**
     * Kept as passed in, not copied; getCount calls size() on it directly, so it must not be null.
     */
    private List<ConstructionItem> items;

    public ConstructionListAdapter(List<ConstructionItem> items) {
        this.items = items;

    }


    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    /**
     * Every row reports the same id 0, so row ids carry no identity here.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder viewHolder;
        // A new view is inflated and its children are found only when there is no view to reuse;
        // the holder is stored in the tag so a reused view skips findViewById.
        if (convertView == null) {
            viewHolder = new ItemHolder();
            convertView = mInflater.inflate(R.layout.budget_details_item_layout, null);
            viewHolder.contentLayout= (LinearLayout) convertView.findViewById(R.id.content_layout);
            viewHolder.imageView= (RoundCornerImageView) convertView.findViewById(R.id.budget_img);
            viewHolder.projectText= (TextView) convertView.findViewById(R.id.budget_project_tv);
            viewHolder.materialText= (TextView) convertView.findViewById(R.id.budget_material_tv);
            viewHolder.brandText= (TextView) convertView.findViewById(R.id.budget_brand_tv);
            viewHolder.priceText= (TextView) convertView.findViewById(R.id.budget_price_tv);
            viewHolder.technicsText = (TextView) convertView.findViewById(R.id.budget_technics_tv);
            viewHolder.sumPriceText = (TextView) convertView.findViewById(R.id.sum_price_tv);
            viewHolder.sumPriceLayout = (FrameLayout) convertView.findViewById(R.id.sum_price_layout);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ItemHolder) convertView.getTag();
        }


        // Recycled rows are reused, so an empty field is cleared of text from an earlier item.
        ConstructionItem item=(ConstructionItem) getItem(position);
        if (item!=null){
            // Detail rows have type "0", and every other type becomes a sum-price row; getType()
            // must be non-null because equals is called on it.
            if (item.getType().equals("0")){
                viewHolder.contentLayout.setVisibility(View.VISIBLE);
                viewHolder.sumPriceLayout.setVisibility(View.GONE);
                // An empty or null URL takes the else branch, where the view is cleared through
                // GlideUtils before the default picture is set, so a reused row does not keep the
                // image of its earlier item.
                if (!StringUtils3.isEmpty(item.getImgaeUrl())) {
                    GlideUtils.loadImage(viewHolder.imageView, viewHolder.imageView,
                            item.getImgaeUrl(), new ImageLoadOptions.Builder()
                                    .setPlaceholderResId(R.drawable.bg_photo_default)
                                    .setCornerRadius(200)
                                    .setBorderWidth(200)
                                    .build());
                } else {
                    GlideUtils.clearView(viewHolder.imageView, viewHolder.imageView);
                    viewHolder.imageView.setImageResource(R.drawable.bg_photo_default);
                }

                if (!StringUtils3.isEmpty(item.getProject())){
                    // For a project value "Tiling" this shows "项目：Tiling".
                    viewHolder.projectText.setText(String.format("项目：%s",item.getProject()));
                } else {
                    viewHolder.projectText.setText("");
                }
                if (!StringUtils3.isEmpty(item.getTechnics())){
                    viewHolder.technicsText.setText(String.format("施工工艺：%s",item.getTechnics()));
                } else {
                    viewHolder.technicsText.setText("");
                }
                if (!StringUtils3.isEmpty(item.getMaterial())){
                    viewHolder.materialText.setText(String.format("材料：%s",item.getMaterial()));
                } else {
                    viewHolder.materialText.setText("");
                }
                if (!StringUtils3.isEmpty(item.getBrand())){
                    viewHolder.brandText.setText(String.format("品牌：%s",item.getBrand()));
                } else {
                    viewHolder.brandText.setText("");
                }
                if (!StringUtils3.isEmpty(item.getPrice())){
                    // For a price value "120" this shows "¥120/施工量".
                    viewHolder.priceText.setText(String.format("¥%s/施工量",item.getPrice()));
                } else {
                    viewHolder.priceText.setText("");
                }
            }else {
                // The sum row only switches visibility; sumPriceText is looked up but never given
                // text in this adapter.
                viewHolder.contentLayout.setVisibility(View.GONE);
                viewHolder.sumPriceLayout.setVisibility(View.VISIBLE);
            }
        }

        return convertView;
    }

    /**
     * Caches the child views of one inflated row; it is stored in the row's tag.
     */
    class ItemHolder {
        LinearLayout contentLayout;
        RoundCornerImageView imageView;
        TextView projectText;
        TextView materialText;
        TextView brandText;
        TextView priceText;
        TextView technicsText;
        TextView sumPriceText;
        FrameLayout sumPriceLayout;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderHolder viewHolder;
        if (convertView == null) {
            viewHolder=new HeaderHolder();
            convertView = mInflater.inflate(R.layout.seller_info_food_header, null);
            viewHolder.categoryText = (TextView) convertView.findViewById(R.id.seller_info_food_category);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (HeaderHolder) convertView.getTag();
        }

        ConstructionItem item= (ConstructionItem) getItem(position);
        // getItem is called without a null check, so the item at this position must exist.
        viewHolder.categoryText.setText(item.getCategory());
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // Rows with equal category strings get the same id and share one header, for example two
        // rows in category "Walls" both give "Walls".hashCode(). getCategory() must be non-null
        // because hashCode is called on it.
        ConstructionItem item = items.get(position);
        String category = item.getCategory();
        return category.hashCode();
    }

    class HeaderHolder {
        TextView categoryText;
    }
}
