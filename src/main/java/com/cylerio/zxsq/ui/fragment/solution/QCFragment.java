/*
 * Renders a list of quality-check records, passed as a Serializable under the argument key "data",
 * into the same container layout that the progress timeline uses, adding one inflated card per
 * record. onViewCreated stores the list before calling super, and initExtras then builds the cards
 * through addQcList and addQcItem, using the container that initData found. Each card shows the
 * supervisor's avatar, name, check stage, time and result, plus optional video and image grids. A
 * video tap opens PlayVideoActivity with that item's URL, cover and title, and an image tap opens
 * ImageSimpleBrowseActivity at the tapped index.
 */
package com.cylerio.zxsq.ui.fragment.solution;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylerio.api.bean.foreman.QCInfo;
import com.cylerio.hz.R;
import com.cylerio.zxsq.http.bean.img.ImageOneBrowseInfo;
import com.cylerio.zxsq.ui.activity.img.ImageSimpleBrowseActivity;
import com.cylerio.zxsq.ui.activity.solution.ConstructionDetailActivity;
import com.cylerio.zxsq.ui.activity.solution.PlayVideoActivity;
import com.cylerio.zxsq.ui.fragment.base.BaseIdFragment;

import java.util.ArrayList;
import java.util.List;

import unnamed.StringUtils3;
import unnamed.TrackedItemClickListener;
import unnamed.ListViewHolder;
import unnamed.ImageAdapter;
import unnamed.MovieAdapter;
import unnamed.PageNavigator;
import unnamed.DisplayUtils;
import unnamed.ViewBinder;

/**
 * 装修工地-质检Fragment
 */
public class QCFragment extends BaseIdFragment {

    public int screenWidth;
    public int imageSize;
    public List<QCInfo> qcList;

    private LinearLayout qcContainer;


    @Override
    public int getLayoutId() {
        return R.layout.construction_progress_layout;
    }

    @Override
    public void initData() {
        qcContainer = (LinearLayout) findView(R.id.ll_solusion_schedule);
        screenWidth = DisplayUtils.getScreenWidth(getActivity());
        imageSize = (int) (screenWidth * 7.0 / 32.0);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        qcList = (List<QCInfo>) getArguments().getSerializable("data");
        // A null or empty argument becomes an empty list, so initExtras adds no cards instead of
        // failing.
        if (qcList == null || qcList.size() == 0) {
            qcList = new ArrayList<>();
        }
        // qcList is set before super runs, because initExtras, which may run from super, reads it.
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
        addQcList(qcList);
    }


    private void addQcList(List<QCInfo> list) {
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                addQcItem(list.get(i), i);
            }
        }
    }

    private void addQcItem(QCInfo qcInfo, int position) {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.adapter_solution_detail_solution_qc, null);
        qcContainer.addView(v);
        // Views inside the card are looked up through ListViewHolder instead of calling
        // findViewById on the card directly.
        ListViewHolder viewHolder = new ListViewHolder(v);

        ImageView ivJlTx = (ImageView) viewHolder.getView(R.id.ivJlTx); // 监理头像
        TextView tvJlName = (TextView) viewHolder.getView(R.id.tv_name); // 监理姓名
        TextView tvQCStage = (TextView) viewHolder.getView(R.id.tv_stage); // 当前质检的阶段
        TextView tvQCTime = (TextView) viewHolder.getView(R.id.tv_time); // 质检时间
        TextView tvQCFinally = (TextView) viewHolder.getView(R.id.tv_check_finally_content); // 质检结果
        GridView gvMovie = (GridView) viewHolder.getView(R.id.gv_movie); // gv视频
        GridView gvImage = (GridView) viewHolder.getView(R.id.gv_image); // gv图片
        View line = viewHolder.getView(R.id.line);

        ViewBinder.loadImage(ivJlTx, qcInfo.getAvatar(), null);
        ViewBinder.setText(tvQCStage, qcInfo.getNode_name());
        // append adds to whatever text the layout already puts in the view, and a null value is
        // turned into "" first so nothing extra is appended.
        tvQCTime.append(StringUtils3.orDefault(qcInfo.getJl_approve_time(), ""));
        tvQCFinally.setText(qcInfo.getCheckString());
        tvJlName.append(StringUtils3.orDefault(qcInfo.getJl_name(), ""));

        // 视频
        if (qcInfo.getList_movie() != null && qcInfo.getList_movie().size() > 0) {
            // A single video uses one column, and two or more use two; the same column count is
            // also given to MovieAdapter.
            int col = qcInfo.getList_movie().size() == 1 ? 1 : 2;
            gvMovie.setNumColumns(col);
            MovieAdapter movieAdapter = new MovieAdapter(getActivity(), qcInfo.getList_movie(), col);
            gvMovie.setAdapter(movieAdapter);
        } else {
            gvMovie.setVisibility(View.GONE);
            viewHolder.getView(R.id.tv_movie_title).setVisibility(View.GONE);
        }
        // 图片
        if (qcInfo.getList_img() != null && qcInfo.getList_img().size() > 0) {
            // img_count is parsed with "0" used for null and is passed to the adapter together
            // with the image list.
            ImageAdapter imageAdapter = new ImageAdapter(getActivity(), qcInfo.getList_img(),
                    Integer.parseInt(StringUtils3.orDefault(qcInfo.getImg_count(), "0")));
            gvImage.setAdapter(imageAdapter);
        } else {
            gvImage.setVisibility(View.GONE);
            viewHolder.getView(R.id.tv_image_title).setVisibility(View.GONE);
        }

        // 最后一个要隐藏分割线
        if ((qcList.size() - 1) == position) {
            line.setVisibility(View.GONE);
        }


        // 图片浏览
        if (gvImage.getVisibility() == View.VISIBLE) {
            gvImage.setOnItemClickListener(new TrackedItemClickListener(ConstructionDetailActivity.class.getSimpleName(), "imgBrow") {
                @Override
                public void onItemViewClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // A click on a grid with no adapter is ignored.
                    if (adapterView.getAdapter() == null) {
                        return;
                    }
                    ImageAdapter adapter = (ImageAdapter) adapterView.getAdapter();
                    openImageBrowser(i, adapter.getImageList());
                }
            });
        }

        // 视频浏览
        if (gvMovie.getVisibility() == View.VISIBLE) {
            gvMovie.setOnItemClickListener(new TrackedItemClickListener(ConstructionDetailActivity.class.getSimpleName(), "movieBrow") {
                @Override
                public void onItemViewClick(AdapterView<?> adapterView, View view, int i, long l) {
                    if (adapterView.getAdapter() == null) {
                        return;
                    }
                    MovieAdapter movieAdapter = (MovieAdapter) adapterView.getAdapter();
                    Bundle mBundle = new Bundle();
                    // The three extras come from the tapped MovieAdapter item, giving its scene
                    // path, cover address and name.
                    mBundle.putString("videoUrl", movieAdapter.getItem(i).getScene_path());
                    mBundle.putString("thubImgUrl", movieAdapter.getItem(i).getAddr_cover());
                    mBundle.putString("title", movieAdapter.getItem(i).getDome_name());
                    PageNavigator.startActivity(getActivity(), PlayVideoActivity.class, mBundle, -1);
                }
            });
        }
    }

    /**
     * 打开图片浏览器
     *
     * @param clickPosition 点击的图片位置
     * @param mImageList    图片集合
     */
    private void openImageBrowser(int clickPosition, List<ImageOneBrowseInfo> mImageList) {
        Bundle mBundle = new Bundle();
        // The cast requires that the adapter's list is an ArrayList, because the Bundle stores it
        // with putParcelableArrayList.
        ArrayList<ImageOneBrowseInfo> imageBrowseList = (ArrayList<ImageOneBrowseInfo>) mImageList;
        mBundle.putParcelableArrayList("imagebrowse", imageBrowseList);
        // The same tapped index is stored under both "position" and "click_position", and
        // "show_image" is set to true for the browser.
        mBundle.putInt("position", clickPosition);
        mBundle.putInt("click_position", clickPosition);
        mBundle.putBoolean("show_image", true);
        PageNavigator.startActivity(getActivity(), ImageSimpleBrowseActivity.class, mBundle, -1);
    }

}
