/*
 * Binds material items to a sticky-header list, grouping rows under headers by the hash of each
 * item's category and showing that category as header text. A row of type "0" shows the material's
 * image and labelled fields. Any other type hides that content and shows only the sum-price text.
 * Unlike the construction adapter, this one treats a null list as empty and uses the position as
 * the item id. It also reuses the construction row layout, so several fields appear under views
 * whose ids name other data.
 */
package unnamed;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.zxsq.rebuild.budget.bean.MaterialItem;

import java.util.List;

public class MaterialListAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    /**
     * Taken from the application's context, so no Context is passed to the constructor.
     */
    private LayoutInflater mInflater = (LayoutInflater)
            ZxsqApplication.getInstance().getApplication().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    private List<MaterialItem> items;

    public MaterialListAdapter(List<MaterialItem> items) {
        this.items = items;

    }
    @Override
    public long getHeaderId(int position) {
        MaterialItem item = items.get(position);
        String category = item.getCategory();
        return category.hashCode();
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderHolder viewHolder;
        // The header view is inflated and its text view found only when there is no view to reuse,
        // and the holder rides in the tag after that.
        if (convertView == null) {
            viewHolder=new HeaderHolder();
            convertView = mInflater.inflate(R.layout.seller_info_food_header, null);
            viewHolder.categoryText = (TextView) convertView.findViewById(R.id.seller_info_food_category);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (HeaderHolder) convertView.getTag();
        }

        MaterialItem item= (MaterialItem) getItem(position);
        // getItem returns null only when the list is null, and then getCount is 0.
        viewHolder.categoryText.setText(item.getCategory());
        return convertView;
    }

    @Override
    public int getCount() {
        // A null list counts as empty rather than failing.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are unique within the current list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder viewHolder;
        // On first use the row layout is inflated and each child view is cached in a holder in the
        // tag.
        if (convertView == null) {
            viewHolder = new ItemHolder();
            convertView = mInflater.inflate(R.layout.budget_details_item_layout, null);
            viewHolder.contentLayout= (LinearLayout) convertView.findViewById(R.id.content_layout);
            viewHolder.imageView= (ImageView) convertView.findViewById(R.id.budget_img);
            viewHolder.nameText= (TextView) convertView.findViewById(R.id.budget_project_tv);
            viewHolder.materialText= (TextView) convertView.findViewById(R.id.budget_material_tv);
            viewHolder.brandText= (TextView) convertView.findViewById(R.id.budget_brand_tv);
            viewHolder.priceText= (TextView) convertView.findViewById(R.id.budget_price_tv);
            viewHolder.technicsText = (TextView) convertView.findViewById(R.id.budget_technics_tv);
            viewHolder.sumPriceText = (TextView) convertView.findViewById(R.id.sum_price_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ItemHolder) convertView.getTag();
        }


       // Recycled views keep old texts; a field with an empty value is cleared so the previous
       // row's text does not remain.
       MaterialItem item=(MaterialItem)getItem(position);
        if (item!=null){
            // getType() must be non-null; only "0" gives a detail row, and anything else gives a
            // sum-price row.
            if (item.getType().equals("0")){
                viewHolder.contentLayout.setVisibility(View.VISIBLE);
                // Only the sum-price text view is toggled here; the sum_price_layout frame in the
                // shared layout is not looked up by this adapter.
                viewHolder.sumPriceText.setVisibility(View.GONE);
                if (!StringUtils3.isEmpty(item.getImageUrl())) {
                    GlideUtils.loadImage(viewHolder.imageView, viewHolder.imageView,
                            item.getImageUrl(), new ImageLoadOptions.Builder()
                                    .setPlaceholderResId(R.drawable.bg_photo_default)
                                    .setCornerRadius(200)
                                    .setBorderWidth(200)
                                    .build());
                } else {
                    // With no URL, the view is cleared through GlideUtils before the default
                    // picture is set, so a reused row does not show its earlier item's image.
                    GlideUtils.clearView(viewHolder.imageView, viewHolder.imageView);
                    viewHolder.imageView.setImageResource(R.drawable.bg_photo_default);
                }

                if (!StringUtils3.isEmpty(item.getName())){
                    // The name is shown with no label; the "%s" format leaves it unchanged.
                    viewHolder.nameText.setText(String.format("%s",item.getName()));
                } else {
                    viewHolder.nameText.setText("");
                }
                if (!StringUtils3.isEmpty(item.getTrait())){
                    // The trait goes into the view found under the technics id, for example
                    // "材料特性：Waterproof".
                    viewHolder.technicsText.setText(String.format("材料特性：%s",item.getTrait()));
                } else {
                    viewHolder.technicsText.setText("");
                }
                if (!StringUtils3.isEmpty(item.getBrand())){
                    // The brand goes into the view found under the material id, and the color goes
                    // into the view found under the brand id.
                    viewHolder.materialText.setText(String.format("品牌：%s",item.getBrand()));
                } else {
                    viewHolder.materialText.setText("");
                }
                if (!StringUtils3.isEmpty(item.getColor())){
                    viewHolder.brandText.setText(String.format("颜色：%s",item.getColor()));
                } else {
                    viewHolder.brandText.setText("");
                }
                if (!StringUtils3.isEmpty(item.getPrice())){
                    viewHolder.priceText.setText(String.format("¥%s/施工量",item.getPrice()));
                } else {
                    viewHolder.priceText.setText("");
                }
            }else {
                // Only visibility changes, so a recycled detail row keeps its old texts while
                // hidden.
                viewHolder.contentLayout.setVisibility(View.GONE);
                viewHolder.sumPriceText.setVisibility(View.VISIBLE);
            }
        }

        return convertView;
    }

    class HeaderHolder {
        TextView categoryText;
    }

    class ItemHolder {
        LinearLayout contentLayout;
        ImageView imageView;
        TextView nameText;
        TextView materialText;
        TextView brandText;
        TextView priceText;
        TextView technicsText;
        TextView sumPriceText;
    }
}
