/*
 * Feeds an AdapterView with two kinds of row taken from one list of CompanyCommentResult.ListBean.
 * A bean whose recommendCompanyList is non-null becomes a row of up to three recommended
 * companies; any other bean becomes a comment row. getView inflates each kind once per recycled
 * view, caches its children in a holder, then rebinds by position; comment rows get their image
 * sizes here and the rest of their content from the subclass's bindCommentViews, countImages and
 * bindCommentData. All recommendation clicks go through one shared CompanyClickListener into the
 * static onCompanyClick, while area and stage labels get per-position listeners that call
 * bindCommentData.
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

import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.company.CompanyCommentResult;
import com.cylerio.api.bean.company.CompanyListResult;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.zxsq.ui.activity.company.CompanyDetailActivity;
import com.cylerio.zxsq.ui.activity.company.CompanyListActivity;
import com.cylerio.zxsq.widget.CircleImageView;
import com.cylerio.zxsq.widget.RatingBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：产品详细评论的adapter
 */
public abstract class ProductCommentAdapter3 extends BaseAdapter {

    /**
     * The caller's list itself when one is given, so appendComments, insertComment and
     * replaceComments also change the caller's list. This field is never null.
     */
    private final List<CompanyCommentResult.ListBean> comments;
    private final LayoutInflater inflater;
    /**
     * May be null when the constructor got null; it is still passed to GlideUtils for image
     * loading.
     */
    public Context context;
    /**
     * 压缩布局
     */
    private boolean compactLayout;
    /**
     * 屏幕宽度
     */
    protected int screenWidth = 720;
    /**
     * Every recommendation row shares this stateless listener, and the tapped company is read from
     * the clicked view's tag.
     */
    private View.OnClickListener clickListener = CompanyClickListener.instance;

    /**
     * Returns the bean at i; List.get throws IndexOutOfBoundsException outside 0 to getCount()-1.
     */
    @Override
    public Object getItem(int i) {
        return getComment(i);
    }

    /**
     * The position doubles as the id, so ids move when insertComment or replaceComments shifts
     * rows.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * 构造函数
     *
     * @param context     上下文
     * @param commentList 评论列表
     */
    public ProductCommentAdapter3(Context context, List<CompanyCommentResult.ListBean> commentList) {
        // With a null context, inflation falls back to the application context, but the context
        // field stays null.
        if (context == null) {
            inflater = LayoutInflater.from(ZxsqApplication.getInstance().getApplication()
                    .getApplicationContext());
        } else {
            inflater = LayoutInflater.from(context);
        }
        // The screen width is measured only from an Activity; any other context keeps the default
        // of 720 px used by the image sizes below.
        if (context instanceof Activity) {
            screenWidth=((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
        }
        this.context = context;
        if (commentList != null) {
            comments = commentList;
        } else {
            comments = new ArrayList();
        }
    }

    /**
     * 获取数量
     *
     * @return 数量
     */
    @Override
    public int getCount() {
        return comments.size();
    }

    /**
     * Called with the row's comment when its area or stage label is clicked.
     */
    public abstract void bindCommentData(CompanyCommentResult.ListBean bean);

    public CompanyCommentResult.ListBean getComment(int i) {
        return comments.get(i);
    }

    /**
     * Must match the two type values, 0 and 1, returned by getItemViewType, so that recycled views
     * come back with the right holder type.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 (recommendation) applies whenever the list is non-null, even when it is empty; an
        // empty list then shows a row with all three slots hidden.
        if (comments.get(position).recommendCompanyList != null) {
            return 0;
        }
        return 1;
    }

    /**
     * The more button opens the company list. A company slot carries its CompanyListBean as a tag,
     * set in getView, and opens that company's detail page with its shop id and "company_detail";
     * a view without a tag does nothing. Both open from the stack manager's top activity, not from
     * the clicked view's context.
     */
    static final void onCompanyClick(View v) {
        if (v.getId() == R.id.tv_praise_more) {
            PageNavigator.startActivity(ZxsqApplication.getInstance().getStackManager().getTopActivity(), CompanyListActivity.class, false);
        } else {
            CompanyListResult.CompanyListBean bean = (CompanyListResult.CompanyListBean) v.getTag();
            if (bean != null) {
                CompanyDetailActivity.start(ZxsqApplication.getInstance().getStackManager()
                        .getTopActivity(), String.valueOf(bean.getShop_id()), "company_detail");
            }
        }
    }

    /**
     * Area and stage clicks both rebind the clicked row's comment through bindCommentData.
     */
    final void onAreaClick(int position, View v) {
        bindCommentData(getComment(position));
    }

    final void onStageClick(int position, View v) {
        bindCommentData(getComment(position));
    }

    @Override
    @SuppressLint("DefaultLocale")
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView always belongs to the same view type as position, so its tag can
        // be cast to the matching holder below.
        View view = convertView;
        switch (getItemViewType(position)) {
            case 0:
                RecommendHolder holder1;
                if (view == null) {
                    view = inflater.inflate(R.layout.layout_user_praise_recommend_company_item, parent,
                            false);
                    holder1 = new RecommendHolder();
                    holder1.moreButton = (TextView) view.findViewById(R.id.tv_praise_more);
                    holder1.layout1 = view.findViewById(R.id.ctl_company_layout1);
                    holder1.layout2 = view.findViewById(R.id.ctl_company_layout2);
                    holder1.layout3 = view.findViewById(R.id.ctl_company_layout3);
                    holder1.image1 = (ImageView) view.findViewById(R.id.iv_company_header1);
                    holder1.image2 = (ImageView) view.findViewById(R.id.iv_company_header2);
                    holder1.image3 = (ImageView) view.findViewById(R.id.iv_company_header3);
                    holder1.name1 = (TextView) view.findViewById(R.id.iv_company_name1);
                    holder1.name2 = (TextView) view.findViewById(R.id.iv_company_name2);
                    holder1.name3 = (TextView) view.findViewById(R.id.iv_company_name3);
                    holder1.score1 = (TextView) view.findViewById(R.id.iv_company_score1);
                    holder1.score2 = (TextView) view.findViewById(R.id.iv_company_score2);
                    holder1.score3 = (TextView) view.findViewById(R.id.iv_company_score3);
                    view.setTag(holder1);
                    // Listeners are attached only once, at inflation; binding later changes just
                    // the slot tags that the shared listener reads.
                    holder1.moreButton.setOnClickListener(this.clickListener);
                    holder1.layout1.setOnClickListener(this.clickListener);
                    holder1.layout2.setOnClickListener(this.clickListener);
                    holder1.layout3.setOnClickListener(this.clickListener);
                } else {
                    holder1 = (RecommendHolder) view.getTag();
                }

                CompanyCommentResult.ListBean bean = comments.get(position);
                // All three slots are hidden first, so a recycled view does not keep companies
                // from an earlier row.
                holder1.layout1.setVisibility(View.INVISIBLE);
                holder1.layout2.setVisibility(View.INVISIBLE);
                holder1.layout3.setVisibility(View.INVISIBLE);
                // Slots fill in list order. With two companies, slots 1 and 2 show and slot 3
                // stays INVISIBLE, still taking its space.
                if (bean.recommendCompanyList.size() > 0) {
                    holder1.layout1.setTag(bean.recommendCompanyList.get(0));
                    holder1.layout1.setVisibility(View.VISIBLE);
                    // The image URL prefers img_url and falls back to the logo via firstNotEmpty.
                    // The corner radius is screenWidth/3, which is 240 px at the default width of
                    // 720.
                    GlideUtils.loadImage(holder1.image1, context, StringUtils3.firstNotEmpty(bean
                            .recommendCompanyList.get(0).getImg_url(), bean.recommendCompanyList.get(0)
                            .getLogoImg()), new ImageLoadOptions.Builder().setPlaceholderResId(R.drawable.bg_photo_default)
                            .setCornerRadius((int) (screenWidth / 3f)).build());
                    ViewStyleUtils.bindText(holder1.name1, bean.recommendCompanyList.get(0).getShort_name());
                    holder1.score1.setText(String.format("口碑：%s分", bean.recommendCompanyList.get(0).getPublic_praise()));
                }

                if (bean.recommendCompanyList.size() > 1) {
                    holder1.layout2.setTag(bean.recommendCompanyList.get(1));
                    holder1.layout2.setVisibility(View.VISIBLE);
                    GlideUtils.loadImage(holder1.image2, context, StringUtils3.firstNotEmpty(bean
                            .recommendCompanyList.get(1).getImg_url(), bean.recommendCompanyList.get(1)
                            .getLogoImg()), new ImageLoadOptions.Builder().setPlaceholderResId(R.drawable.bg_photo_default)
                            .setCornerRadius((int) (screenWidth / 3f)).build());
                    ViewStyleUtils.bindText(holder1.name2, bean.recommendCompanyList.get(1).getShort_name());
                    holder1.score2.setText(String.format("口碑：%s分", bean.recommendCompanyList.get(1).getPublic_praise()));
                }

                if (bean.recommendCompanyList.size() > 2) {
                    holder1.layout3.setTag(bean.recommendCompanyList.get(2));
                    holder1.layout3.setVisibility(View.VISIBLE);
                    GlideUtils.loadImage(holder1.image3, context, StringUtils3.firstNotEmpty(bean
                            .recommendCompanyList.get(2).getImg_url(), bean.recommendCompanyList.get(2)
                            .getLogoImg()), new ImageLoadOptions.Builder().setPlaceholderResId(R.drawable.bg_photo_default)
                            .setCornerRadius((int) (screenWidth / 3f)).build());
                    ViewStyleUtils.bindText(holder1.name3, bean.recommendCompanyList.get(2).getShort_name());
                    holder1.score3.setText(String.format("口碑：%s分", bean.recommendCompanyList.get(2).getPublic_praise()));
                }
                break;

            case 1:
                CommentHolder holder;
                if (view == null) {
                    // getItemLayout lets a subclass swap the layout. The foreman views are looked
                    // up only when the layout has iv_foreman_head, so otherwise those holder
                    // fields stay null.
                    view = inflater.inflate(getItemLayout(), parent, false);

                    holder = new CommentHolder();
                    holder.headImage = (CircleImageView) view
                            .findViewById(R.id.iv_product_comment_head);
                    holder.phone = (TextView) view
                            .findViewById(R.id.tv_product_comment_phone);

                    holder.userName = (TextView) view
                            .findViewById(R.id.tv_product_comment_name);
                    if (view.findViewById(R.id.iv_foreman_head) != null) {
                        holder.foremanHead = (CircleImageView) view
                                .findViewById(R.id.iv_foreman_head);
                        holder.foremanName = (TextView) view
                                .findViewById(R.id.tv_product_comment_foreman_name);
                        holder.foremanContainer = view
                                .findViewById(R.id.ll_foreman_content);
                    }
                    holder.area = (TextView) view
                            .findViewById(R.id.tv_product_comment_area);
                    holder.stage = (TextView) view
                            .findViewById(R.id.tv_product_comment_stage);
                    holder.imageCount = (TextView) view.findViewById(R.id.tv_img_count);
                    holder.ratingBar = (RatingBarView) view
                            .findViewById(R.id.comment_adapter_item_ratingbar);
                    holder.time = (TextView) view
                            .findViewById(R.id.tv_product_comment_time);
                    holder.content = (TextView) view
                            .findViewById(R.id.tv_product_comment_content);
                    holder.image1 = (ImageView) view.findViewById(R.id.comment_img1);
                    holder.image2 = (ImageView) view.findViewById(R.id.comment_img2);
                    holder.image3 = (ImageView) view.findViewById(R.id.comment_img3);
                    holder.imagesLayout = view.findViewById(R.id.comment_imgs);
                    holder.divider = view.findViewById(R.id.line);
                    holder.commentContainer = view.findViewById(R.id.rl_product_comment);
                    holder.writeBack = (TextView) view.findViewById(R.id.tv_write_back);
                    // The padding is cleared once at inflation, so a view keeps whatever
                    // compactLayout was when it was created.
                    if (compactLayout) {
                        holder.commentContainer.setPadding(0, 0, 0, 0);
                    }
                    holder.appendDays = (TextView) view.findViewById(R.id.appendCommentDays);
                    holder.appendContent = (TextView) view.findViewById(R.id.appendComment);
                    holder
                            .shopReply = (TextView) view
                            .findViewById(R.id.shopReply);
                    holder.appendLayout = view.findViewById(R.id.appendCommentLayout);
                    holder.reImage1 = (ImageView) view.findViewById(R.id.re_comment_img1);
                    holder.reImage2 = (ImageView) view.findViewById(R.id.re_comment_img2);
                    holder.reImage3 = (ImageView) view.findViewById(R.id.re_comment_img3);
                    holder.reImagesLayout = view.findViewById(R.id.re_comment_imgs);
                    holder.reImageCount = (TextView) view.findViewById(R.id.re_tv_img_count);
                    holder.praise = (TextView) view.findViewById(R.id.tvPraise);
                    bindCommentImages(holder, position);
                    view.setTag(holder);
                } else {
                    holder = (CommentHolder) view.getTag();
                }
                // Runs on every bind, so recycled views are resized for the current row's image
                // count.
                bindCommentImages(holder, position);

                // New listeners are created on each bind so they capture the current position,
                // replacing those left from the view's previous row.
                holder.area.setOnClickListener(new AreaClickListener(this, position));
                holder.stage.setOnClickListener(new StageClickListener(this, position));
                // Only counts above 3 show the total label; for example, 5 images give "共5张",
                // while 3 or fewer hide it.
                int count = countImages(getComment(position));
                if (count > 3) {
                    holder.imageCount.setVisibility(View.VISIBLE);
                    ViewStyleUtils.bindText(holder.imageCount, String.format("共%d张", count));
                } else {
                    holder.imageCount.setVisibility(View.GONE);
                }
                // The subclass fills in the remaining comment content after the shared setup
                // above.
                bindCommentViews(holder, position);
                break;
        }
        return view;
    }

    public abstract void bindCommentViews(CommentHolder holder, int position);

    /**
     * The returned value is also the tag key used in bindCommentImages, and View.setTag(int,
     * Object) requires an application resource id, so overrides must return one.
     */
    public int getItemLayout() {
        return R.layout.adapter_productcomment_detail_comment;
    }

    public abstract int countImages(CompanyCommentResult.ListBean comment);

    /**
     * A praised view is disabled and shows the praised icon; an unpraised one is enabled with the
     * normal icon on the left.
     */
    protected void updatePraiseView(TextView view, boolean praised) {
        view.setEnabled(!praised);
        if (praised) {
            view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_hzone_praise_selector, 0,
                    0, 0);
        } else {
            view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_hzone_praise_normal, 0, 0,
                    0);
        }
    }

    /**
     * 根据图片数量调整图片尺寸，尺寸类型以标签记录在第一张图片上
     */
    private void bindCommentImages(final ProductCommentAdapter3.CommentHolder holder, int position) {
        // The size last applied is stored as a tag on image1, keyed by getItemLayout(), so a
        // recycled holder is resized only when its size class changes.
        try {
            int count = countImages(getComment(position));
            String holderType = holder.image1.getTag(getItemLayout()) == null ? "" : (String) holder
                    .image1.getTag(getItemLayout());
            // One image makes image1 a square of screenWidth*8/15, for example 720*8/15 = 384 px,
            // and marks the holder "big".
            if (count == 1) {
                ViewGroup.LayoutParams lp = holder.image1.getLayoutParams();
                lp.width = (screenWidth * 8 / 15);
                lp.height = lp.width;
                holder.image1.setLayoutParams(lp);
                holder.image1.setTag(getItemLayout(), "big");
            } else if (StringUtils3.isBlank(holderType) || holderType.equals("big")) {
                ViewGroup.LayoutParams lp = holder.image1.getLayoutParams();
                lp.height = lp.width = (screenWidth / 4);
                holder.image1.setLayoutParams(lp);
                holder.image2.setLayoutParams(lp);
                lp = holder.image3.getLayoutParams();
                lp.height = lp.width = (screenWidth / 4);
                holder.image3.setLayoutParams(lp);
                holder.image1.setTag(getItemLayout(), "small");
            }
        } catch (Exception e) {
            // Any exception here, such as a layout without the image views, is printed, and the
            // row keeps the image sizes it already had.
            e.printStackTrace();
        }
    }

    /**
     * The view is disabled before the request so repeated taps send nothing more. Success shows
     * the praised state with oldValue + 1; failure or error toasts a message and enables the view
     * again.
     */
    protected void sendPraise(final TextView view, String group, final int oldValue) {
        view.setEnabled(false);
        ApiManager.getInstance().deleteComment(group).subscribe(new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse data) {
                ProductCommentAdapter3.this.updatePraiseView(view, true);
                view.setText(String.valueOf(oldValue + 1));
            }

            @Override
            public void onFailure(int code, BaseResponse data) {
                ToastUtils.showCenterText(data.getNotice());
                view.setEnabled(true);
            }

            @Override
            public void onError(Throwable error) {
                ToastUtils.showCenterText(error.getMessage());
                view.setEnabled(true);
            }
        });

    }

    /**
     * Caches one comment row's child views. foremanHead, foremanName and foremanContainer are null
     * when the layout lacks them.
     */
    public class CommentHolder {
        public View reImagesLayout;
        public TextView reImageCount;
        public TextView praise;
        public CircleImageView headImage;
        public CircleImageView foremanHead;
        public View foremanContainer;
        public TextView foremanName;
        public TextView phone;
        public TextView userName;
        public TextView area;
        public TextView stage;
        public TextView imageCount;
        public RatingBarView ratingBar;
        public TextView time;
        public TextView content;
        public ImageView image1;
        public ImageView image2;
        public ImageView image3;
        public View imagesLayout;
        public View divider;
        public View commentContainer;
        public TextView writeBack;
        public View appendLayout;
        public TextView appendDays;
        public TextView appendContent;
        public TextView shopReply;
        public ImageView reImage1;
        public ImageView reImage2;
        public ImageView reImage3;
    }

    /**
     * Slots 1 to 3 map to recommendCompanyList indices 0 to 2.
     */
    public class RecommendHolder {
        public TextView moreButton;
        public View layout1;
        public View layout2;
        public View layout3;
        private ImageView image1;
        private ImageView image2;
        private ImageView image3;
        private TextView name1;
        private TextView name2;
        private TextView name3;
        private TextView score1;
        private TextView score2;
        private TextView score3;
    }


    /**
     * Adds to the backing list and refreshes the view. A null argument makes addAll throw
     * NullPointerException, whereas replaceComments treats null as empty.
     */
    public void appendComments(List comments) {
        this.comments.addAll(comments);
        notifyDataSetChanged();
    }

    /**
     * insertPosition may equal the current size, which appends. For example, with 3 comments the
     * positions 0 to 3 insert and 4 is silently ignored, while a negative position makes add throw
     * IndexOutOfBoundsException.
     */
    public void insertComment(int insertPosition, CompanyCommentResult.ListBean comment) {
        if (this.comments.size() >= insertPosition) {
            this.comments.add(insertPosition, comment);
            notifyDataSetChanged();
        }
    }

    /**
     * The backing list is cleared in place rather than replaced, and a null argument leaves it
     * empty before the refresh.
     */
    public void replaceComments(List comments) {
        this.comments.clear();
        if (comments != null) {
            this.comments.addAll(comments);
        }
        notifyDataSetChanged();
    }

}
