/*
 * Binds the home screen's mixed feed. Each HomeItemBean's model string picks a layout resource in
 * getItemViewType, and that layout id is also the view type: onCreateViewHolder inflates it and
 * bindViewHolder switches on it to pick a bind method. Several sections host nested RecyclerViews
 * backed by the inner adapters, which read the outer adapter's context, cached screen metrics,
 * page name and fixedItemCount to size views and build statistics maps. Plain tiles carry a
 * HomeNewBean tag plus the row position under the R.layout.activity_main key and are funnelled
 * through onClick to the listener given to setOnItemClickListener, while section buttons launch
 * pages themselves. The nearby-construction section runs a Timer and a radar animation whose state
 * lives in adapter fields; callers cancel it through stopAutoScroll and gate it with
 * setRadarPaused.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.common.home.HomeItemBean;
import com.cylerio.api.bean.common.home.HomeNewBean;
import com.cylerio.api.bean.order.NewOrderDetailBean;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.zxsq.ui.activity.company.CompanyAddSheetActivity;
import com.cylerio.zxsq.ui.activity.company.CompanyCommentActivity;
import com.cylerio.zxsq.ui.activity.company.CompanyConstructionCheckActivity;
import com.cylerio.zxsq.ui.activity.company.CompanyConstructionDetailActivity;
import com.cylerio.zxsq.ui.activity.company.CompanyConstructionLivingActivity;
import com.cylerio.zxsq.ui.activity.company.CompanyDesignListActivity;
import com.cylerio.zxsq.ui.activity.company.CompanyDetailActivity;
import com.cylerio.zxsq.ui.activity.company.CompanyInfoActivity;
import com.cylerio.zxsq.ui.activity.company.NewSignInfoActivity;
import com.cylerio.zxsq.ui.activity.company.SignInfoActivity;
import com.cylerio.zxsq.ui.activity.home.ArticleListActivity;
import com.cylerio.zxsq.ui.activity.home.DecorateStrategyActivity;
import com.cylerio.zxsq.ui.activity.norder.MyOrderActivity;
import com.cylerio.zxsq.ui.activity.norder.NewEvaluationActivity;
import com.cylerio.zxsq.ui.activity.norder.NewOrderDetailActivity;
import com.cylerio.zxsq.ui.activity.npay.CommonPayActivity;
import com.cylerio.zxsq.ui.activity.order.CompanyAppointmentHistoryActivity;
import com.cylerio.zxsq.ui.fragment.home.HomeMainFragment;
import com.cylerio.zxsq.widget.RoundCornerImageView;
import com.cylerio.zxsq.widget.textview.SpanTextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;

/**
 * Implements View.OnClickListener itself so many bound tiles can share one listener instance. The
 * adapter is raw rather than generic, so every holder it creates is an ItemViewHolder and
 * onBindViewHolder casts to that type.
 */
public class HomeItemAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    /**
     * Data source;
     */
    private List<HomeItemBean> items;

    /**
     * Context, use to get resources.
     */
    private Context context;

    /**
     * Item click listener.
     */
    private AdapterView.OnItemClickListener itemClickListener;

    /**
     * Extra item click listener.
     */
    private AdapterView.OnItemClickListener extraItemClickListener;

    /**
     * Screen width in pixel.
     */
    private int screenWidth;

    /**
     * Screen density.
     */
    private float density;

    /**
     * Page name, use to statistics.
     */
    private String pageName;

    /**
     * Fixed item count. Items not to replace.
     */
    private int fixedItemCount = 3;

    private int scrollIndex = 0;

    /**
     * Timer for house changing.
     */
    private Timer autoScrollTimer;

    /**
     * Indexed of current house.
     */
    private int currentHouseIndex;

    /**
     * Radar image, use to restart animation.
     */
    private ImageView radarImage;

    /**
     * Whether to pause radar animation.
     */
    private boolean radarPaused;

    /**
     * Spacing between items.
     */
    private RecyclerSpacingDecoration listItemSpacing = new RecyclerSpacingDecoration(0, 0, 10, 0);

    /**
     * Spacing between items for company case list,
     */
    private RecyclerSpacingDecoration companyCaseSpacing = new RecyclerSpacingDecoration(0, 0, 10, 0);

    /**
     * Snap helper of company case list,
     */
    private PagerSnapHelper snapHelper = new PagerSnapHelper();

    /**
     * First visible poistion.
     */
    private int firstVisiblePosition;

    /**
     * Last visible position.
     */
    private int lastVisiblePosition;

    /**
     * Spacing between items.
     */
    private RecyclerSpacingDecoration recommendSpacing = new RecyclerSpacingDecoration(0, 0, 15, 0);

    /**
     * Constructor.
     *
     * @param context current context.
     * @param items   items
     */
    public HomeItemAdapter(Context context, List<HomeItemBean> items) {
        super();
        this.context = context;

        // A null list is replaced with an empty ArrayList, so getItemCount and later appends never
        // meet null. A non-null list is stored by reference, not copied, so replaceItems and
        // appendItems change the caller's own list.
        if (items == null) {
            items = new ArrayList<>();
            this.items = items;
        }

        this.items = items;
        // Screen width and density are read once here. Every size computed later in this class is
        // derived from these two cached values, including banner height, tile widths and card
        // widths.
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        density = context.getResources().getDisplayMetrics().density;
        // Statistics events from this adapter and from its inner adapters all use this simple
        // class name as their page name.
        pageName = HomeMainFragment.class.getSimpleName();
    }

    /**
     * Stop the radar timer.
     */
    public void stopAutoScroll() {
        // Cancelling also clears the pause flag, so the next bindNearbyConstruction starts its
        // fresh timer unpaused. A cancelled java.util.Timer cannot be scheduled again, which is
        // why the binder creates a new Timer after calling this.
        radarPaused = false;
        if (autoScrollTimer != null) {
            autoScrollTimer.cancel();
        }
    }

    /**
     * Set radar automatic animation has been paused.
     *
     * @param isResume whether to pause radar animation.
     */
    public void setRadarPaused(boolean isResume) {
        // The argument is stored as given. True makes every timer tick return early without
        // animating; false lets ticks animate again. stopAutoScroll also resets the flag to false.
        radarPaused = isResume;
    }

    /**
     * Set item to click.
     *
     * @param itemClickListener item click listener.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Set extra item to click.
     *
     * @param itemClickListener item click listener.
     */
    public void setOnExtraItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.extraItemClickListener = itemClickListener;
    }

    /**
     * Replace current items.
     *
     * @param items items to replace.
     */
    public void replaceItems(List<HomeItemBean> items) {
        // Clears and refills the same list instance instead of swapping references, so the list
        // given to the constructor stays the backing list. The argument goes straight into addAll
        // and must be non-null. notifyDataSetChanged rebinds every row, and rebinding the
        // construction row recreates its timer.
        if (this.items != null) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    /**
     * Get item from index.
     *
     * @param position index to get
     * @return item.
     */
    public HomeItemBean getItem(int position) {
        // Positions at or past the end return a new empty bean instead of throwing. A negative
        // position still reaches List.get and throws.
        if (position >= getItemCount()) {
            return new HomeItemBean();
        }
        return items.get(position);
    }

    /**
     * Get fixed item count.
     *
     * @return fixed item count.
     */
    public int getFixedItemCount() {
        return fixedItemCount;
    }

    /**
     * Append items.
     *
     * @param items items to append.
     */
    public void appendItems(List<HomeItemBean> items, boolean fixed) {
        // When fixed is true and more than fixedItemCount rows exist, the list is first trimmed
        // back to its leading fixed rows, so loading from the top replaces the feed instead of
        // growing it. The row right after the fixed ones is also kept when its model is
        // company_order. Example with fixedItemCount 3 and 10 rows whose index 3 is company_order:
        // rows 0..3 survive, rows 4..9 are dropped, then the new items follow. With exactly 3
        // rows, or with fixed false, the items are simply appended.
        if (this.items.size() > fixedItemCount && fixed) {

            List<HomeItemBean> fixedItems = new ArrayList<>();

            HomeItemBean bean = this.items.get(fixedItemCount);
            int fixedCount = fixedItemCount;
            if ("company_order".equals(bean.getModel())) {
                fixedCount++;
            }
            for (int i = 0; i < fixedCount; i++) {
                fixedItems.add(this.items.get(i));
            }

            // fixedItems holds references to the kept beans, so they survive the clear and are
            // written back in their original order ahead of the new items.
            this.items.clear();
            this.items.addAll(fixedItems);
            this.items.addAll(items);
            notifyDataSetChanged();
        } else {
            // append items
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is itself a layout resource id chosen by getItemViewType, so it is
        // inflated directly with no lookup table.
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders come only from inflateViewHolder, so the cast to ItemViewHolder holds for every
        // row.
        bindViewHolder((ItemViewHolder) holder, position);
    }

    /**
     * Create view holder.
     *
     * @param parent   parent view group.
     * @param viewType view type;
     * @return view holder.
     */
    public ItemViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // Passing attachToRoot false lets RecyclerView attach the view itself, while the inflated
        // root still gets layout params generated by parent.
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
    }

    /**
     * Bind view holder.
     *
     * @param holder   view holder to bind.
     * @param position index to bind.
     */
    public void bindViewHolder(ItemViewHolder holder, int position) {
        // Guards stale positions the same way getItemViewType does; such a row is left unbound.
        if (position >= getItemCount()) {
            return;
        }

        /**
         * current item.
         */
        HomeItemBean bean = items.get(position);

        // This switch repeats the mapping in getItemViewType, so a new model needs a layout case
        // there and a bind case here. include_home_normal and view_null have no case, so those
        // rows are inflated but get no data.
        switch (getItemViewType(position)) {

            /**
             * Top.
             */
            case R.layout.include_home_header:
                bindBanner(holder, bean, position);
                break;

            case R.layout.inclute_home_product_item:
                bindPhotoGroup(holder, bean, position);
                break;

            /**
             * Decorating tools.
             */
            case R.layout.include_home_decorating_tools:
                bindDecorateTools(holder, bean, position);
                break;

            /**
             * Company order.
             */
            case R.layout.include_home_company_order:
                bindCompanyOrder(holder, bean, position);
                break;

            /**
             * Nearby construction.
             */
            case R.layout.include_home_nearby_construction:
                bindNearbyConstruction(holder, bean, position);
                break;

            /**
             * Home case article.
             */
            case R.layout.include_home_case_article:
                bindArticleList(holder, bean, position);
                break;

            /**
             * Company case.
             */
            case R.layout.include_home_company_case:
                bindCompanyCase(holder, bean, position);
                break;

            /**
             * Decorate strategy.
             */
            case R.layout.include_home_decorate_strategy:
                bindDecorateStrategy(holder, bean, position);
                break;

            case R.layout.include_home_recommend_article:
                bindRecommendArticle(holder, bean, position);
                break;
        }

    }

    /**
     * Bind banner data.
     *
     * @param holder   view holder to bind.
     * @param bean     data to bind.
     * @param position index to bind.
     */
    private void bindBanner(ItemViewHolder holder, HomeItemBean bean, int position) {
        // The banner's parent must be a RelativeLayout for this cast. Height is the full screen
        // width at 14:75; on a 1080 px screen, 1080 * 14 / 75 = 201.6, truncated to 201 px. Sizing
        // runs before the null check, so a banner with no list still takes its space.
        ConvenientBanner banner = (ConvenientBanner) holder.getView(R.id.home_banner);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) banner.getLayoutParams();
        params.width = screenWidth;
        params.height = (int) (params.width * 14.0 / 75.0);
        banner.setLayoutParams(params);

        if (bean.getList() == null) {
            return;
        }

        // bind data.
        banner.setPages(new CBViewHolderCreator() {
            @Override
            public Object createHolder() {
                return createImageHolder();
            }

            public BannerImageHolder createImageHolder() {
                return new BannerImageHolder();
            }
        }, bean.getList());

        banner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT);

        // A single page uses the same drawable for both indicator states, stops turning and
        // disables looping, so the lone image stays still while manual paging remains on.
        if (bean.getList().size() == 1) {
            banner.setPageIndicator(new int[]{R.drawable.alpha_imgage_5dp, R.drawable.alpha_imgage_5dp});
            banner.stopTurning();
            banner.setCanLoop(false);
            banner.setManualPageable(true);
        } else {
            // Two or more pages use different drawables for the normal and selected indicator
            // states.
            banner.setPageIndicator(new int[]{R.drawable.circle_e4e4e4, R.drawable.circle_feb49a});

            // Auto turning at 5 s starts only when banner.isTurning() returns false.
            if (banner.isTurning()) {
                // 什么也不做
            } else {
                // Checking isTurning first means rebinding this row does not restart the 5000 ms
                // cycle that is already running.
                banner.startTurning(5000L);
            }

            banner.setCanLoop(true);
            banner.setManualPageable(true);
        }

        banner.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(int index) {
                /**
                 * Add statistics.
                 */
                Map<String, String> map = new HashMap<>();
                // The banner's index is 0-based, but the event name and the map both use index +
                // 1, so tapping the first page reports viewFlowItemA1 with index 1.
                map.put("index", (index + 1) + "");
                EventReporter.getInstance().reportEventWithMap(pageName, "viewFlowItemA" + (index + 1), map);

                // The listener is not called directly. A throwaway View is tagged like a tapped
                // tile, with the bean as plain tag and the row position under the
                // R.layout.activity_main key, then passed to onClick. The outer listener therefore
                // sees one shape for every click.
                HomeNewBean item = bean.getList().get(index);
                if (item != null) {
                    View view = new View(context);
                    view.setTag(item);
                    view.setTag(R.layout.activity_main, position);
                    onClick(view);
                }
            }
        });
    }

    /**
     * Bind photo group.
     *
     * @param holder   view holder to bind.
     * @param bean     data to bind.
     * @param position index to bind.
     */
    private void bindPhotoGroup(ItemViewHolder holder, HomeItemBean bean, int position) {
        // The group has up to three tiles: main shows list item 0, part item 1 and manager item 2.
        // The switch below ignores any further items.
        RoundCornerImageView main = (RoundCornerImageView) holder.getView(R.id.iv_medium_icon_rab_a);
        RoundCornerImageView part = (RoundCornerImageView) holder.getView(R.id.iv_medium_icon_foreman_a_part);
        RoundCornerImageView manager = (RoundCornerImageView) holder.getView(R.id.iv_medium_icon_foreman_a);

        // Only main's layout params are recalculated, and main must be a LinearLayout child. All
        // three tiles are set to centre-crop before loading.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) main.getLayoutParams();
        main.setScaleType(ImageView.ScaleType.CENTER_CROP);
        part.setScaleType(ImageView.ScaleType.CENTER_CROP);
        manager.setScaleType(ImageView.ScaleType.CENTER_CROP);

        int size = bean.getList() == null ? 0 : bean.getList().size();

        // Width is half the screen minus 40 dp. On a 1080 px, density 3 screen: (1080 - 120) / 2 =
        // 480 px. With more than two items the height is 480 * 828 / 555 = 716 px and the third
        // tile is shown; otherwise it is 480 * 686 / 555 = 593 px and the third tile is GONE.
        if (size > 2) {
            params.width = (int) ((screenWidth - density * 40) / 2);
            params.height = (int) (params.width * 828.0f / 555.0f);

            manager.setVisibility(View.VISIBLE);
        } else {
            params.width = (int) ((screenWidth - density * 40) / 2);
            params.height = (int) (params.width * 686.0f / 555.0f);

            manager.setVisibility(View.GONE);
        }

        main.setLayoutParams(params);

        // Each index goes to its own slot, so each slot gets its own statistics name and
        // placeholder through loadPhoto.
        for (int i = 0; i < size; i++) {
            switch (i) {
                case 0:
                    loadPhoto(main,
                            bean.getList().get(i).getUrl(),
                            bean.getList().get(i),
                            i, size, position);

                    break;
                case 1:
                    loadPhoto(part,
                            bean.getList().get(i).getUrl(),
                            bean.getList().get(i),
                            i, size, position);
                    break;
                case 2:
                    loadPhoto(manager,
                            bean.getList().get(i).getUrl(),
                            bean.getList().get(i),
                            i, size, position);
                    break;
            }
        }

        // All three tiles share this adapter as listener. onClick forwards a tap only when the
        // tile has a tag, and loadPhoto sets that tag.
        main.setOnClickListener(this);
        part.setOnClickListener(this);
        manager.setOnClickListener(this);
    }

    /**
     * Load photo for photo group.
     *
     * @param imageView image view to load.
     * @param url       photo url.
     */
    private void loadPhoto(ImageView imageView, String url, HomeNewBean bean, int index, int size, int position) {
        // Each slot gets its own placeholder and statistics name, and all three use a corner
        // radius value of half the screen width. Slots 0 and 1 switch placeholder on size > 2.
        // Slot 2 is only filled when size > 2, so it has a single placeholder.
        switch (index) {
            case 0:
                GlideUtils.loadImage(
                        imageView,
                        context,
                        url,
                        new ImageLoadOptions.Builder()
                                .setPlaceholderResId(size > 2 ? R.drawable.home_quotation : R.drawable.home_quotation2)
                                .setCornerRadius((int) (screenWidth * 0.5f))
                                .build());
                // withMdName writes the statistics name onto the list's own bean, so the stored
                // HomeNewBean keeps homeClick1 afterwards.
                imageView.setTag(withMdName("homeClick1", bean));
                break;
            case 1:
                /**
                 * Foreman - Part time.
                 */
                GlideUtils.loadImage(
                        imageView,
                        context,
                        url,
                        new ImageLoadOptions.Builder()
                                .setPlaceholderResId(size > 2 ? R.drawable.home_part_icon : R.drawable.home_quotation2)
                                .setCornerRadius((int) (screenWidth * 0.5f))
                                .build());
                imageView.setTag(withMdName("homeClick2", bean));
                break;
            case 2:
                /**
                 * Foreman.
                 */
                GlideUtils.loadImage(
                        imageView,
                        context,
                        url,
                        new ImageLoadOptions.Builder()
                                .setPlaceholderResId(R.drawable.home_foreman_icon)
                                .setCornerRadius((int) (screenWidth * 0.5f))
                                .build());
                imageView.setTag(withMdName("homeClick3", bean));
                break;
            default:
                imageView.setTag(withMdName("homeClickOther", bean));
                break;
        }

        // The row position is stored under the R.layout.activity_main key, and onClick reads it
        // back with 0 as fallback. A layout id works as a key because keyed View tags require an
        // application resource id.
        imageView.setTag(R.layout.activity_main, position);
    }

    /**
     * Bind decorating tools.
     *
     * @param holder   view holder to bind.
     * @param bean     data to bind.
     * @param position index to bind.
     */
    private void bindDecorateTools(ItemViewHolder holder, HomeItemBean bean, int position) {
        ImageView lowDecorationImage = (ImageView) holder.getView(R.id.iv_home_low_decoration);
        TextView lowDecorationTxt = (TextView) holder.getView(R.id.tv_home_low_decoration_txt);
        lowDecorationImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

        ImageView decorationBudgetImage = (ImageView) holder.getView(R.id.iv_home_decoration_budget);
        TextView decorationBudgetTxt = (TextView) holder.getView(R.id.tv_home_decoration_budget_txt);
        decorationBudgetImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

        ImageView decorationAccountImage = (ImageView) holder.getView(R.id.iv_home_decoration_account);
        TextView decorationAccountTxt = (TextView) holder.getView(R.id.tv_home_decoration_account_txt);
        decorationAccountImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

        ImageView ownerPraiseImage = (ImageView) holder.getView(R.id.iv_home_owner_praise);
        TextView ownerPraiseTxt = (TextView) holder.getView(R.id.tv_home_owner_praise_txt);
        ownerPraiseImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // All four tools start INVISIBLE, not GONE, so the row keeps its slots. Each tool is
        // revealed only if data exists for it, so a recycled holder bound to fewer tools never
        // shows stale entries.
        lowDecorationImage.setVisibility(View.INVISIBLE);
        lowDecorationTxt.setVisibility(View.INVISIBLE);
        decorationBudgetImage.setVisibility(View.INVISIBLE);
        decorationBudgetTxt.setVisibility(View.INVISIBLE);
        decorationAccountImage.setVisibility(View.INVISIBLE);
        decorationAccountTxt.setVisibility(View.INVISIBLE);
        ownerPraiseImage.setVisibility(View.INVISIBLE);
        ownerPraiseTxt.setVisibility(View.INVISIBLE);

        // With no data, or an empty tool list, the row stays blank after the resets above.
        if (bean.getData() == null || bean.getData().getItems() == null || bean.getData().getItems().size() <= 0) {
            return;
        }

        //Item margin.
        int margin = (int) (density * 25);
        //Item width.
        int width = screenWidth * 96 / 750;
        //Item height.
        int height = width * 106 / 96;
        //Item spacing.
        int spacing = (screenWidth - width * 4 - margin * 2) / 3;

        // Sizing on a 1080 px, density 3 screen: margin 75 px; width 1080 * 96 / 750 = 138; height
        // 138 * 106 / 96 = 152; spacing (1080 - 4 * 138 - 2 * 75) / 3 = 126. The first tool takes
        // the outer margin on its left and the spacing on its right.
        lowDecorationImage.setVisibility(View.VISIBLE);
        lowDecorationTxt.setVisibility(View.VISIBLE);
        // Image and label get the same stamped bean and row position, so a tap on either reaches
        // onClick with identical data.
        lowDecorationImage.setTag(withMdName("DecorateTools0", bean.getData().getItems().get(0)));
        lowDecorationImage.setTag(R.layout.activity_main, position);

        lowDecorationTxt.setTag(withMdName("DecorateTools0", bean.getData().getItems().get(0)));
        lowDecorationTxt.setTag(R.layout.activity_main, position);
        lowDecorationImage.setOnClickListener(this);
        lowDecorationTxt.setOnClickListener(this);

        // The tool images must be ConstraintLayout children for this cast. The same width, height
        // and spacing values are reused for every tool below.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) lowDecorationImage.getLayoutParams();
        params.width = width;
        params.height = height;
        params.leftMargin = margin;
        params.rightMargin = spacing;


        lowDecorationTxt.setText(bean.getData().getItems().get(0).getName());
        GlideUtils.loadImage(
                lowDecorationImage,
                context,
                bean.getData().getItems().get(0).getUrl(),
                new ImageLoadOptions.Builder()
                        .setPlaceholderResId(R.drawable.ic_home_low_decoration)
                        .setCornerRadius(width)
                        .setBorderWidth(height)
                        .build());

        // Each further tool needs the list to be longer than its index: two items reveal the
        // budget tool, three the account tool and four the praise tool. Items past index 3 are not
        // shown.
        if (bean.getData() != null && bean.getData().getItems() != null && bean.getData().getItems().size() > 1) {
            decorationBudgetImage.setVisibility(View.VISIBLE);
            decorationBudgetTxt.setVisibility(View.VISIBLE);

            decorationBudgetImage.setTag(withMdName("DecorateTools1", bean.getData().getItems().get(1)));
            decorationBudgetImage.setTag(R.layout.activity_main, position);

            decorationBudgetTxt.setTag(withMdName("DecorateTools1", bean.getData().getItems().get(1)));
            decorationBudgetTxt.setTag(R.layout.activity_main, position);

            decorationBudgetImage.setOnClickListener(this);
            decorationBudgetTxt.setOnClickListener(this);

            params = (ConstraintLayout.LayoutParams) decorationBudgetImage.getLayoutParams();
            params.width = width;
            params.height = height;
            params.rightMargin = spacing;
            decorationBudgetTxt.setText(bean.getData().getItems().get(1).getName());
            GlideUtils.loadImage(
                    decorationBudgetImage,
                    context,
                    bean.getData().getItems().get(1).getUrl(),
                    new ImageLoadOptions.Builder()
                            .setPlaceholderResId(R.drawable.ic_home_decoration_budget)
                            .setCornerRadius(width)
                            .setBorderWidth(height)
                            .build());
        }
        if (bean.getData() != null && bean.getData().getItems() != null && bean.getData().getItems().size() > 2) {
            decorationAccountImage.setVisibility(View.VISIBLE);
            decorationAccountTxt.setVisibility(View.VISIBLE);

            decorationAccountImage.setTag(withMdName("DecorateTools2", bean.getData().getItems().get(2)));
            decorationAccountImage.setTag(R.layout.activity_main, position);

            decorationAccountTxt.setTag(withMdName("DecorateTools2", bean.getData().getItems().get(2)));
            decorationAccountTxt.setTag(R.layout.activity_main, position);

            decorationAccountImage.setOnClickListener(this);
            decorationAccountTxt.setOnClickListener(this);

            params = (ConstraintLayout.LayoutParams) decorationAccountImage.getLayoutParams();
            params.width = width;
            params.height = height;
            params.rightMargin = spacing;

            decorationAccountTxt.setText(bean.getData().getItems().get(2).getName());
            GlideUtils.loadImage(
                    decorationAccountImage,
                    context,
                    bean.getData().getItems().get(2).getUrl(),
                    new ImageLoadOptions.Builder()
                            .setPlaceholderResId(R.drawable.ic_home_decoration_account)
                            .setCornerRadius(width)
                            .setBorderWidth(height)
                            .build());
        }
        if (bean.getData() != null && bean.getData().getItems() != null && bean.getData().getItems().size() > 3) {
            ownerPraiseImage.setVisibility(View.VISIBLE);
            ownerPraiseTxt.setVisibility(View.VISIBLE);

            ownerPraiseImage.setTag(withMdName("DecorateTools3", bean.getData().getItems().get(3)));
            ownerPraiseImage.setTag(R.layout.activity_main, position);

            ownerPraiseTxt.setTag(withMdName("DecorateTools3", bean.getData().getItems().get(3)));
            ownerPraiseTxt.setTag(R.layout.activity_main, position);

            ownerPraiseImage.setOnClickListener(this);
            ownerPraiseTxt.setOnClickListener(this);

            params = (ConstraintLayout.LayoutParams) ownerPraiseImage.getLayoutParams();
            params.width = width;
            params.height = height;
            // The last tool uses the outer margin on its right instead of the spacing, which
            // mirrors the first tool's left margin and centres the row.
            params.rightMargin = margin;
            ownerPraiseTxt.setText(bean.getData().getItems().get(3).getName());
            GlideUtils.loadImage(
                    ownerPraiseImage,
                    context,
                    bean.getData().getItems().get(3).getUrl(),
                    new ImageLoadOptions.Builder()
                            .setPlaceholderResId(R.drawable.ic_home_owner_praise)
                            .setCornerRadius(width)
                            .setBorderWidth(height)
                            .build());
        }
    }

    /**
     * Bind company order.
     *
     * @param holder   view holder to bind.
     * @param bean     data to bind.
     * @param position index to bind.
     */
    private void bindCompanyOrder(ItemViewHolder holder, HomeItemBean bean, int position) {
        TextView title = (TextView) holder.getView(R.id.tv_normal_title);
        TextView action = (TextView) holder.getView(R.id.tv_normal_more);

        ConstraintLayout header = (ConstraintLayout) holder.getView(R.id.ctl_order_layout);
        TextView house = (TextView) holder.getView(R.id.tv_normal_house);
        TextView status = (TextView) holder.getView(R.id.tv_normal_status);
        TextView trace = (TextView) holder.getView(R.id.tv_normal_trace);
        RecyclerView list = (RecyclerView) holder.getView(R.id.rv_normal_list);

        // group buy banner
        ImageView groupBuy = (ImageView) holder.getView(R.id.iv_group_buy_banner);

        // bean.getData() must be non-null here. An empty order id, or the literal "0", means there
        // is no order: the title, more-link and header are GONE and none of the click handlers
        // below are installed.
        if (StringUtils3.isEmpty(bean.getData().getOrderId()) || "0".equals(bean.getData().getOrderId())) {
            title.setVisibility(View.GONE);
            action.setVisibility(View.GONE);
            header.setVisibility(View.GONE);
        } else {
            title.setVisibility(View.VISIBLE);
            action.setVisibility(View.VISIBLE);
            header.setVisibility(View.VISIBLE);

            // The order list page opens only when the application reports a logged-in user;
            // otherwise the tap goes no further here.
            action.setOnClickListener(new BaseClickListener(pageName, "companyOrderList") {
                @Override
                public void handleClick(View view) {
                    if (ZxsqApplication.getInstance().isLogged()) {
                        PageNavigator.startActivity((Activity) context, MyOrderActivity.class);
                    }
                }
            });

            house.setText(bean.getData().getHouse_name());
            status.setText(bean.getData().getOrderStatus());
            trace.setText(bean.getData().getOrderTrace());
            // A tap anywhere on the row opens the order detail. order_type is parsed from the bean
            // with "1" as default when it is empty; a non-numeric value makes Integer.parseInt
            // throw inside the click.
            holder.getItemView().setOnClickListener(new BaseClickListener(pageName, "companyOrderDetail") {
                @Override
                public void handleClick(View view) {
                    if (!StringUtils3.isEmpty(bean.getData().getOrderId())) {

                        Bundle bundle = new Bundle();
                        bundle.putString("order_id", bean.getData().getOrderId());
                        bundle.putBoolean("menu", true);
                        bundle.putInt("order_type", Integer.parseInt(StringUtils3.defaultIfEmpty(bean.getData().getOrderType(), "1")));
                        PageNavigator.startActivity((Activity) context, NewOrderDetailActivity.class, bundle, false);
                    }
                }
            });

            // Each bind creates a new OrderCompanyAdapter. It gets the whole data bean, so its
            // buttons can reach order-level fields such as version tag and status.
            if (bean.getData().getShopList() != null && bean.getData().getShopList().size() > 0) {
                list.setVisibility(View.VISIBLE);
                list.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
                list.setHasFixedSize(true);
                list.setAdapter(new OrderCompanyAdapter(bean.getData(), position));
                list.scrollToPosition(0);
            } else {
                list.setVisibility(View.GONE);
            }
        }

        // This method never changes the group-buy banner's visibility. The banner gets a 21 dp
        // bottom margin (63 px at density 3) only while both it and the order header are visible,
        // and no margin otherwise.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) groupBuy.getLayoutParams();

        if (groupBuy.getVisibility() == View.VISIBLE
                && header.getVisibility() == View.VISIBLE) {

            layoutParams.setMargins(0, 0, 0, (int) (density * 21));
        } else {
            layoutParams.setMargins(0, 0, 0, 0);
        }

        groupBuy.setLayoutParams(layoutParams);
    }

    /**
     * Bind nearby construction.
     *
     * @param holder   view holder to bind.
     * @param bean     data to bind.
     * @param position index to bind.
     */
    private void bindNearbyConstruction(ItemViewHolder holder, HomeItemBean bean, int position) {
        TextView title = (TextView) holder.getView(R.id.tv_normal_title);
        TextView location = (TextView) holder.getView(R.id.tv_construct_location);
        TextView house = (TextView) holder.getView(R.id.tv_construct_house);
        TextView price = (TextView) holder.getView(R.id.tv_construct_price);
        View divider1 = holder.getView(R.id.v_construct_1);
        TextView area = (TextView) holder.getView(R.id.tv_construct_area);
        View divider2 = holder.getView(R.id.v_construct_2);
        TextView status = (TextView) holder.getView(R.id.tv_construct_status);
        SpanTextView distance = (SpanTextView) holder.getView(R.id.tv_construct_distance);
        // radar
        radarImage = (ImageView) holder.getView(R.id.iv_construction_radar);

        // The location line comes from the application's current street, not from the bean.
        title.setText(bean.getTitle());
        location.setText(ZxsqApplication.getInstance().getLocationStreet());

        if (bean.getList() != null && bean.getList().size() > 0) {
            // Every bind restarts the carousel at the first house. currentHouseIndex is an adapter
            // field that the animation listener below also advances.
            currentHouseIndex = 0;
            house.setText(bean.getList().get(currentHouseIndex).getHousing_name());
            price.setText(bean.getList().get(currentHouseIndex).getContract_amount());

            // Area is hidden when it is empty or does not parse to a positive number, with 0.0
            // passed as the parser fallback. Otherwise it is shown with a square-metre suffix, so
            // "89" becomes "89㎡".
            if (StringUtils3.isEmpty(bean.getList().get(currentHouseIndex).getHouse_area())
                    || NumberParser.parseDouble(bean.getList().get(currentHouseIndex).getHouse_area(), 0.0) <= 0.0) {
                divider1.setVisibility(View.GONE);
                area.setVisibility(View.GONE);
            } else {
                divider1.setVisibility(View.VISIBLE);
                area.setVisibility(View.VISIBLE);
                area.setText(String.format("%s㎡", bean.getList().get(currentHouseIndex).getHouse_area()));
            }

            // Status text and its divider are shown or hidden together, depending only on whether
            // the status text is empty.
            if (StringUtils3.isEmpty(bean.getList().get(currentHouseIndex).getBuilding_site_status_text())) {
                divider2.setVisibility(View.GONE);
                status.setVisibility(View.GONE);
            } else {
                divider2.setVisibility(View.VISIBLE);
                status.setVisibility(View.VISIBLE);
                status.setText(bean.getList().get(currentHouseIndex).getBuilding_site_status_text());
            }

            // String.format turns each %% into a literal percent sign, so the formatted distance
            // reaches setSpanText wrapped as %value% after the fixed prefix. The raw distance is
            // parsed as an int with 0 as fallback.
            distance.setSpanText(String.format("距你 %%%s%%", DistanceFormatter.formatDistance(NumberParser.parseInt(
                    bean.getList().get(currentHouseIndex).getDistance(), 0))));
            // This handler is only set when there is at least one house. A tap opens the live
            // construction page whatever house is currently shown.
            holder.getItemView().setOnClickListener(new BaseClickListener(pageName, "companyConstructionDetail") {
                @Override
                public void handleClick(View view) {
                    CompanyConstructionLivingActivity.launch((Activity) context);
                }
            });
        }

        // start auto scroll.
        stopAutoScroll();

        // stopAutoScroll just ran, which cancels the previous timer and clears radarPaused, so
        // only the most recently bound construction row drives the radar. A new Timer is required
        // because a cancelled one cannot be reused.
        autoScrollTimer = new Timer();
        // The task runs on the timer's own background thread, first after 3000 ms and then every
        // 3000 ms.
        autoScrollTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // A tick is skipped when the radar view is missing, paused, or not shown; isShown
                // also requires every ancestor to be visible, so a scrolled-away or hidden screen
                // does no work.
                if (radarImage == null
                        || !radarImage.isShown()
                        || radarPaused) {
                    return;
                }

                // View work is posted to the radar view's UI thread because TimerTask.run does not
                // run on the main thread.
                radarImage.post(() -> {
                    /**
                     * Radar anim.
                     */
                    Animation anim = new RotateAnimation(
                            0f,
                            360f,
                            RotateAnimation.RELATIVE_TO_SELF,
                            0.5f,
                            RotateAnimation.RELATIVE_TO_SELF,
                            0.5f
                    );
                    // One full turn about the view's centre in 1000 ms at constant speed, not kept
                    // after it ends. Each 3 s tick therefore gives a 1 s sweep followed by a 2 s
                    // rest.
                    anim.setFillAfter(false);
                    anim.setDuration(1000);
                    anim.setInterpolator(new LinearInterpolator());

                    // The shown house only advances at the end of each sweep when there are two or
                    // more houses; a single house just spins the radar.
                    if (bean.getList() != null && bean.getList().size() > 1) {
                        anim.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // The index wraps cyclically, so three houses go 0, 1, 2, 0. The
                                // views updated are the ones captured at this bind, using the same
                                // display rules as the first bind.
                                if (currentHouseIndex >= bean.getList().size() - 1) {
                                    currentHouseIndex = 0;
                                } else {
                                    currentHouseIndex++;
                                }

                                if (house == null) {
                                    return;
                                }
                                house.setText(bean.getList().get(currentHouseIndex).getHousing_name());
                                price.setText(bean.getList().get(currentHouseIndex).getContract_amount());

                                if (StringUtils3.isEmpty(bean.getList().get(currentHouseIndex).getHouse_area())
                                        || NumberParser.parseDouble(bean.getList().get(currentHouseIndex).getHouse_area(), 0.0) <= 0.0) {
                                    divider1.setVisibility(View.GONE);
                                    area.setVisibility(View.GONE);
                                } else {
                                    divider1.setVisibility(View.VISIBLE);
                                    area.setVisibility(View.VISIBLE);
                                    area.setText(String.format("%s㎡", bean.getList().get(currentHouseIndex).getHouse_area()));
                                }

                                if (StringUtils3.isEmpty(bean.getList().get(currentHouseIndex).getBuilding_site_status_text())) {
                                    divider2.setVisibility(View.GONE);
                                    status.setVisibility(View.GONE);
                                } else {
                                    divider2.setVisibility(View.VISIBLE);
                                    status.setVisibility(View.VISIBLE);
                                    status.setText(bean.getList().get(currentHouseIndex).getBuilding_site_status_text());
                                }

                                distance.setSpanText(String.format("距你 %%%s%%", DistanceFormatter.formatDistance(NumberParser.parseInt(
                                        bean.getList().get(currentHouseIndex).getDistance(), 0))));
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                    }

                    radarImage.startAnimation(anim);

                });

            }

        }, 3000L, 3000L);
    }

    /**
     * Bind article list.
     *
     * @param holder   view holder to bind.
     * @param bean     data to bind.
     * @param position index to bind.
     */
    private void bindArticleList(ItemViewHolder holder, HomeItemBean bean, int position) {
        TextView title = (TextView) holder.getView(R.id.tv_normal_title);
        TextView action = (TextView) holder.getView(R.id.tv_more);
        RecyclerView list = (RecyclerView) holder.getView(R.id.rv_normal_list);
        title.setText(bean.getTitle());
        // The statistics key starts as the row's model key.
        String pageKey = bean.getModel_key();

        // An empty or "0" category id hides the more-link. The two special model keys are remapped
        // only in the other branch, so a row with no category passes its raw model key to the
        // adapter below.
        if (StringUtils3.isEmpty(bean.getCate_id()) || "0".equals(bean.getCate_id())) {
            action.setVisibility(View.GONE);
        } else {
            action.setVisibility(View.VISIBLE);
            if ("damokuai_10".equals(bean.getModel_key())) {
                pageKey = "hotCaseClick";
            } else if ("damokuai_11".equals(bean.getModel_key())) {
                pageKey = "companyInterviewClick";
            }
            action.setOnClickListener(new BaseClickListener(pageName, pageKey) {
                @Override
                public void handleClick(View view) {
                    // The list page opens with two empty leading arguments, followed by this row's
                    // category id and title.
                    ArticleListActivity.start((Activity) context, "", "", bean.getCate_id(), bean.getTitle());
                }
            });
        }

        // Each bind creates a new ArticleListAdapter, handed the possibly remapped key, and jumps
        // the list back to its top.
        list.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        list.setHasFixedSize(true);
        list.setAdapter(new ArticleListAdapter(bean.getList(), position, pageKey));
        list.scrollToPosition(0);
    }

    /**
     * Bind company case.
     *
     * @param holder   view holder to bind.
     * @param bean     data to bind.
     * @param position index to bind.
     */
    private void bindCompanyCase(ItemViewHolder holder, HomeItemBean bean, int position) {
        TextView action = (TextView) holder.getView(R.id.tv_normal_more);

        action.setOnClickListener(new BaseClickListener(pageName, "designCaseMore") {
            @Override
            public void handleClick(View view) {
                PageNavigator.startActivity((Activity) context, CompanyDesignListActivity.class);
            }
        });

        // Both remembered positions are reset to 0. An idle state where the first and last fully
        // visible cards are both 0 is therefore not reported, while settling on any other card
        // changes both values and triggers a report.
        lastVisiblePosition = 0;
        firstVisiblePosition = 0;
        RecyclerView list = (RecyclerView) holder.getView(R.id.rv_company_case);
        list.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        list.setHasFixedSize(true);
        // Removing before adding keeps one copy of the shared decoration when the same
        // RecyclerView is bound again. Adding it twice would apply its offsets twice.
        list.removeItemDecoration(companyCaseSpacing);
        list.addItemDecoration(companyCaseSpacing);

        // The adapter shares one PagerSnapHelper, which makes the horizontal list settle one card
        // at a time. Attaching it to a different RecyclerView moves it off the previous one.
        snapHelper.attachToRecyclerView(list);

        // The previous bind's listener is kept in a keyed tag on the list itself so it can be
        // found and removed here. Without this, each rebind would stack another listener and send
        // duplicate reports.
        Object previousScrollListener = list.getTag(R.id.rv_company_case);
        if (previousScrollListener instanceof RecyclerView.OnScrollListener) {
            list.removeOnScrollListener((RecyclerView.OnScrollListener) previousScrollListener);
        }

        RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                // Work happens only once scrolling has stopped. A value of -1 means no card is
                // completely visible and is ignored.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int firstVisible = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                    int lastVisible = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();

                    if (firstVisible == -1 || lastVisible == -1) {
                        return;
                    }

                    // A report needs both the first and last fully visible positions to differ
                    // from the stored ones, and the stored values are then replaced. Example:
                    // stored 0/0, and the list settles with only card 2 fully visible. First and
                    // last are both 2, both differ, so card 2's id is reported and 2/2 is stored.
                    if (firstVisiblePosition != firstVisible
                            && lastVisiblePosition != lastVisible
                            && firstVisible <= lastVisible) {
                        firstVisiblePosition = firstVisible;
                        lastVisiblePosition = lastVisible;

                        StringBuilder sb = new StringBuilder("");

                        // Ids of every completely visible card are joined with commas. getItem
                        // returns an empty bean for out-of-range positions instead of throwing.
                        // With ids 17 and 18 the builder holds "17,18," before the trailing comma
                        // is removed.
                        for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {

                            RecyclerView.Adapter adapter = recyclerView.getAdapter();

                            if (adapter instanceof CompanyCaseAdapter) {
                                HomeNewBean item = ((CompanyCaseAdapter) adapter).getItem(i);
                                sb.append(item.getId()).append(",");
                            }
                        }

                        // A length above 1 requires something besides a lone comma, so a single
                        // empty id is not sent.
                        if (sb.length() > 1) {
                            // drop the trailing comma
                            sb.deleteCharAt(sb.length() - 1);

                            // The batch update is sent with "1" and "1" as its extra arguments.
                            // All three callbacks are empty, so nothing on screen depends on the
                            // outcome.
                            ApiManager.getInstance()
                                    .batchUpdatePosition(sb.toString(), "1", "1")
                                    .enqueue(new ResponseCallback<BaseResponse>() {
                                        @Override
                                        public void onError(Throwable e) {

                                        }

                                        @Override
                                        public void onSuccess(BaseResponse data) {

                                        }

                                        @Override
                                        public void onFailure(int code, BaseResponse data) {

                                        }
                                    });
                        }
                    }
                }
            }
        };
        // The listener is registered and stored together, so the next bind removes exactly this
        // instance.
        list.addOnScrollListener(scrollListener);
        list.setTag(R.id.rv_company_case, scrollListener);

        // A new CompanyCaseAdapter is created per bind, and the list returns to its first card.
        list.setAdapter(new CompanyCaseAdapter(bean.getList(), position));
        list.scrollToPosition(0);
    }

    /**
     * Bind decorate strategy.
     *
     * @param holder   view holder to bind.
     * @param bean     data to bind.
     * @param position index to bind.
     */
    private void bindDecorateStrategy(ItemViewHolder holder, HomeItemBean bean, int position) {
        TextView title = (TextView) holder.getView(R.id.tv_normal_title);
        TextView action = (TextView) holder.getView(R.id.tv_normal_more);
        // The more-link opens the strategy page with "1", while each thumbnail below passes the id
        // of its own entry.
        action.setOnClickListener(new BaseClickListener(pageName, "decorationStrategyMore") {
            @Override
            public void handleClick(View view) {
                DecorateStrategyActivity.launcher.launch((Activity) context, "1");
            }
        });

        LinearLayout layout = (LinearLayout) holder.getView(R.id.ll_strategy_layout);
        ImageView left = (ImageView) holder.getView(R.id.iv_decorate_before);
        ImageView middle = (ImageView) holder.getView(R.id.iv_decorate_mid);
        ImageView right = (ImageView) holder.getView(R.id.iv_decorate_after);
        View bottomLine = holder.getView(R.id.v_bottom_line);
        RecyclerView list = (RecyclerView) holder.getView(R.id.rv_normal_list);

        title.setText(bean.getTitle());

        // With no strategy entries, the thumbnail strip and its divider are hidden. The
        // recommendation list further down is still bound.
        if (bean.getDecorating_list() == null || bean.getDecorating_list().size() <= 0) {
            // 不显示该区域
            layout.setVisibility(View.GONE);
            bottomLine.setVisibility(View.GONE);
        } else {
            layout.setVisibility(View.VISIBLE);
            bottomLine.setVisibility(View.VISIBLE);

            // Thumbnails start INVISIBLE so missing entries keep their slot width. Each one
            // becomes visible only if the list has an entry at its index.
            left.setVisibility(View.INVISIBLE);
            middle.setVisibility(View.INVISIBLE);
            right.setVisibility(View.INVISIBLE);

            // Three equal thumbnails fill the screen width minus 60 dp, at 21:30. On 1080 px,
            // density 3: (1080 - 180) / 3 = 300 px wide and 300 * 30 / 21 = 428 px tall. All three
            // must be LinearLayout children.
            int w = (int) ((screenWidth - density * 60) / 3);
            int h = (int) (w * 30.0f / 21.0f);

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) left.getLayoutParams();
            params.width = w;
            params.height = h;
            left.setLayoutParams(params);

            params = (LinearLayout.LayoutParams) middle.getLayoutParams();
            params.width = w;
            params.height = h;
            middle.setLayoutParams(params);

            params = (LinearLayout.LayoutParams) right.getLayoutParams();
            params.width = w;
            params.height = h;
            right.setLayoutParams(params);

            if (bean.getDecorating_list().size() > 0) {
                left.setVisibility(View.VISIBLE);
                GlideUtils.loadImage(
                        left,
                        context,
                        bean.getDecorating_list().get(0).getImg_url(),
                        new ImageLoadOptions.Builder()
                                .setPlaceholderResId(R.drawable.bg_photo_default)
                                .setCornerRadius(w)
                                .setBorderWidth(h)
                                .build());
            }

            if (bean.getDecorating_list().size() > 1) {
                middle.setVisibility(View.VISIBLE);
                GlideUtils.loadImage(
                        middle,
                        context,
                        bean.getDecorating_list().get(1).getImg_url(),
                        new ImageLoadOptions.Builder()
                                .setPlaceholderResId(R.drawable.bg_photo_default)
                                .setCornerRadius(w)
                                .setBorderWidth(h)
                                .build());
            }

            if (bean.getDecorating_list().size() > 2) {
                right.setVisibility(View.VISIBLE);
                GlideUtils.loadImage(
                        right,
                        context,
                        bean.getDecorating_list().get(2).getImg_url(),
                        new ImageLoadOptions.Builder()
                                .setPlaceholderResId(R.drawable.bg_photo_default)
                                .setCornerRadius(w)
                                .setBorderWidth(h)
                                .build());
            }

            // Each handler reads its entry by a fixed index when tapped, from the bean captured at
            // this bind, and passes that entry's id to the strategy page.
            left.setOnClickListener(new BaseClickListener(pageName, "decorateBeforeClick") {
                @Override
                public void handleClick(View view) {
                    DecorateStrategyActivity.launcher.launch((Activity) context, bean.getDecorating_list().get(0).getId());
                }
            });

            middle.setOnClickListener(new BaseClickListener(pageName, "decorateMidClick") {
                @Override
                public void handleClick(View view) {
                    DecorateStrategyActivity.launcher.launch((Activity) context, bean.getDecorating_list().get(1).getId());
                }
            });

            right.setOnClickListener(new BaseClickListener(pageName, "decorateAfterClick") {
                @Override
                public void handleClick(View view) {
                    DecorateStrategyActivity.launcher.launch((Activity) context, bean.getDecorating_list().get(2).getId());
                }
            });
        }

        // The vertical list under the strip is a RecommendAdapter over the row's general list. It
        // is recreated on every bind.
        list.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        list.setHasFixedSize(true);

        list.setAdapter(new RecommendAdapter(bean.getList(), position));
        list.scrollToPosition(0);
    }

    /**
     * Binds one recommended article row from bean.getData(), which must be non-null. The whole row
     * is the click target: it carries the data bean stamped homeMainBottom plus the row position,
     * and taps go through onClick.
     */
    private void bindRecommendArticle(ItemViewHolder holder, HomeItemBean bean, int position) {
        holder.getItemView().setTag(withMdName("homeMainBottom", bean.getData()));
        holder.getItemView().setTag(R.layout.activity_main, position);
        holder.getItemView().setOnClickListener(this);

        ImageView image = (ImageView) holder.getView(R.id.iv_article_cover);
        TextView title = (TextView) holder.getView(R.id.tv_article_title);
        TextView count = (TextView) holder.getView(R.id.tv_article_browse);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) image.getLayoutParams();
        // The cover is half the screen minus 30 dp wide, at 4:3. On 1080 px, density 3: 540 - 90 =
        // 450 px wide and 450 * 3 / 4 = 337 px tall. The cover must be a RelativeLayout child.
        params.width = (int) (screenWidth / 2 - density * 30);
        params.height = (int) (params.width * 3.0f / 4.0f);

        image.setLayoutParams(params);

        if (bean.getData().getImg() != null && bean.getData().getImg().size() > 0) {
            GlideUtils.loadImage(
                    image,
                    context,
                    bean.getData().getImg().get(0),
                    new ImageLoadOptions.Builder()
                            .setPlaceholderResId(R.drawable.bg_photo_default)
                            .setCornerRadius(params.width)
                            .setBorderWidth(params.height)
                            .build());
        } else {
            // With no images, an empty url is passed together with the shared photo options.
            GlideUtils.loadImage(
                    image,
                    context,
                    "",
                    ImageLoadOptions.Companion.getPhotoOptions());
        }

        ViewStyleUtils.bindText(title, bean.getData().getTitle());
        // The browse count is shown as its raw string followed by a fixed label. A null count
        // prints as "null" through string concatenation.
        ViewStyleUtils.bindText(count, bean.getData().getL_num() + "  浏览");
    }

    @Override
    public int getItemViewType(int position) {
        // Positions past the end and hidden rows both map to view_null, which bindViewHolder
        // leaves unbound.
        if (position >= getItemCount()) {
            return R.layout.view_null;
        }

        // The model is read before the hidden check but only used after it. A visible row with a
        // null model makes the string switch throw NullPointerException.
        String model = items.get(position).getModel();

        if (items.get(position).isHide()) {
            return R.layout.view_null;
        }

        switch (model) {

            /**
             * Banner.
             */
            case "top":
                return R.layout.include_home_header;

            case "product":
                return R.layout.inclute_home_product_item;

            /**
             * Decorating tools.
             */
            case "decorate_tools":
                return R.layout.include_home_decorating_tools;

            /**
             * Company order.
             */
            case "company_order":
                return R.layout.include_home_company_order;

            /**
             * Nearby construction.
             */
            case "construction":
                return R.layout.include_home_nearby_construction;

            /**
             * Home case article.
             */
            case "case":
                return R.layout.include_home_case_article;

            /**
             * Company case.
             */
            case "sketch":
                return R.layout.include_home_company_case;

            /**
             * Decorate strategy.
             */
            case "decorating":
                return R.layout.include_home_decorate_strategy;

            case "recommend_article":
                return R.layout.include_home_recommend_article;

            /**
             * Other items.
             */
            default:
                // Any unrecognised model falls back to include_home_normal, which gets no bind
                // case.
                return R.layout.include_home_normal;
        }
    }

    @Override
    public int getItemCount() {
        // Never null, because the constructor swaps a null list for an empty one.
        return items.size();
    }

    /**
     * Set the statistics name on the bean.
     *
     * @param mdName statistics name.
     * @param bean   bean to mark.
     * @return the same bean.
     */
    private HomeNewBean withMdName(String mdName, HomeNewBean bean) {
        // Changes and returns the same bean instead of a copy. The name stays on the list's item,
        // and the last binder to stamp it wins.
        bean.setMdName(mdName);
        return bean;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        // The click is reported to the analytics agent first, whether or not it is forwarded.
        VdsAgent.onClick(this, view);
        // A click is forwarded only when the view has a plain tag and a listener is registered.
        // The position comes from the keyed tag, with 0 as fallback. The parent argument is null
        // and the id is 0, so the listener must take the bean from the view's tag.
        if (view.getTag() != null && itemClickListener != null) {
            int position = view.getTag(R.layout.activity_main) != null
                    ? ((Integer) view.getTag(R.layout.activity_main)).intValue() : 0;
            itemClickListener.onItemClick(null, view, position, 0L);
        }
    }

    /**
     * Banner view holder.
     */
    class BannerImageHolder implements Holder<HomeNewBean> {
        /**
         * Created in createView and filled in updateView for the page this holder serves.
         */
        private ImageView image;

        /**
         * Image width.
         */
        private int imageWidth = screenWidth;

        /**
         * Image height.
         */
        private int imageHeight = (int) (screenWidth * 150.0 / 640.0);

        @Override
        public View createView(Context context) {
            image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return image;
        }

        @Override
        public void updateView(Context context, int index, HomeNewBean bean) {
            // An empty url loads nothing. Urls starting with "drawable" get only a placeholder
            // option. Remote urls get a placeholder of their own for pages 0, 1 and 2, a shared
            // one from page 3 on, and the holder's width plus a height of screenWidth * 150 / 640
            // (253 px on a 1080 px screen).
            if (StringUtils3.isEmpty(bean.getUrl())) {
            } else {
                if (bean.getUrl().startsWith("drawable")) {
                    GlideUtils.loadImage(
                            image,
                            HomeItemAdapter.this.context,
                            bean.getUrl(),
                            new ImageLoadOptions.Builder()
                                    .setPlaceholderResId(R.drawable.fragment_home_adv)
                                    .build());
                } else {
                    if (index == 0) {
                        GlideUtils.loadImage(
                                image,
                                HomeItemAdapter.this.context,
                                bean.getUrl(),
                                new ImageLoadOptions.Builder()
                                        .setPlaceholderResId(R.drawable.ic_home_ad_1)
                                        .setCornerRadius(imageWidth)
                                        .setBorderWidth(imageHeight)
                                        .build());
                    } else if (index == 1) {
                        GlideUtils.loadImage(
                                image,
                                HomeItemAdapter.this.context,
                                bean.getUrl(),
                                new ImageLoadOptions.Builder()
                                        .setPlaceholderResId(R.drawable.ic_home_ad_2)
                                        .setCornerRadius(imageWidth)
                                        .setBorderWidth(imageHeight)
                                        .build());
                    } else if (index == 2) {
                        GlideUtils.loadImage(
                                image,
                                HomeItemAdapter.this.context,
                                bean.getUrl(),
                                new ImageLoadOptions.Builder()
                                        .setPlaceholderResId(R.drawable.ic_home_ad_3)
                                        .setCornerRadius(imageWidth)
                                        .setBorderWidth(imageHeight)
                                        .build());
                    } else {
                        GlideUtils.loadImage(
                                image,
                                HomeItemAdapter.this.context,
                                bean.getUrl(),
                                new ImageLoadOptions.Builder()
                                        .setPlaceholderResId(R.drawable.fragment_home_adv)
                                        .setCornerRadius(imageWidth)
                                        .setBorderWidth(imageHeight)
                                        .build());
                    }
                }

            }
        }
    }

    /**
     * Article list adapter.
     */
    class ArticleListAdapter extends RecyclerView.Adapter {

        /**
         * Data source;
         */
        private List<HomeNewBean> items;

        /**
         * Item click listener.
         */
        private             View.OnClickListener   itemClickListener    = new ActionCSecondClickListener(this);

        /**
         * Company click listener.
         */
        private             View.OnClickListener   companyClickListener = new ActionCFirstClickListener(this);

        /**
         * Position of the host row in the outer list. Statistics report it as position -
         * fixedItemCount + 1, so row 5 with 3 fixed rows reports 3.
         */
        private                 int           position;

        /**
         * Page key, use to statistics.
         */
        private                 String        pageKey;

        /**
         * items may be null; getItemCount treats that as empty and nothing is bound.
         */
        public ArticleListAdapter(List<HomeNewBean> items, int position, String pageKey) {
            this.items = items;
            this.position = position;
            this.pageKey = pageKey;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The view type is a layout id chosen by this adapter's getItemViewType, inflated
            // directly.
            return inflateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindViewHolder((ItemViewHolder) holder, position);
        }

        /**
         * The tapped logo or name must carry its HomeNewBean as plain tag. The company tap is
         * reported with the host row position, the bean's 1-based index in this list (0 if absent,
         * since indexOf gives -1) and its type, then the company page opens by shop id. Any
         * exception, including a failed cast of context to Activity, is caught and ignored.
         */
        final void handleCompanyClick(View view) {
            HomeNewBean bean = (HomeNewBean) view.getTag();

            if (bean != null) {
                try {

                    HashMap<String, String> map = new HashMap<>();
                    map.put("position", String.valueOf(position - fixedItemCount + 1));
                    map.put("index", String.valueOf(items.indexOf(bean) + 1));
                    map.put("type", bean.getType());
                    EventReporter.getInstance().reportEventWithMap(pageName, "interviewCompanyDetail", map);

                    CompanyDetailActivity.start((Activity) context, bean.getShop_id(), "company_detail");
                } catch (Exception ex) {

                }
            }
        }

        final void handleItemClick(View view) {
            HomeNewBean bean = (HomeNewBean) view.getTag();

            if (bean != null) {
                try {

                    /**
                     * Add statistics.
                     */
                    Map<String, String> map = new HashMap<>();
                    map.put("position", String.valueOf(position - fixedItemCount + 1));
                    map.put("index", String.valueOf(items.indexOf(bean) + 1));
                    map.put("type", bean.getType());
                    // The event name is pageKey plus the 0-based index, while the map's index is
                    // 1-based. The third article under key hotCaseClick reports hotCaseClick2 with
                    // index 3.
                    EventReporter.getInstance().reportEventWithMap(pageName, pageKey + String.valueOf(items.indexOf(bean)), map);

                    PageNavigator.openArticlePage((Activity) context, bean.getId());

                    // For rows that are not big-image, the browse count is increased locally and
                    // the row is redrawn from its position tag. The count must be numeric: if
                    // Long.parseLong throws, the catch is reached after the article page has
                    // opened, and the server update below is skipped.
                    if ("1".equals(bean.getShow_big_image())) {
                        // 什么也不做
                    } else {
                        bean.setL_num(String.valueOf(Long.parseLong(bean.getL_num()) + 1));
                        notifyItemChanged((Integer) view.getTag(R.layout.activity_main));
                    }

                    // The position update carries the article id, or "0" when it is empty. Every
                    // callback ignores its outcome.
                    ApiManager.getInstance()
                            .updateRecommendPosition(StringUtils3.defaultIfEmpty(bean.getId(), "0"), "0", "1")
                            .enqueue(new ResponseCallback<BaseResponse>() {
                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onSuccess(BaseResponse data) {

                                }

                                @Override
                                public void onFailure(int code, BaseResponse data) {

                                }
                            });
                } catch (Exception ex) {
                }

            }
        }

        @Override
        public int getItemViewType(int position) {
            // Three layouts exist. Big-image rows use the top layout. Other rows use the recommend
            // layout when shop name or shop id is empty, and the hot-company layout when both are
            // present. bindViewHolder repeats these tests to choose its casts, so the two must
            // change together.
            HomeNewBean bean = items.get(position);

            if ("1".equals(bean.getShow_big_image())) {
                return R.layout.include_home_case_article_top;
            } else {
                if (StringUtils3.isEmpty(bean.getShop_name()) || StringUtils3.isEmpty(bean.getShop_id())) {
                    return R.layout.include_home_recommend_article;
                } else {
                    return R.layout.include_home_case_article_hot_company;
                }
            }
        }

        /**
         * Create view holder.
         *
         * @param parent   parent view group.
         * @param viewType view type;
         * @return view holder.
         */
        public ItemViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
            return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
        }

        /**
         * Bind view holder.
         *
         * @param holder   view holder to bind.
         * @param position index to bind.
         */
        public void bindViewHolder(ItemViewHolder holder, int position) {

            HomeNewBean bean = items.get(position);
            // set tag.
            holder.getItemView().setTag(bean);
            // The row carries its bean and its position in this list; the click handling reads
            // both back from the view.
            holder.getItemView().setTag(R.layout.activity_main, position);
            holder.getItemView().setOnClickListener(itemClickListener);

            if ("1".equals(bean.getShow_big_image())) {
                ImageView thumbnail = (ImageView) holder.getView(R.id.iv_case_thumbnail);
                TextView tag = (TextView) holder.getView(R.id.tv_case_tag);
                TextView title = (TextView) holder.getView(R.id.tv_case_content);

                ImageView logo = (ImageView) holder.getView(R.id.iv_company_head);
                View layout = holder.getView(R.id.ll_layout);
                TextView companyName = (TextView) holder.getView(R.id.tv_company_name);
                TextView count = (TextView) holder.getView(R.id.tv_article_browse);

                // Logo and company name use the company listener, so the tap is meant to open the
                // company rather than the article.
                logo.setTag(bean);
                logo.setOnClickListener(companyClickListener);

                companyName.setTag(bean);
                companyName.setOnClickListener(companyClickListener);

                // Without a shop, the company block and count are hidden and the title gets 15 dp
                // of bottom padding. The other branch resets the padding to 0, so recycled holders
                // do not keep it.
                if (StringUtils3.isEmpty(bean.getShop_name()) || StringUtils3.isEmpty(bean.getShop_id())) {

                    logo.setVisibility(View.GONE);
                    layout.setVisibility(View.GONE);
                    count.setVisibility(View.GONE);
                    title.setPadding(0, 0, 0, (int) (density * 15));
                } else {
                    logo.setVisibility(View.VISIBLE);
                    layout.setVisibility(View.VISIBLE);
                    count.setVisibility(View.VISIBLE);
                    title.setPadding(0, 0, 0, 0);

                    // actual image.
                    GlideUtils.loadImage(
                            logo,
                            context,
                            bean.getLogo_img(),
                            new ImageLoadOptions.Builder()
                                    .setPlaceholderResId(R.drawable.bg_photo_default)
                                    .setCornerRadius(logo.getWidth())
                                    .setBorderWidth(logo.getHeight())
                                    .build());

                    companyName.setText(bean.getShop_name());

                    // count
                    ViewStyleUtils.bindText(count, bean.getL_num() + "  浏览");
                }

                // actual image.
                if (bean.getImg() != null && bean.getImg().size() > 0) {
                    // getWidth and getHeight return laid-out sizes, which are 0 until the view has
                    // been through a layout pass.
                    GlideUtils.loadImage(
                            thumbnail,
                            context,
                            bean.getImg().get(0),
                            new ImageLoadOptions.Builder()
                                    .setPlaceholderResId(R.drawable.bg_photo_default)
                                    .setCornerRadius(thumbnail.getWidth())
                                    .setBorderWidth(thumbnail.getHeight())
                                    .build());
                } else {
                    GlideUtils.loadImage(
                            thumbnail,
                            context,
                            "",
                            ImageLoadOptions.Companion.getPhotoOptions());
                }

                title.setText(bean.getTitle());

            } else {
                ImageView image = (ImageView) holder.getView(R.id.iv_article_cover);
                TextView title = (TextView) holder.getView(R.id.tv_article_title);
                TextView count = (TextView) holder.getView(R.id.tv_article_browse);

                int w = (int) (screenWidth / 2 - density * 30);
                int h = (int) (w * 3.0f / 4.0f);

                // The cover sits in a RelativeLayout in the recommend layout and in a
                // ConstraintLayout in the hot-company layout, so the cast follows the same shop
                // test as getItemViewType. Sizing matches the outer adapter: 450 by 337 px on a
                // 1080 px, density 3 screen.
                if (StringUtils3.isEmpty(bean.getShop_name()) || StringUtils3.isEmpty(bean.getShop_id())) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) image.getLayoutParams();
                    params.width = w;
                    params.height = h;
                    image.setLayoutParams(params);
                } else {
                    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) image.getLayoutParams();
                    params.width = w;
                    params.height = h;
                    image.setLayoutParams(params);

                    ImageView logo = (ImageView) holder.getView(R.id.iv_company_head);
                    TextView companyName = (TextView) holder.getView(R.id.tv_company_name);

                    // actual image.
                    logo.setTag(bean);
                    logo.setOnClickListener(companyClickListener);

                    GlideUtils.loadImage(
                            logo,
                            context,
                            bean.getLogo_img(),
                            new ImageLoadOptions.Builder()
                                    .setPlaceholderResId(R.drawable.bg_photo_default)
                                    .setCornerRadius(logo.getWidth())
                                    .setBorderWidth(logo.getHeight())
                                    .build());

                    companyName.setText(bean.getShop_name());

                    companyName.setTag(bean);
                    companyName.setOnClickListener(companyClickListener);
                }

                // actual image.
                if (bean.getImg() != null && bean.getImg().size() > 0) {
                    GlideUtils.loadImage(
                            image,
                            context,
                            bean.getImg().get(0),
                            new ImageLoadOptions.Builder()
                                    .setPlaceholderResId(R.drawable.bg_photo_default)
                                    .setCornerRadius(w)
                                    .setBorderWidth(h)
                                    .build());
                } else {
                    GlideUtils.loadImage(
                            image,
                            context,
                            "",
                            ImageLoadOptions.Companion.getPhotoOptions());
                }

                ViewStyleUtils.bindText(title, bean.getTitle());
                ViewStyleUtils.bindText(count, bean.getL_num() + "  浏览");
            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return items == null ? 0 : items.size();
        }

    }

    /**
     * Company case adapter.
     */
    class CompanyCaseAdapter extends RecyclerView.Adapter {

        /**
         * Data source;
         */
        private             List<HomeNewBean> items;

        /**
         * Host row position, used to build the 1-based position value in statistics.
         */
        private                 int           position;

        /**
         * Item click listener.
         */
        private             View.OnClickListener   itemClickListener = new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // The tap is reported as designCase plus the 0-based index, with a fixed type of
                // 29 and the same position arithmetic as the article list.
                VdsAgent.onClick(this, v);
                HomeNewBean bean = (HomeNewBean) v.getTag();

                if (bean != null) {

                    /**
                     * Add statistics.
                     */
                    Map<String, String> map = new HashMap<>();
                    map.put("position", String.valueOf(position - fixedItemCount + 1));
                    map.put("index", String.valueOf(items.indexOf(bean) + 1));
                    map.put("type", String.valueOf(29));
                    EventReporter.getInstance().reportEventWithMap(pageName, "designCase" + String.valueOf(items.indexOf(bean)), map);

                    String id = bean.getTarget_url();

                    // Navigation needs a target url containing http: or https:. The page opened is
                    // chosen by the bean id, not by that url, and any other non-empty url only
                    // produces the statistics event.
                    if (StringUtils3.isEmpty(id)) {
                        return;
                    }

                    if (id.contains("http:") || id.contains("https:")) {

                        PageNavigator.openCompanyCase((Activity) context, String.valueOf(bean.getId()));

                        // This position update sends "1" and "1" as its extra arguments, where the
                        // article lists send "0" and "1". Responses are ignored.
                        ApiManager.getInstance()
                                .updateRecommendPosition(StringUtils3.defaultIfEmpty(bean.getId(), "0"), "1", "1")
                                .enqueue(new ResponseCallback<BaseResponse>() {
                                    @Override
                                    public void onError(Throwable e) {

                                    }

                                    @Override
                                    public void onSuccess(BaseResponse data) {

                                    }

                                    @Override
                                    public void onFailure(int code, BaseResponse data) {

                                    }
                                });
                    }
                }
            }
        };

        /**
         * Month name, use to get name of current month.
         */
        private             String[] monthNames = new String[]{
                "JAN", "FEB", "MAR", "APR", "MAY", "JUN", "JUL", "AUG", "SEP", "OCT", "NOV", "DEC"};


        public CompanyCaseAdapter(List<HomeNewBean> items, int position) {
            this.items = items;
            this.position = position;
        }

        /**
         * Out-of-range positions return an empty bean, so the scroll listener's loop over visible
         * positions cannot throw on a stale index.
         */
        public HomeNewBean getItem(int pos) {
            if (pos >= getItemCount()) {
                return new HomeNewBean();
            }
            return items.get(pos);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindViewHolder((ItemViewHolder) holder, position);
        }

        /**
         * Create view holder.
         *
         * @param parent   parent view group.
         * @param viewType view type;
         * @return view holder.
         */
        public ItemViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
            // viewType is ignored; every card uses the same company case layout.
            return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_home_company_case_item, parent, false));
        }

        /**
         * Bind view holder.
         *
         * @param holder   view holder to bind.
         * @param position index to bind.
         */
        public void bindViewHolder(ItemViewHolder holder, int position) {
            HomeNewBean bean = items.get(position);
            // set item tag.
            holder.getItemView().setTag(bean);
            holder.getItemView().setOnClickListener(itemClickListener);

            // set item size.
            int w = (int) (screenWidth - density * 45);
            // set item size.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.getItemView().getLayoutParams();
            // Each card is the screen width minus 45 dp wide: 945 px on a 1080 px, density 3
            // screen. The card root must carry RecyclerView layout params.
            layoutParams.width = w;
            holder.getItemView().setLayoutParams(layoutParams);

            ImageView image = (ImageView) holder.getView(R.id.iv_company_case_img);
            TextView day = (TextView) holder.getView(R.id.tv_company_case_day);
            TextView year = (TextView) holder.getView(R.id.tv_company_case_year);
            TextView month = (TextView) holder.getView(R.id.tv_company_case_month);
            TextView title = (TextView) holder.getView(R.id.tv_company_case_title);
            ImageView companyLogo = (ImageView) holder.getView(R.id.riv_company_case_head);
            TextView companyName = (TextView) holder.getView(R.id.tv_company_case_name);
            TextView tag = (TextView) holder.getView(R.id.tv_company_case_tag);

            w = layoutParams.width;
            // Cover height is 6/11 of the card width: 945 * 6 / 11 = 515 px. Only the height is
            // set, and the image must be a RelativeLayout child.
            int h = (int) (w * 6.0f / 11.0f);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) image.getLayoutParams();
            params.height = h;
            image.setLayoutParams(params);

            // actual image.
            GlideUtils.loadImage(
                    image,
                    context,
                    bean.getCover_img(),
                    new ImageLoadOptions.Builder()
                            .setPlaceholderResId(R.drawable.bg_photo_default)
                            .setCornerRadius(w)
                            .setBorderWidth(layoutParams.height)
                            .build());

            // add_time holds seconds and is multiplied by 1000 for milliseconds. If it is missing
            // or not a number, the exception is swallowed and the calendar keeps the current time,
            // so the card shows today's date.
            Calendar calendar = Calendar.getInstance();

            try {
                long time = Long.parseLong(bean.getAdd_time());
                calendar.setTimeInMillis(time * 1000);
            } catch (Exception ex) {

            }

            ViewStyleUtils.bindText(day, calendar.get(Calendar.DAY_OF_MONTH) + "");
            ViewStyleUtils.bindText(year, calendar.get(Calendar.YEAR) + "");
            // Calendar.MONTH is 0-based, which matches the order of monthNames, so January indexes
            // JAN.
            ViewStyleUtils.bindText(month, monthNames[calendar.get(Calendar.MONTH)]);
            ViewStyleUtils.bindText(title, bean.getIntro());

            // The company logo is loaded with a 22 dp size value, 66 px at density 3.
            w = (int) (density * 22);
            h = (int) (density * 22);
            GlideUtils.loadImage(
                    companyLogo,
                    context,
                    bean.getLogo_img(),
                    new ImageLoadOptions.Builder()
                            .setPlaceholderResId(R.drawable.bg_photo_default)
                            .setCornerRadius(h)
                            .setBorderWidth(h)
                            .build());

            ViewStyleUtils.bindText(companyName, bean.getShort_name());
            ViewStyleUtils.bindTextWithVisibility(tag, bean.getStyle(), true);

        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

    }

    /**
     * Recommend adapter.
     */
    class RecommendAdapter extends RecyclerView.Adapter {
        /**
         * Data source.
         */
        private             List<HomeNewBean> items;

        /**
         * Item click listener.
         */
        private             View.OnClickListener itemClickListener = new ActionBClickListener(this);

        /**
         * Source position.
         */
        private int sourceIndex;

        /**
         * Constructor.
         *
         * @param items       items.
         * @param sourceIndex the source index.
         */
        public RecommendAdapter(List<HomeNewBean> items, int sourceIndex) {
            // sourceIndex is the host row position, kept alongside the list; items may be null.
            super();
            this.items = items;
            this.sourceIndex = sourceIndex;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindViewHolder((ItemViewHolder) holder, position);
        }

        /**
         * Handle click event.
         *
         * @param view item view.
         */
        final void handleClick(View view) {
            // The article page opens first. For rows that are not big-image, the browse count is
            // then increased locally and the row at its position tag is redrawn. A non-numeric
            // count throws into the empty catch, which skips the server update even though the
            // page has already opened.
            HomeNewBean bean = (HomeNewBean) view.getTag();

            if (bean != null) {
                try {
                    PageNavigator.openArticlePage((Activity) context, bean.getId());

                    if ("1".equals(bean.getShow_big_image())) {
                        // 什么也不做
                    } else {
                        bean.setL_num(String.valueOf(Long.parseLong(bean.getL_num()) + 1));
                        notifyItemChanged((Integer) view.getTag(R.layout.activity_main));
                    }
                    ApiManager.getInstance()
                            .updateRecommendPosition(StringUtils3.defaultIfEmpty(bean.getId(), "0"), "0", "1")
                            .enqueue(new ResponseCallback<BaseResponse>() {
                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onSuccess(BaseResponse data) {

                                }

                                @Override
                                public void onFailure(int code, BaseResponse data) {

                                }
                            });
                } catch (Exception ex) {
                }
            }
        }

        /**
         * Create view holder.
         *
         * @param parent   parent view group.
         * @param viewType view type;
         * @return view holder.
         */
        public ItemViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
            // viewType is ignored; every row uses the recommend article layout that
            // bindRecommendArticle also binds.
            return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.include_home_recommend_article, parent, false));
        }

        /**
         * Bind view holder.
         *
         * @param holder   view holder to bind.
         * @param position index to bind.
         */
        public void bindViewHolder(ItemViewHolder holder, int position) {
            HomeNewBean bean = items.get(position);
            holder.getItemView().setTag(bean);
            // Tags match the outer recommend row, but taps go to this adapter's own listener
            // instead of the outer onClick.
            holder.getItemView().setTag(R.layout.activity_main, position);

            holder.getItemView().setOnClickListener(itemClickListener);

            ImageView image = (ImageView) holder.getView(R.id.iv_article_cover);
            TextView title = (TextView) holder.getView(R.id.tv_article_title);
            TextView count = (TextView) holder.getView(R.id.tv_article_browse);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) image.getLayoutParams();
            // Same sizing as the outer recommend row: 450 by 337 px on a 1080 px, density 3
            // screen, inside a RelativeLayout.
            params.width = (int) (screenWidth / 2 - density * 30);
            params.height = (int) (params.width * 3.0f / 4.0f);

            image.setLayoutParams(params);

            if (bean.getImg() != null && bean.getImg().size() > 0) {
                GlideUtils.loadImage(
                        image,
                        context,
                        bean.getImg().get(0),
                        new ImageLoadOptions.Builder()
                                .setPlaceholderResId(R.drawable.bg_photo_default)
                                .setCornerRadius(params.width)
                                .setBorderWidth(params.height)
                                .build());
            } else {
                GlideUtils.loadImage(
                        image,
                        context,
                        "",
                        ImageLoadOptions.Companion.getPhotoOptions());
            }

            ViewStyleUtils.bindText(title, bean.getTitle());
            ViewStyleUtils.bindText(count, bean.getL_num() + "  浏览");
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return items == null ? 0 : items.size();
        }
    }

    /**
     * Order company adapter.
     */
    class OrderCompanyAdapter extends RecyclerView.Adapter {

        /**
         * Data source.
         */
        private             HomeNewBean     order;

        private                 int           orderIndex;

        /**
         * Item click listener.
         */
        private     View.OnClickListener            itemClickListener   = new ActionESecondClickListener(this);
        private     View.OnClickListener         actionClickListener = new ActionEFirstClickListener(this);
        /**
         * Created on first use and reused for later discount prompts, so only one instance exists
         * per adapter.
         */
        private PayTipsDialog discountDialog;

        /**
         * Original color.
         */
        private int                         defaultColor            = ZxsqApplication.getInstance().getApplication().getResources().getColor(R.color.color_cccccc);

        /**
         * Highlight color.
         */
        private int                         highlightColor          = ZxsqApplication.getInstance().getApplication().getResources().getColor(R.color.color_ff4646);

        /**
         * Constructor.
         *
         * @param order order to show.
         */
        public OrderCompanyAdapter(HomeNewBean order, int orderIndex) {
            // order must be non-null, because getItemCount and bindViewHolder dereference it. The
            // outer binder passes the company-order data bean.
            this.order = order;
            this.orderIndex = orderIndex;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindViewHolder((ItemViewHolder) holder, position);
        }

        /**
         * Handle click event.
         *
         * @param view item view.
         */
        final void handleOrderClick(View view) {
            // Same navigation as the outer company-order row: order id, menu flag and parsed order
            // type, with "1" as default. A non-numeric type throws NumberFormatException.
            if (order != null) {
                if (!StringUtils3.isEmpty(order.getOrderId())) {

                    Bundle bundle = new Bundle();
                    bundle.putString("order_id", order.getOrderId());
                    bundle.putBoolean("menu", true);
                    bundle.putInt("order_type", Integer.parseInt(StringUtils3.defaultIfEmpty(order.getOrderType(), "1")));
                    PageNavigator.startActivity((Activity) context, NewOrderDetailActivity.class, bundle, false);
                }
            }
        }

        /**
         * Handle click event.
         *
         * @param view item view.
         */
        final void handleActionClick(View view) {
            // The action view carries its ShopList as plain tag; a missing tag or a missing button
            // set means no action. The button type is reported before dispatch, so an unknown type
            // is still counted but falls through the switch.
            NewOrderDetailBean.ShopList shopList = (NewOrderDetailBean.ShopList) view.getTag();

            if (shopList != null && shopList.getShop_buttons() != null) {

                HashMap<String, String> map  = new HashMap<>();
                map.put("type", String.valueOf(shopList.getShop_buttons().getType()));
                /**
                 * home order operate.
                 */
                EventReporter.getInstance().reportEventWithMap(pageName, "homeOrderOperate", map);

                switch (shopList.getShop_buttons().getType()) {

                    // Types 1 to 4 and 13 open company-level pages by shop id. Types 6 to 9 use
                    // the shop's order id. Types 10 and 12 read the order's status bean, which
                    // must be non-null for them.
                    case 1:
                        Bundle bundle = new Bundle();
                        bundle.putString("company_id", shopList.getShop_id());
                        PageNavigator.startActivity((Activity) context, CompanyInfoActivity.class, bundle, false);
                        break;

                    case 2:
                        CompanyDesignListActivity.start((Activity) context, shopList.getShop_id(), shopList.getShort_name());
                        break;

                    case 3:
                        bundle = new Bundle();
                        bundle.putString("company_id", shopList.getShop_id());
                        PageNavigator.startActivity((Activity) context, CompanyCommentActivity.class, bundle, false);
                        break;

                    case 4:
                        bundle = new Bundle();
                        bundle.putString("company_id", shopList.getShop_id());
                        PageNavigator.startActivity((Activity) context, CompanyAppointmentHistoryActivity.class, bundle, false);
                        break;

                    case 5:

                        // With version tag "2" and a non-empty guarantee url, the guarantee web
                        // page opens. Otherwise the discount text is shown in the reusable dialog
                        // with a fixed tip text.
                        if ("2".equals(order.getVersion_tag()) && !StringUtils3.isEmpty(shopList.getGuarantee_url())) {
                            PageNavigator.openWebPage(
                                    (Activity) context,
                                    shopList.getGuarantee_url(),
                                    "",
                                    "",
                                    "false",
                                    "false",
                                    "false",
                                    "0",
                                    false
                            );
                        } else {
                            if (discountDialog == null) {
                                discountDialog = new PayTipsDialog(context);
                            }

                            // A dialog that is already showing is dismissed and shown again.
                            // Content, tip text and colour are set after show, so they apply to
                            // the dialog the user sees.
                            if (discountDialog.isShowing()) {
                                discountDialog.dismiss();
                            }
                            discountDialog.show();
                            // The analytics agent is told about the dialog right after it appears.
                            VdsAgent.showDialog((Dialog) discountDialog);
                            discountDialog.setContent(shopList.getDiscount_alert());
                            discountDialog.setTipText("服务保障");
                            discountDialog.setTipColor(R.color.color_333333);

                        }
                        break;

                    case 6:
                        bundle = new Bundle();
                        bundle.putString("order_id", shopList.getOrder_id());
                        bundle.putString("node_id", shopList.getComment_node());
                        PageNavigator.startActivity((Activity) context, NewEvaluationActivity.class, bundle, false);
                        break;

                    case 7:
                        // Version tag "2" chooses the newer sign-info page and other tags the
                        // older one; both receive the order id and comment node.
                        if ("2".equals(order.getVersion_tag())) {
                            NewSignInfoActivity.launch((Activity) context, shopList.getOrder_id(), shopList.getComment_node());
                        } else {
                            SignInfoActivity.start((Activity) context, shopList.getOrder_id(), shopList.getComment_node());
                        }
                        break;

                    case 8:

                        CompanyAddSheetActivity.start((Activity) context, shopList.getOrder_id(), shopList.getShop_buttons().getCostType());
                        break;

                    case 9:
                        CompanyConstructionCheckActivity.launch((Activity) context, shopList.getOrder_id());
                        break;

                    case 10:
                        CommonPayActivity.launch((Activity) context, order.getStatusNameBean().getOrder_finance_id(), 0, order.getOrderId(), null);
                        break;

                    case 11:
                        PageNavigator2.openReleaseDiary(pageName, (Activity) context);
                        break;

                    case 12:
                        CompanyConstructionDetailActivity.start((Activity) context, order.getOrderId(), order.getStatusNameBean().getStage_id(), order.getStatusNameBean().getNode_id(), 1);
                        break;

                    case 13:
                        CompanyDetailActivity.start((Activity) context, shopList.getShop_id(), "company_detail");
                        break;
                }
            }
        }

        /**
         * Create view holder.
         *
         * @param parent   parent view group.
         * @param viewType view type;
         * @return view holder.
         */
        public ItemViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
            return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.include_home_order_company_item, parent, false));
        }

        /**
         * Bind view holder.
         *
         * @param holder   view holder to bind.
         * @param position index to bind.
         */
        public void bindViewHolder(ItemViewHolder holder, int position) {
            // Positions map directly into the order's shop list, which the outer binder only
            // attaches when it is non-empty.
            NewOrderDetailBean.ShopList shopList = order.getShopList().get(position);
            ImageView head = (ImageView) holder.getView(R.id.iv_company_logo);
            TextView name = (TextView) holder.getView(R.id.tv_company_name);
            TextView score = (TextView) holder.getView(R.id.tv_company_score);
            TextView todo = (TextView) holder.getView(R.id.tv_company_todo);

            holder.getItemView().setOnClickListener(itemClickListener);
            todo.setTag(shopList);
            todo.setOnClickListener(actionClickListener);

            // actual image.
            GlideUtils.loadImage(
                    head,
                    context,
                    shopList.getLogo_img(),
                    new ImageLoadOptions.Builder()
                            .setPlaceholderResId(R.drawable.bg_photo_default)
                            .setCornerRadius(head.getWidth())
                            .setBorderWidth(head.getHeight())
                            .build());

            ViewStyleUtils.bindText(name, shopList.getShort_name());
            // The score is shown as the raw average with a fixed unit suffix appended.
            ViewStyleUtils.bindText(score, shopList.getAvg_comment_score() + "分");


            // The button shows only when buttons exist and online equals 1. A highlight value of 1
            // selects the ff4646 outline and highlight colour, and any other value the cccccc
            // pair. Both styles are set explicitly, so recycled rows do not keep the other style.
            if (shopList.getShop_buttons() == null || shopList.getOnline() != 1) {
                todo.setVisibility(View.GONE);
            } else {
                todo.setVisibility(View.VISIBLE);

                if (1 == shopList.getShop_buttons().is_highlight()) {
                    todo.setBackgroundResource(R.drawable.round_stroke_ff4646_1dp);
                    todo.setTextColor(highlightColor);
                } else {
                    todo.setBackgroundResource(R.drawable.round_stroke_cccccc_1dp);
                    todo.setTextColor(defaultColor);
                }

                ViewStyleUtils.bindText(todo, shopList.getShop_buttons().getName());
            }

        }

        @Override
        public int getItemCount() {
            // A null shop list counts as empty.
            return order.getShopList() == null ? 0 : order.getShopList().size();
        }
    }
}
