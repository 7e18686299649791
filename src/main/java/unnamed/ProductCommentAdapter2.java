/*
 * Backs an Android list of product comments, leaving the image count, row binding and click
 * handling to subclasses through getImageCount, bindItem and onItemClick. getView inflates the
 * layout from getLayoutId once per new row and caches its child views in a CommentViewHolder
 * stored as the view tag. On every bind it resizes the image slots, wires the area and stage taps,
 * sets the image-count label and then hands the holder to bindItem. Items live in one list that
 * addItems, clearItems and replaceItems change before calling notifyDataSetChanged. praiseComment
 * and setPraiseState let subclasses drive the praise button from a server call.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.zxsq.widget.CircleImageView;
import com.cylerio.zxsq.widget.RatingBarView;

import java.util.ArrayList;
import java.util.List;

public abstract class ProductCommentAdapter2<T> extends BaseAdapter {

    /**
     * When true, each newly inflated row's root gets zero padding. The flag is read only when a
     * view is inflated, so rows already created keep their padding.
     */
    private boolean paddingEnabled;

    /**
     * Holds the caller's list itself, not a copy, so addItems, clearItems and replaceItems also
     * change that list. A null argument becomes a new empty ArrayList, so getCount returns 0.
     */
    private final List<T> items;

    public Context context = null;

    /**
     * Screen width in pixels used by bindImageSize; it stays 720 when no context is given.
     */
    protected int screenWidth = 720;

    private final LayoutInflater inflater;

    public ProductCommentAdapter2(Context context, List<T> data) {
        // With a null context the inflater falls back to the application context and screenWidth
        // keeps its default. A non-null context must be an Activity, because it is cast to one to
        // read the display width.
        if (context == null){
            inflater = LayoutInflater.from(ZxsqApplication.getInstance().getApplication().getApplicationContext());
        }else {
            inflater = LayoutInflater.from(context);
        }

        if (context != null) {
            screenWidth = ((Activity) (context)).getWindowManager().getDefaultDisplay().getWidth();
        }

        this.context = context;

        this.items = data == null ? new ArrayList<T>() : data;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow positions and change when items are
        // inserted or removed.
        return position;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public View getView(final int position, View convertView,
                        ViewGroup parent) {
        final ProductCommentAdapter2<T>.CommentViewHolder holder;
        // Only a fresh row looks up its child views; recycled rows reuse the holder kept in the
        // view tag.
        if (convertView == null) {

            convertView = inflater.inflate(getLayoutId(), parent, false);

            holder = new CommentViewHolder();

            holder.headImage = (CircleImageView) convertView.findViewById(R.id.iv_product_comment_head);
            holder.phone = (TextView) convertView.findViewById(R.id.tv_product_comment_phone);
            holder.userName = (TextView) convertView.findViewById(R.id.tv_product_comment_name);

            // The foreman views are looked up only when the layout has iv_foreman_head. With other
            // layouts foremanHead, foremanName and foremanContent stay null, so bindItem must
            // check them.
            if (convertView.findViewById(R.id.iv_foreman_head) != null) {
                holder.foremanHead = (CircleImageView) convertView.findViewById(R.id.iv_foreman_head);
                holder.foremanName = (TextView) convertView.findViewById(R.id.tv_product_comment_foreman_name);
                holder.foremanContent = convertView.findViewById(R.id.ll_foreman_content);
            }

            holder.area = (TextView) convertView.findViewById(R.id.tv_product_comment_area);
            holder.stage = (TextView) convertView.findViewById(R.id.tv_product_comment_stage);
            holder.imageCount = (TextView) convertView.findViewById(R.id.tv_img_count);

            holder.ratingBar = (RatingBarView) convertView.findViewById(R.id.item_ratingBar);
            holder.time = (TextView) convertView.findViewById(R.id.tv_product_comment_time);
            holder.content = (TextView) convertView.findViewById(R.id.tv_product_comment_content);

            holder.image1 = (ImageView) convertView.findViewById(R.id.comment_img1);
            holder.image2 = (ImageView) convertView.findViewById(R.id.comment_img2);
            holder.image3 = (ImageView) convertView.findViewById(R.id.comment_img3);
            holder.imagesLayout = convertView.findViewById(R.id.comment_imgs);

            holder.divider = convertView.findViewById(R.id.line);
            holder.root = convertView.findViewById(R.id.rl_product_comment);
            holder.replyText = (TextView) convertView.findViewById(R.id.tv_write_back);

            // Applied only at inflate time, so a recycled row keeps whatever padding it was
            // created with.
            if (paddingEnabled)
                holder.root.setPadding(0, 0, 0, 0);

            holder.appendDays = (TextView) convertView.findViewById(R.id.appendCommentDays);
            holder.appendText = (TextView) convertView.findViewById(R.id.appendComment);
            holder.shopReply = (TextView) convertView.findViewById(R.id.shopReply);
            holder.appendLayout = convertView.findViewById(R.id.appendCommentLayout);

            holder.replyImage1 = (ImageView) convertView.findViewById(R.id.re_comment_img1);
            holder.replyImage2 = (ImageView) convertView.findViewById(R.id.re_comment_img2);
            holder.replyImage3 = (ImageView) convertView.findViewById(R.id.re_comment_img3);
            holder.replyImagesLayout = convertView.findViewById(R.id.re_comment_imgs);
            holder.replyImageCount = (TextView) convertView.findViewById(R.id.re_tv_img_count);

            holder.praiseText = (TextView) convertView.findViewById(R.id.tvPraise);

            bindImageSize(holder, position);

            convertView.setTag(holder);
        } else {

            holder = (ProductCommentAdapter2<T>.CommentViewHolder) convertView.getTag();
        }
        // Resizing runs on every bind because a recycled row may have been sized for a different
        // image count.
        bindImageSize(holder, position);
        // Listeners are set again on each bind so the captured position matches the item now shown
        // in a recycled row. Tapping area or stage passes that item to onItemClick.
        holder.area.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);

                onItemClick(getItem(position));

            }
        });

        holder.stage.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);

                onItemClick(getItem(position));

            }
        });

        // More than three images shows a count label, since the row has only three thumbnails. For
        // example, 5 images shows 共5张, while 0 to 3 images hide the label.
        int imageCount = getImageCount(getItem(position));

        if (imageCount > 3) {

            holder.imageCount.setVisibility(View.VISIBLE);
            ViewStyleUtils.bindText(holder.imageCount,
                    String.format("共%d张", imageCount));

        } else {
            holder.imageCount.setVisibility(View.GONE);
        }

        // bindItem runs last, so a subclass can override any visibility or text set above.
        bindItem(holder, position);

        return convertView;
    }

    /**
     * A praised button is disabled so it cannot be pressed again, and its left drawable switches
     * between the selected and normal praise icons.
     */
    protected void setPraiseState(TextView praiseText, boolean praised) {
        praiseText.setEnabled(!praised);
        if (praised) {
            praiseText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_hzone_praise_selector, 0, 0, 0);
        } else {
            praiseText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_hzone_praise_normal, 0, 0, 0);
        }
    }

    public void setPaddingEnabled(boolean paddingEnabled) {
        this.paddingEnabled = paddingEnabled;
    }

    /**
     * Sizes the image slots as squares based on screenWidth. With one image, the first slot is
     * 8/15 of the width (720 * 8 / 15 = 384 px) and is tagged big. Otherwise all three slots
     * become a quarter of the width (720 / 4 = 180 px) and the first is tagged small, unless the
     * tag already says small, in which case the work is skipped. Any exception is printed and
     * swallowed, so binding carries on.
     */
    private void bindImageSize(ProductCommentAdapter2<T>.CommentViewHolder holder,
                               int position) {
        try {
            int imageCount = getImageCount(getItem(position));
            // The first image's tag, keyed by the layout id, records whether it is currently sized "big" or "small"
            String type = holder.image1.getTag(getLayoutId()) == null ? "" : (String) holder.image1.getTag(getLayoutId());

            if (imageCount == 1) {

                ViewGroup.LayoutParams lp = holder.image1.getLayoutParams();

                lp.width = (screenWidth * 8) / 15;

                lp.height = lp.width;

                holder.image1.setLayoutParams(lp);

                holder.image1.setTag(getLayoutId(), "big");

            } else if (StringUtils3.isEmpty(type) || type.equals("big")) {

                ViewGroup.LayoutParams lp = holder.image1.getLayoutParams();

                lp.width = screenWidth / (4);

                lp.height = lp.width;

                holder.image1.setLayoutParams(lp);

                // image2 gets the same LayoutParams object as image1, so the two share one size;
                // image3 has its own params set to the same value.
                holder.image2.setLayoutParams(lp);

                lp = holder.image3.getLayoutParams();

                lp.width = screenWidth / (4);

                lp.height = lp.width;

                holder.image3.setLayoutParams(lp);

                holder.image1.setTag(getLayoutId(), "small");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Disables the button while the request runs so repeated taps cannot send it twice. On success
     * it shows the praised state and sets the text to praiseCount + 1, so 7 becomes 8. On a server
     * error or transport failure it shows the message in a toast and enables the button again,
     * leaving the count as it was.
     */
    protected void praiseComment(final TextView praiseText, String commentId, final int praiseCount) {
        praiseText.setEnabled(false);
        ApiManager.getInstance().deleteComment(commentId).execute(new ResponseCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                setPraiseState(praiseText, true);
                praiseText.setText(String.valueOf(praiseCount + 1));
            }

            @Override
            public void onError(int type, BaseResponse errSource) {
                ToastUtils.showCenterText(errSource.getNotice());
                praiseText.setEnabled(true);
            }

            @Override
            public void onFailure(Throwable errSource) {
                ToastUtils.showCenterText(errSource.getMessage());
                praiseText.setEnabled(true);
            }
        });
    }

    /**
     * Appends the items and refreshes; they are added to the same list that was given to the
     * constructor.
     */
    public void addItems(List newItems) {
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    public void clearItems() {
        items.clear();
        this.notifyDataSetChanged();
    }

    /**
     * A null list simply empties the adapter; otherwise the contents are replaced and refreshed
     * once.
     */
    public void replaceItems(List newItems) {
        items.clear();
        if (newItems != null)
            items.addAll(newItems);

        notifyDataSetChanged();
    }

    /**
     * Subclasses may return another layout, which must contain the ids read in getView. The value
     * is also the tag key that bindImageSize uses on image1.
     */
    public int getLayoutId() {
        return R.layout.adapter_productcomment_detail_comment;
    }

    /**
     * The result drives both the thumbnail sizing and the count label.
     */
    public abstract int getImageCount(T item);

    /**
     * Called at the end of every getView with the row's cached views; use getItem(position) to get
     * the data.
     */
    public abstract void bindItem(CommentViewHolder holder, int position);

    public abstract void onItemClick(T item);

    /**
     * Caches the child views of one row; any field whose id is absent from the layout is null.
     */
    public class CommentViewHolder {
        public CircleImageView headImage;
        public View foremanContent;
        public CircleImageView foremanHead;
        public TextView foremanName;
        public TextView userName;
        public TextView phone;
        public TextView area;
        public TextView stage;
        public TextView imageCount;
        public RatingBarView ratingBar;
        public TextView time;
        public TextView content;
        public ImageView image1, image2, image3;
        public View imagesLayout;
        public View divider;
        public View root;
        public TextView replyText;
        public TextView appendDays;
        public TextView appendText;
        public TextView shopReply;
        public View appendLayout;
        public ImageView replyImage1, replyImage2, replyImage3;
        public View replyImagesLayout;
        public TextView replyImageCount;
        public TextView praiseText;
    }

}
