/*
 * Feeds a RecyclerView from a list of BibleBean rows and uses the layout resource id itself as the
 * view type: item_type -1 maps to an advert layout and every other value to the article card
 * layout. onCreateViewHolder inflates whichever layout id it receives into an ItemViewHolder.
 * onBindViewHolder works the type out again from the position to decide how to fill the holder.
 * Clicks on either kind of row go to one AdapterView.OnItemClickListener. addBibles, setBible and
 * replaceBibles change the backing list in place and then notify.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.api.bean.hzfriend.BibleBean;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;

import java.util.ArrayList;
import java.util.List;

public class BibleRecyclerAdapter extends RecyclerView.Adapter {

    /**
     * Screen width and density are read once in the constructor and used to size the advert and
     * card pictures.
     */
    private int screenWidth;
    private float density;

    private List<BibleBean> bibles;
    private Context context;
    private AdapterView.OnItemClickListener itemClickListener;
    /**
     * Outline colours are indexed by type_tag minus one, with the same fallback to index 0 as in
     * the bind code.
     */
    private String[] tagColors = {"#00c7a0", "#ff6670", "#ffa100"};
    private int offset = 0;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemViewHolder only ever builds ItemViewHolder instances.
        bindItemViewHolder((ItemViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // viewType is a layout resource id from getItemViewType and goes straight to the inflater.
        return createItemViewHolder(viewGroup, viewType);
    }

    /**
     * A null list becomes a new empty list. A non-null list is kept as the same object, so add and
     * replace calls also change the caller's list.
     */
    public BibleRecyclerAdapter(List<BibleBean> bibles, Context context) {
        if (bibles == null) {
            bibles = new ArrayList<BibleBean>();
            this.bibles = bibles;
        }
        this.bibles = bibles;
        this.context = context;
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        density = context.getResources().getDisplayMetrics().density;
    }

    public BibleBean getBible(int position) {
        return bibles.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so a row's id changes when rows before it are inserted
        // or removed.
        return position;
    }

    @Override
    public int getItemCount() {
        return bibles.size();
    }


    @Override
    public int getItemViewType(int position) {
        final BibleBean bean = getBible(position);
        // RecyclerView only needs distinct ints as view types, so returning layout ids lets
        // onCreateViewHolder inflate without a lookup table.
        if(bean.getItem_type()==-1){
            return R.layout.include_home_company_list_ad2;
        } else {
            return R.layout.include_home_recommend_article;
        }
    }

    public ItemViewHolder createItemViewHolder(ViewGroup viewGroup, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(context).inflate(viewType, viewGroup, false));
    }

    public void bindItemViewHolder(ItemViewHolder holder, final int position) {
        final BibleBean bean = getBible(position);
        // The layout is worked out again from the position, so it always matches the layout
        // getItemViewType gave when the holder was created.
        int layoutId = getItemViewType(position);
        switch (layoutId) {
            case R.layout.include_home_company_list_ad2:
                ImageView adImage = (ImageView) holder.findViewById(R.id.iv_company_list_ad);
                LinearLayout.LayoutParams adParams = (LinearLayout.LayoutParams) adImage.getLayoutParams();
                // The advert spans the screen width at a 690:240 ratio. For example, 1080px wide
                // gives 1080 * 240 / 690 = 375 tall.
                adParams.width = screenWidth;
                adParams.height = (int) (adParams.width * 240f / 690f);
                adImage.setLayoutParams(adParams);
                // The image URL comes from the application singleton, so every advert row loads
                // the same picture.
                GlideUtils.loadImage(adImage,adImage, ZxsqApplication.getInstance().getCompanyListAdImage(),new ImageLoadOptions.Builder()
                        .setPlaceholderResId(R.drawable.bg_photo_default)
                        .setCornerRadius(adParams.width)
                        .setBorderWidth(adParams.height)
                        .build());
                holder.getItemView().setOnClickListener(new View.OnClickListener(){
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        if (itemClickListener != null) {
                            // Unlike article rows, the listener receives the tapped item view
                            // itself, and that view has no bean in its tag.
                            itemClickListener.onItemClick(null, v, position, 0);
                        }
                    }
                });

                // The last row hides its bottom divider; both branches are set because views are
                // recycled.
                if (position == getItemCount() - 1) {
                    holder.findViewById(R.id.view_divider_bottom).setVisibility(View.INVISIBLE);
                } else {
                    holder.findViewById(R.id.view_divider_bottom).setVisibility(View.VISIBLE);
                }
                break;
            case R.layout.include_home_recommend_article:
                final TextView titleView = (TextView) holder.findViewById(R.id.tv_card_view_title);
                final ImageView logoIV = (ImageView) holder.findViewById(R.id.iv_card_view_logo);
                final TextView countView = (TextView) holder.findViewById(R.id.tv_to_user_view);

                RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) logoIV.getLayoutParams();
                // Sized like the list card: half the screen minus 30dp wide, with a height of 3/4
                // of that width.
                params1.width = (int) (screenWidth / 2 - density * 30);
                params1.height = (int) (params1.width * 3.0f / 4.0f);
                logoIV.setLayoutParams(params1);

                if (!StringUtils3.isEmpty(bean.getImg())) {
                    GlideUtils.loadImage(logoIV,logoIV, bean.getImg(), new ImageLoadOptions.Builder()
                            .setPlaceholderResId(R.drawable.ic_default_header)
                            .setCornerRadius(params1.width)
                            .setBorderWidth(params1.height)
                            .build());
                } else {
                    // With no image URL, the view is cleared before the header placeholder is set,
                    // so a recycled card shows the placeholder.
                    GlideUtils.clearView(logoIV, logoIV);
                    logoIV.setImageResource(R.drawable.ic_default_header);
                }
                if (StringUtils3.isEmpty(bean.getSearch_content()) ||
                        StringUtils3.isEmpty(bean.getTitle())) {
                    ViewStyleUtils.bindText(titleView, bean.getTitle());
                } else {
                    SpannableString ss = new SpannableString(bean.getTitle());
                    // The first occurrence is matched without regard to case, and end is then
                    // clamped to the title length so the span stays inside the text.
                    int start = bean.getTitle().toUpperCase()
                            .indexOf(bean.getSearch_content().toUpperCase());
                    int end = start + bean.getSearch_content().length();
                    end = end > bean.getTitle().length() ? bean.getTitle().length() : end;

                    if (start < 0) {
                        ViewStyleUtils.bindText(titleView, ss);
                    } else {
                        ss.setSpan(new ForegroundColorSpan(holder.getItemView().getResources()
                                        .getColor(R.color.color_ff4646)), start, end,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ViewStyleUtils.bindText(titleView, ss);
                    }
                }
                // "2" gives index 1, while a tag that is missing or out of range gives index 0.
                int type = NumberParser.parseInt(bean.getType_tag(), 1);
                type--;
                if (type >= tagColors.length) {
                    type = 0;
                }
                if (type < 0) {
                    type = 0;
                }
                int outColor = Color.parseColor(tagColors[type]);
                GradientDrawable tagBg = new GradientDrawable();
                tagBg.setStroke(1, outColor);
                tagBg.setCornerRadius(1 * density);
                ViewStyleUtils.bindText(countView, bean.getL_num() + "  浏览");
                // The listener gets a new View tagged with this row's bean. The view count is not
                // changed on click here.
                holder.getItemView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        if (itemClickListener != null) {
                            View view = new View(context);

                            view.setTag(bean);
                            itemClickListener.onItemClick(null, view, position, 0);
                        }
                    }
                });

                // The divider is hidden only on the last row and restored on others, since holders
                // are reused.
                if (position == getItemCount() - 1) {
                    holder.findViewById(R.id.view_divider_bottom).setVisibility(View.INVISIBLE);
                } else {
                    holder.findViewById(R.id.view_divider_bottom).setVisibility(View.VISIBLE);
                }
                break;
        }

    }

    public void addBibles(List<BibleBean> bibles) {
        // Notifies the whole dataset rather than just the appended range, so every visible row is
        // rebound.
        this.bibles.addAll(bibles);
        notifyDataSetChanged();
    }

    public void setBible(int index, BibleBean bean){
        // Replaces one row and rebinds only that position. index must be in 0..size-1, or List.set
        // throws IndexOutOfBoundsException.
        bibles.set(index, bean);
        this.notifyItemChanged(index);
    }

    public void replaceBibles(List<BibleBean> bibles) {
        // If the argument is the backing list itself, clear empties it before addAll, leaving no
        // rows.
        this.bibles.clear();
        this.bibles.addAll(bibles);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(
            AdapterView.OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

}
