/*
 * Shows feedback history records as cards with a status label, submit and review dates, the user's
 * message, an optional reply and a row of image thumbnails. The adapter itself is the click
 * listener for two kinds of view. The unsolved row carries its list position as a tag. Each
 * thumbnail carries a SparseArray holding its image index and list position. onClick tells them
 * apart by view id and forwards to FeedBackClickListener. Thumbnail views are reused across binds,
 * with extra children hidden instead of removed.
 */
package unnamed;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.api.bean.account.FeedBackHistory;
import com.cylerio.hz.R;

import java.util.ArrayList;
import java.util.List;

public class FeedBackRecordAdapter extends HolderListAdapter<FeedBackHistory> implements View.OnClickListener{

    public FeedBackRecordAdapter(Context context, List<FeedBackHistory> items) {
        super(context, items);
    }

    @Override
    public int getItemLayout(int position) {
        return R.layout.feedback_record_item_layout;
    }

    @Override
    public int getCount() {
        // Returns 0 when items is null instead of throwing.
        return items == null?0:items.size();
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public View bindItemView(int position, View convertView,
                             ListViewHolder holder, ViewGroup parent) {
        FeedBackHistory feedBackHistory;

        TextView pickupState = (TextView) holder.findViewById(R.id.tv_disposed_state);
        TextView submitTime = (TextView) holder.findViewById(R.id.tv_submit_time);
        TextView disposedTime = (TextView) holder.findViewById(R.id.tv_disposed_time);
        TextView problemDescription = (TextView) holder.findViewById(R.id.tv_user_problem_description);
        TextView status = (TextView) holder.findViewById(R.id.status_click);
        TextView customerServicesDescription = (TextView)holder.findViewById(R.id.tv_customer_services_description);
        LinearLayout customerLayout = (LinearLayout)holder.findViewById(R.id.ll_customer_services);
        LinearLayout imgLayout = (LinearLayout) holder.findViewById(R.id.comment_imgs);
        LinearLayout clickLayout = (LinearLayout)holder.findViewById(R.id.ll_customer_services_unsolved);
        feedBackHistory = getItem(position);

        if (feedBackHistory != null) {

            // Any status other than "1" gets the second label; getStatus must not return null.
            pickupState.setText(feedBackHistory.getStatus().equals("1")?"已处理":"待处理");
            submitTime.setText(String.format("提交时间：%s", DateUtil.formatTimestamp(feedBackHistory.getAdd_time(), "yyyy-MM-dd")));

            // An empty review time or "0" means the record has not been reviewed yet, so the date
            // line is blanked.
            if(StringUtils3.isEmpty(feedBackHistory.getCc_review_time())||feedBackHistory.getCc_review_time().equals("0")){
                disposedTime.setText("");
            }else{
                disposedTime.setText(String.format("处理时间：%s", DateUtil.formatTimestamp(feedBackHistory.getCc_review_time(), "yyyy-MM-dd")));
            }

            ViewStyleUtils.bindText(problemDescription, feedBackHistory.getMessage());
            // The reply section is shown only when there is reply content.
            if (StringUtils3.isEmpty(feedBackHistory.getBack_content())) {
                customerLayout.setVisibility(View.GONE);
            } else {
                customerLayout.setVisibility(View.VISIBLE);
            }
            customerServicesDescription.setText(StringUtils3.defaultIfEmpty(feedBackHistory.getBack_content(), ""));

            if (feedBackHistory.getImgs() != null && feedBackHistory.getImgs().size() > 0) {
                imgLayout.setVisibility(View.VISIBLE);
                updateImages(feedBackHistory.getImgs(), imgLayout, position);
            } else {
                imgLayout.setVisibility(View.GONE);
            }
            // The position stored here is what onClick passes to onSolveStatusClick.
            clickLayout.setTag(position);
            clickLayout.setOnClickListener(this);

            // showStatus is true only when solved is "0". It enables both the status text and the
            // clickable row, so only unsolved records accept the solve click.
            feedBackHistory.setShowStatus(feedBackHistory.getSolved().equals("0") ? true : false);
            status.setEnabled(feedBackHistory.isShowStatus());
            clickLayout.setEnabled(feedBackHistory.isShowStatus());
        }

        return convertView;
    }

    public void setData(List<FeedBackHistory> list) {
        // Copies the given list, so later changes to the caller's list do not affect the adapter;
        // null becomes an empty list.
        items = list == null ? new ArrayList<FeedBackHistory>() : new ArrayList<>(list);
        notifyDataSetChanged();
    }

    public void addData(List<FeedBackHistory> list) {
        if (list != null) {
            // A null page is ignored instead of passed to addAll.
            addItems(list);
        }
    }

    public void setListener(FeedBackClickListener listener) {
        this.listener = listener;
    }

    /**
     * Makes the container show exactly one visible ImageView per URL, reusing existing children.
     * For example, with 2 children and 3 URLs, the 2 are reused and 1 is created. With 4 children
     * and 1 URL, the first is shown and 3 are hidden. Equal counts rebind them all.
     */
    private void updateImages(List<String> imgUrls, ViewGroup container, int position) {

        final int itemCount = imgUrls == null ? 0 : imgUrls.size();
        final int childCount = container == null ? 0 : container.getChildCount();

        if (itemCount > childCount) {
            // need to add child
            ImageView imageView;

            for (int i = 0; i < itemCount; i++) {
                if (childCount > 0 && i < childCount) {
                    imageView = (ImageView) container.getChildAt(i);
                    imageView.setVisibility(View.VISIBLE);
                } else {
                    imageView = createImageView();
                    container.addView(imageView);
                }

                // Overrides the FIT_XY that createImageView sets, so bound thumbnails always crop
                // to fill.
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                loadImage(imgUrls.get(i), imageView, i, position);
            }

        } else if (itemCount < childCount) {

            // need to hide some child
            ImageView imageView;

            for (int i = 0; i < childCount; i++) {

                imageView = (ImageView) container.getChildAt(i);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                if (itemCount > 0 && i < itemCount) {
                    imageView.setVisibility(View.VISIBLE);
                    loadImage(imgUrls.get(i), imageView, i, position);
                } else {
                    imageView.setVisibility(View.GONE);
                }
            }


        } else {

            // count equal to child count
            ImageView imageView;
            for (int i = 0; i < childCount; i++) {

                imageView = (ImageView) container.getChildAt(i);
                imageView.setVisibility(View.VISIBLE);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                loadImage(imgUrls.get(i), imageView, i, position);
            }

        }

    }

    private void loadImage(final String url, ImageView imageView, final int index, final int position) {

        // Key 0 holds the image index and key 1 the list position; onClick reads them back by
        // these keys.
        SparseArray<Integer> extraData = new SparseArray<>();
        extraData.append(0, index);
        extraData.append(1, position);
        imageView.setTag(extraData);
        imageView.setOnClickListener(this);
        GlideUtils.loadImage(imageView, context, url, ImageLoadOptions.Companion.getPhotoOptions());
    }

    private ImageView createImageView() {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setAdjustViewBounds(true);

        // Fits three square thumbnails across the screen after 40dp of side space. For example, if
        // 40dp is 120px on a 1080px-wide screen, each side is 320px.
        final int dimens = (DisplayUtils.getScreenWidth(context) - DisplayUtils.dipToPx(context, 40)) / 3;
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(dimens, dimens);

        layoutParams.rightMargin = DisplayUtils.dipToPx(context, 5);

        imageView.setLayoutParams(layoutParams);

        return imageView;
    }

    public interface FeedBackClickListener {

        void onImageClick(FeedBackRecordAdapter adapter, int position, int index);

        void onSolveStatusClick(FeedBackRecordAdapter adapter, int position);
    }

    /**
     * Receives both image and solve-status clicks; it may be null, which both branches of onClick
     * check.
     */
    private FeedBackClickListener listener;

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);

        // The unsolved row is matched by id. Any other view is treated as a thumbnail and must
        // carry the SparseArray tag set in loadImage.
        if (view.getId() == R.id.ll_customer_services_unsolved) {
            if (listener != null) {
                listener.onSolveStatusClick(FeedBackRecordAdapter.this, (int) view.getTag());
            }
        } else {
            SparseArray<Integer> extraData = (SparseArray<Integer>) view.getTag();

            // Unboxes key 0 of the tag, so a thumbnail without that entry would throw here.
            final int index = extraData.get(0);

            if (listener != null) {
                final int position = extraData.get(1);
                listener.onImageClick(this, position, index);
            }
        }

    }
}
