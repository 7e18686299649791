/*
 * Shows a card feed with two row kinds, chosen by each bean's item_type. Type 0 is a header
 * holding a horizontally scrolling strip of sort entries. Type 1 is a card with avatar, titled
 * nickname, tagged content, picture, and view, comment and praise counts. The items list is held
 * by reference and is grown or refilled through appendItems and replaceItems, while setItems swaps
 * in a copy; each change calls notifyDataSetChanged. Clicks go to the registered listeners, and
 * the last argument tells a whole-card click (1) from a comment click (0).
 */
package unnamed;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylerio.api.bean.card.CardListBean;
import com.cylerio.api.bean.diary.DiaryListHeadBean;
import com.cylerio.common.widget.linearlistview.LinearListView;
import com.cylerio.hz.R;

import java.util.ArrayList;
import java.util.List;

public class CardListAdapter extends BaseAdapter {
    private String sourcePage = "";
    /**
     * The list given to the constructor is kept, not copied, so appendItems and replaceItems also
     * change the caller's list until setItems installs a separate copy.
     */
    private List<CardListBean> items;
    private Context context;
    private ItemClickListener<CardListBean> itemClickListener;
    private ItemClickListener<DiaryListHeadBean> headClickListener;
    /**
     * Screen density, read once in the constructor and used to turn the card picture's dp sizes
     * into pixels.
     */
    private float density;

    @Override
    public Object getItem(int i) {
        return getBean(i);
    }

    public CardListAdapter(List<CardListBean> items, Context context ,String sourcePage) {
        this.items = items;
        this.context = context;
        this.density = context.getResources().getDisplayMetrics().density;
        this.sourcePage = sourcePage;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public CardListBean getBean(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CardListBean bean = getBean(position);
        // Only types 0 and 1 are handled; for any other type the passed convertView is returned
        // unchanged, which may be null.
        switch (bean.getItem_type()) {
            case 0:
                // head
                final ListViewHolder headHolder;
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.adapter_card_head,  parent,
                            false);
                    headHolder = new ListViewHolder(convertView);
                    convertView.setTag(headHolder);
                } else {
                    headHolder = (ListViewHolder) convertView.getTag();
                }
                final LinearListView listView = (LinearListView) headHolder.findViewById(R.id.linear_list_view);
                final HorizontalScrollView sc = (HorizontalScrollView) headHolder.findViewById(R.id.sc_content);
                // A new DiaryHeadAdapter and click listener are built on every bind, so a recycled
                // header always reflects this bean's sort list and scrolls its own strip.
                final DiaryHeadAdapter headAdapter = new DiaryHeadAdapter(context, bean.getSortList());
                headAdapter.setOnItemClickListener(new LinearListView.OnItemClickListener() {
                    @Override
                    public void onItemClick(LinearListView parent, View view, int position, long id) {
                        EventReporter.getInstance().reportEvent(sourcePage,"cardListTopClick");
                        int width = context.getResources().getDisplayMetrics().widthPixels;

                        if (headClickListener != null) {
                            headClickListener.onItemClick(listView,headAdapter.getItem(position),position,1);
                        }
                        int[] location = new int[2];
                        view.getLocationInWindow(location);
                        // y holds location[0], the horizontal window position of the tapped child,
                        // and width is the display width used as the centring reference.
                        int y = location[0];
                        int right = (int) (view.getMeasuredWidth() * 0.5f);
                        float half = (float) (width * 0.5);
                        // Example: on a 1080-px screen, a child at x 800 that is 200 px wide gives
                        // right 100, half 540 and movingX 260, so the strip scrolls 360 px to the
                        // right, moving the tapped entry toward the centre.
                        int movingX = (int) (y - half);
                        // The sign comes from the child's centre relative to screen centre, and the
                        // strip is scrolled by the absolute distance in that direction.
                        int scrollThisX = Math.abs(movingX + right);
                        if (movingX + right > 0){
                            sc.smoothScrollBy(scrollThisX,0);
                        }else{
                            sc.smoothScrollBy(-scrollThisX,0);
                        }

                    }
                });
                listView.setAdapter(headAdapter);
                break;
            case 1:
                final ListViewHolder listItemHolder;
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.adapter_card_list_item,parent,
                            false);
                    listItemHolder = new ListViewHolder(convertView);
                    convertView.setTag(listItemHolder);
                } else {
                    listItemHolder = (ListViewHolder) convertView.getTag();
                }
                ImageView ivCardHeader = (ImageView) listItemHolder.findViewById(R.id.iv_card_header);
                TextView tvDiaryTitle = (TextView) listItemHolder.findViewById(R.id.tv_diary_title);
                TextView tvDiaryContent = (TextView) listItemHolder.findViewById(R.id.tv_diary_content);
                ImageView ivCardPic = (ImageView) listItemHolder.findViewById(R.id.iv_card_img1);
                TextView tvCollect = (TextView) listItemHolder.findViewById(R.id.tv_collect_num);
                TextView tvComment = (TextView) listItemHolder.findViewById(R.id.tv_comment_num);
                TextView tvPraise = (TextView) listItemHolder.findViewById(R.id.tv_diary_praise_num);
                final ImageView ivPraise = (ImageView) listItemHolder.findViewById(R.id.iv_comment_praise_num);

                GlideUtils.loadImage(ivCardHeader, context,
                        bean.getAvatar(), ImageLoadOptions.Companion.getPhotoOptions());

                tvDiaryTitle.setText(buildTitleSpan(bean.getNick_name(), bean.getTxt()));

                // The picture uses 120 and 75 dp scaled by density; at density 2.0 they become 240
                // and 150 px.
                GlideUtils.loadImage(ivCardPic, ivCardPic, bean.getShow_img(),
                        new ImageLoadOptions.Builder()
                                .setPlaceholderResId(R.drawable.bg_photo_default)
                                .setCornerRadius((int) (120 * density))
                                .setBorderWidth((int) (75 * density))
                                .build());

                tvDiaryContent.setText(buildTagSpan(bean.getCard_type(), bean.getContent()));

                // Missing counts are shown with "0" as the fallback text.
                ViewStyleUtils.bindText(tvCollect , StringUtils3.firstNonEmpty(bean.getView() , "0"));
                ViewStyleUtils.bindText(tvComment, StringUtils3.firstNonEmpty(bean.getReback_num(), "0"));
                ViewStyleUtils.bindText(tvPraise, StringUtils3.firstNonEmpty(bean.getPraise_num(), "0"));

                // The praise icon is selected only when is_praise equals "1"; any other value,
                // including a missing one, leaves it unselected.
                ivPraise.setSelected(StringUtils3.firstNonEmpty(bean.getIs_praise() , "0").equals("1"));

                // Both click listeners are reattached on each bind and capture this bean and
                // position, so a recycled row reports the item it currently shows; a whole-card
                // click passes 1 as the last argument.
                listItemHolder.getItemView().setOnClickListener(new BaseClickListener(sourcePage , "cardClick") {
                    @Override
                    public void handleClick(View view) {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(listItemHolder.getItemView(), bean, position,1);
                        }
                    }
                });

                //点击评论按钮
                listItemHolder.findViewById(R.id.ll_diary_comment).setOnClickListener(new BaseClickListener(sourcePage , "praiseCommentClick") {
                    @Override
                    public void handleClick(View view) {
                        // The comment area reports the same bean and position, but passes the
                        // comment view as the clicked view and 0 as the last argument.
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(listItemHolder.findViewById(R.id.ll_diary_comment), bean, position, 0);
                        }
                    }
                });
                break;
        }
        return convertView;
    }

    /**
     * Builds nick + " (" + type + ")" and colours the first occurrence of the type text red.
     * Example: nick "Amy" and type "full" give "Amy (full)", so the span covers 5..9. An empty
     * type returns the nickname alone, and a missing nickname becomes an empty string.
     */
    private SpannableString buildTitleSpan(String nick, String decorateType) {
        if (StringUtils3.isEmpty(decorateType)) {
            return new SpannableString(StringUtils3.firstNonEmpty(nick, ""));
        }
        String total = StringUtils3.firstNonEmpty(nick, "") + " (" + decorateType + ")";
        SpannableString span = new SpannableString(total);
        int hIndex = total.indexOf(decorateType);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.color_ff4646));
        span.setSpan(colorSpan, hIndex, hIndex + decorateType.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * The badge span covers 0..tagLen: card type "1" gives "置顶" with tagLen 2, drawn with that
     * type's colour as background and white text. Content is trimmed only when non-empty. A card
     * type without a badge returns the content alone, with no spans.
     */
    private SpannableString buildTagSpan(String cardType, String content) {
        String tagText = getTagText(cardType);

        if (StringUtils3.isEmpty(tagText)) {
            return new SpannableString(StringUtils3.firstNonEmpty(content, ""));
        }

        String contentStr = StringUtils3.firstNonEmpty(content, "");

        if (!StringUtils3.isEmpty(contentStr)) {
            contentStr = StringUtils3.trim(contentStr);
        }

        String allText = tagText + " " + contentStr;

        SpannableString ss = new SpannableString(allText);
        int tagLen = tagText.length();

        ss.setSpan(new RoundedBackgroundSpan(
                        context.getResources().getColor(getTagColor(cardType)),
                        context.getResources().getColor(R.color.white),
                        4),
                0, tagLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The range is the content after the badge and its space. Example: tag "精" and content
        // "abc" gives "精 abc", and "abc" is coloured.
        ss.setSpan(new ForegroundColorSpan(
                        context.getResources().getColor(R.color.color_333333)),
                tagLen + 1,
                allText.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return ss;
    }

    /**
     * Only types 1, 3, 4 and 5 get a badge. Any other value, including null, yields an empty
     * string, which makes buildTagSpan skip the badge.
     */
    private String getTagText(String cardType) {
        switch (StringUtils3.firstNonEmpty(cardType, "")) {
            case "1": return "置顶";
            case "3": return "精";
            case "4": return "热";
            case "5": return "荐";
            default: return "";
        }
    }

    /**
     * Called only after getTagText has found a badge, so just the four badge cases are reached
     * from buildTagSpan; types 1 and 4 share one colour, and types 3 and 5 share another.
     */
    private int getTagColor(String cardType) {
        switch (StringUtils3.firstNonEmpty(cardType, "")) {
            case "1": return R.color.color_ff7f7f;
            case "3": return R.color.color_ffb940;
            case "4": return R.color.color_ff7f7f;
            case "5": return R.color.color_ffb940;
            default: return R.color.color_333333;
        }
    }

    /**
     * Must cover every item_type value, because ListView requires getItemViewType to return a
     * number below this count; header and card rows are recycled separately as a result.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return getBean(position).getItem_type();
    }

    /**
     * Adds to the list held by the adapter, which may be the caller's own list; a null argument
     * makes addAll throw.
     */
    public void appendItems(List<CardListBean> items) {
        this.items.addAll(items);
        this.notifyDataSetChanged();
    }

    public void replaceItems(List<CardListBean> items) {
        this.items.clear();
        this.items.addAll(items);
        this.notifyDataSetChanged();
    }

    /**
     * Unlike the other two methods, this one ignores a null list and copies a non-null one, so
     * later changes to the argument do not reach the adapter.
     */
    public void setItems(List<CardListBean> items) {
        if (items == null) {
            return;
        }
        this.items = new ArrayList<>(items);
        this.notifyDataSetChanged();
    }

    public void setItemClickListener(ItemClickListener<CardListBean> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

}
