/*
 * Builds the construction-progress timeline by inflating one row per stage from the Serializable
 * list passed under the argument key "data" and appending each row to a vertical container.
 * onViewCreated stores that list before calling super, and initExtras then renders it through
 * addStages and addStageItem. That rendering needs initData to have run first, because
 * addStageItem uses the container and the square image size that initData sets. Each row shows a
 * stage label with its image count, an optional comment and rating, up to three sign-off rows, and
 * up to four thumbnails. Tapping a row's image area reports the whole list and the row index to
 * stageListener when one is set.
 */
package com.cylerio.zxsq.ui.fragment.solution;

import unnamed.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylerio.api.bean.foreman.ConstructionSiteDetailBean;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ui.fragment.base.BaseIdFragment;
import com.cylerio.zxsq.widget.RatingView;
import com.nostra13.universalimageloader.core.assist.FailReason;

import java.util.ArrayList;
import java.util.List;

import unnamed.StringUtils3;
import unnamed.TrackClickListener;
import unnamed.StageListener;
import unnamed.ImageUrlBuilder;
import unnamed.DisplayUtils;

/**
 * 装修工地-施工进度
 */
public class ConstructionProgressFragment extends BaseIdFragment {

    public int screenWidth;
    public int imageSize;
    public List<ConstructionSiteDetailBean.StageListBean> stageList;

    private LinearLayout stageContainer;
    private StageListener<List<ConstructionSiteDetailBean.StageListBean>> stageListener;

    @Override
    public int getLayoutId() {
        return R.layout.construction_progress_layout;
    }

    @Override
    public void initData() {
        stageContainer = (LinearLayout) findView(R.id.ll_solusion_schedule);
        screenWidth = DisplayUtils.getScreenWidth(getActivity());
        // Thumbnails are sized to 7/32 of the screen width, truncated to int; for example, a 1080
        // px screen gives 7560 / 32 = 236.25, so each thumbnail is 236 px.
        imageSize = (int) (screenWidth * 7.0 / 32.0);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // A missing or empty argument list is replaced with a new empty list, so initExtras can
        // render it and simply add no rows.
        stageList = (List<ConstructionSiteDetailBean.StageListBean>) getArguments().getSerializable("data");
        if (stageList == null || stageList.size() == 0) {
            stageList = new ArrayList<>();
        }
        // The list is assigned before super.onViewCreated, which may run initExtras and read
        // stageList.
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onLazyLoad() {

    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initExtras() {
        addStages(stageList);
    }


    /**
     * 添加一个阶段列表
     */
    private void addStages(List<ConstructionSiteDetailBean.StageListBean> list) {
        // Rows are appended in list order, and each row's index is kept so the first row can hide
        // its upper timeline segment and a click can report which stage was tapped.
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                addStageItem(list.get(i), i);
            }
        }
    }

    /**
     * 添加一个阶段item
     */
    private void addStageItem(final ConstructionSiteDetailBean.StageListBean bean,
                              final int position) {
        // Inflating with a null root means the layout's own root layout params are not used;
        // addView then gives the row the container's default params.
        View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.adapter_solution_detail_solution_schedule, null);
        stageContainer.addView(view);

        ImageView ivTimeLineBottom = (ImageView) view.findViewById(R.id.iv_time_line_buttom);
        TextView tvSagecode = (TextView) view.findViewById(R.id.tv_stage_and_num);
        View line1 = view.findViewById(com.like.view.R.id.line1);
        TextView tvTime = (TextView) view.findViewById(R.id.tv_time);
        final LinearLayout llImages = (LinearLayout) view.findViewById(R.id.ll_images);
        LinearLayout llImagesTop = (LinearLayout) view.findViewById(R.id.ll_images_top);
        ImageView ivMedium = (ImageView) view.findViewById(R.id.iv_medium);
        //上排图片
        ImageView ivTop = (ImageView) view.findViewById(R.id.iv_top);
        //下排图片
        LinearLayout llImagesBottom = (LinearLayout) view.findViewById(R.id.ll_images_buttom);
        ImageView ivTopFirst = (ImageView) view.findViewById(R.id.iv_top_first);
        ImageView ivTopSecond = (ImageView) view.findViewById(R.id.iv_top_second);
        ImageView ivButtomFirst = (ImageView) view.findViewById(R.id.iv_buttom_first);
        ImageView ivButtomSecond = (ImageView) view.findViewById(R.id.iv_buttom_second);
        //评论内容
        TextView tvStageComment = (TextView) view.findViewById(R.id.tv_stage_comment);
        //评分
        RatingView ratingView = (RatingView) view.findViewById(R.id.rb_solution_comment_score);
        //评论布局
        final RelativeLayout rlStageComment = (RelativeLayout) view.findViewById(R.id.rl_stage_comment);
        //设置了监理qc的view
        final LinearLayout checkView = (LinearLayout) view.findViewById(R.id.ll_checks);

        ratingView.setIsIndicator(true);
        // All four thumbnail cells are forced to the same square size before any of them is shown
        // or hidden below.
        setImageSize(ivTopFirst);
        setImageSize(ivTopSecond);
        setImageSize(ivButtomFirst);
        setImageSize(ivButtomSecond);

        //最上面一排的时间轴隐藏
        if (position == 0) {
            line1.setVisibility(View.INVISIBLE);
        }

        // A null or non-numeric nodeId leaves 0, which the switch below labels the same as stage
        // 1.
        int nodeIdInt = 0;
        if (bean.nodeId != null) {
            try {
                nodeIdInt = Integer.valueOf(bean.nodeId);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        String nodeName = "";
        switch (nodeIdInt) {
            case 1:
                nodeName = "开工阶段";
                break;
            case 2:
                nodeName = "水电阶段";
                break;
            case 3:
                nodeName = "泥木阶段";
                break;
            case 4:
                nodeName = "油漆阶段";
                break;
            case 5:
                nodeName = "竣工阶段";
                break;
            case 6:
                nodeName = "实景阶段";
                break;
            default:
                nodeName = "开工阶段";
                break;
        }
        // The heading is the stage label followed by the raw imageCount text in full-width
        // brackets; for example, nodeId "3" with imageCount "12" gives the third label plus
        // "（12图）".
        tvSagecode.setText(nodeName + "（" + bean.imageCount + "图）");

        // The comment block is removed when the text is empty or equals the default-praise
        // placeholder, so only real written comments are shown.
        if (StringUtils3.isEmpty(bean.comment) || bean.comment.equals("默认好评")) {
            rlStageComment.setVisibility(View.GONE);
        } else {
            tvStageComment.setText(bean.comment);
        }
        // A rating shown only as an indicator: an empty score shows five stars, and any other
        // value is parsed as a float.
        if (StringUtils3.isEmpty(bean.score)) {
            //默认5星好评
            ratingView.setRating(5);
        } else {
            ratingView.setRating(Float.valueOf(bean.score));
        }

        // Each loop index picks both the label from checkNames and the matching flag and time
        // fields on the bean; index 0 is jianli, 1 is operate and 2 is user. A sign-off row is
        // added only when its flag is exactly "1". For example, jianli "1", operate "0" and user
        // "1" add two rows, supervisor first and owner second. Rows whose flag is not "1" are
        // inflated but never attached.
        final String[] checkNames = new String[]{"监理:", "安居主管:", "业主:"};
        for (int i = 0; i < 3; i++) {
            View checkItem = View.inflate(getActivity(), R.layout.include_foreman_check_comment, null);
            TextView checkName = (TextView) checkItem.findViewById(R.id.tv_check_name);
            TextView checkTime = (TextView) checkItem.findViewById(R.id.tv_check_time);
            switch (i) {
                case 0:
                    String jianli = bean.jianli;
                    if (!StringUtils3.isEmpty(jianli) && jianli.equals("1")) {
                        checkName.setText(checkNames[i]);
                        checkTime.setText(bean.jianliTime);
                        checkView.addView(checkItem);
                    }
                    break;
                case 1:
                    String operate = bean.operate;
                    if (!StringUtils3.isEmpty(operate) && operate.equals("1")) {
                        checkName.setText(checkNames[i]);
                        checkTime.setText(bean.operateTime);
                        checkView.addView(checkItem);
                    }
                    break;
                case 2:
                    String user = bean.user;
                    if (!StringUtils3.isEmpty(user) && user.equals("1")) {
                        checkName.setText(checkNames[i]);
                        checkTime.setText(bean.userTime);
                        checkView.addView(checkItem);
                    }
                    break;
            }
        }
        // Thumbnails are filled only when imageCount is non-empty, does not contain "null", parses
        // to more than zero, and imageList has at least one entry. The textual checks run first,
        // so Integer.valueOf is reached only after they pass. The layout chosen below depends on
        // the size of imageList, not on imageCount.
        List<String> list = bean.imageList;
        if (!StringUtils3.isEmpty(bean.imageCount) && !bean.imageCount.contains("null")
                && Integer.valueOf(bean.imageCount) > 0 && list.size() > 0) {
            // One image fills only the first top cell; the second top cell, ivTop, ivMedium and
            // the whole bottom row are removed.
            if (bean.imageList.size() == 1) {
                ivTop.setVisibility(View.GONE);
                ivMedium.setVisibility(View.GONE);
                ivTopFirst.setVisibility(View.VISIBLE);
                ivTopSecond.setVisibility(View.GONE);
                llImagesBottom.setVisibility(View.GONE);
                // Every listener callback is empty, so this load behaves like the calls below that
                // pass no listener.
                ImageLoader.getInstance().displayImage(ImageUrlBuilder.build(list.get(0),
                        "?imageView2/1/w/200/format/yjpg/q/70"), ivTopFirst, ImageOptions.DEFAULT, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
            } else if (bean.imageList.size() == 2) {
                // Two images fill the top row, and the bottom row is removed.
                ivTop.setVisibility(View.VISIBLE);
                ivMedium.setVisibility(View.GONE);
                ivTopFirst.setVisibility(View.VISIBLE);
                ivTopSecond.setVisibility(View.VISIBLE);
                llImagesBottom.setVisibility(View.GONE);
                ImageLoader.getInstance().displayImage(ImageUrlBuilder.build(list.get(0),
                        "?imageView2/1/w/200/format/yjpg/q/70"), ivTopFirst, ImageOptions.DEFAULT);
                ImageLoader.getInstance().displayImage(ImageUrlBuilder.build(list.get(1),
                        "?imageView2/1/w/200/format/yjpg/q/70"), ivTopSecond, ImageOptions.DEFAULT);
            } else if (bean.imageList.size() == 3) {
                ivTop.setVisibility(View.VISIBLE);
                ivMedium.setVisibility(View.VISIBLE);
                ivTopFirst.setVisibility(View.VISIBLE);
                ivTopSecond.setVisibility(View.VISIBLE);
                llImagesBottom.setVisibility(View.VISIBLE);
                ivButtomFirst.setVisibility(View.VISIBLE);
                // With three images, the unused fourth cell is INVISIBLE rather than GONE, so it
                // keeps its space and the third thumbnail stays in the left column.
                ivButtomSecond.setVisibility(View.INVISIBLE);

                ImageLoader.getInstance().displayImage(ImageUrlBuilder.build(list.get(0),
                        "?imageView2/1/w/200/format/yjpg/q/70"), ivTopFirst, ImageOptions.DEFAULT);
                ImageLoader.getInstance().displayImage(ImageUrlBuilder.build(list.get(1),
                        "?imageView2/1/w/200/format/yjpg/q/70"), ivTopSecond, ImageOptions.DEFAULT);
                ImageLoader.getInstance().displayImage(ImageUrlBuilder.build(list.get(2),
                        "?imageView2/1/w/200/format/yjpg/q/70"), ivButtomFirst, ImageOptions.DEFAULT);
            } else if (bean.imageList.size() >= 4) {
                ivTop.setVisibility(View.VISIBLE);
                ivMedium.setVisibility(View.VISIBLE);
                ivTopFirst.setVisibility(View.VISIBLE);
                ivTopSecond.setVisibility(View.VISIBLE);
                llImagesBottom.setVisibility(View.VISIBLE);
                ivButtomFirst.setVisibility(View.VISIBLE);
                ivButtomSecond.setVisibility(View.VISIBLE);

                ImageLoader.getInstance().displayImage(ImageUrlBuilder.build(list.get(0),
                        "?imageView2/1/w/200/format/yjpg/q/70"), ivTopFirst, ImageOptions.DEFAULT);
                ImageLoader.getInstance().displayImage(ImageUrlBuilder.build(list.get(1),
                        "?imageView2/1/w/200/format/yjpg/q/70"), ivTopSecond, ImageOptions.DEFAULT);
                ImageLoader.getInstance().displayImage(ImageUrlBuilder.build(list.get(2),
                        "?imageView2/1/w/200/format/yjpg/q/70"), ivButtomFirst, ImageOptions.DEFAULT);
                ImageLoader.getInstance().displayImage(ImageUrlBuilder.build(list.get(3),
                        "?imageView2/1/w/200/format/yjpg/q/70"), ivButtomSecond, ImageOptions.DEFAULT);
            }
        }

        // The row's image list is stored as the view tag, so code that later receives llImages can
        // read the images without keeping the bean.
        llImages.setTag(bean.imageList);
        // The click passes the whole stageList together with this row's position and -1 as the
        // last argument, and it is forwarded only when stageListener has been set.
        llImages.setOnClickListener(new TrackClickListener(pageName, "images") {
            @Override
            public void onViewClick(View v) {
                if (stageListener != null) {
                    stageListener.onItemClick(llImages, stageList, position, -1);
                }
            }
        });
    }

    /**
     * 设置图片大小
     */
    public void setImageSize(ImageView iv) {
        // The cast requires each thumbnail's parent to be a LinearLayout. Width and height are
        // both set to imageSize, so the cell is square.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iv.getLayoutParams();
        lp.width = imageSize;
        lp.height = imageSize;
        iv.setLayoutParams(lp);
    }

}
