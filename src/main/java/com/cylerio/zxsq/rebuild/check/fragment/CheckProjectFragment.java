/*
 * Shows a project check for one order node: a photo list, stage results and a pass or fail image,
 * plus accept and reject buttons. The ids come from the arguments set by newInstance.
 * onViewCreated binds the views and then starts CheckPhotoPresenter, whose photos arrive through
 * showPhotos. renderCheckMinor, called from outside, sets the foreman phone, the check cost and
 * the status views. The cost decides what the buttons do: with no cost, accept goes to the
 * evaluation page and reject to the opinion page; with a cost, a confirm dialog first offers fee
 * editing, and pendingAction remembers which button opened it.
 */
package com.cylerio.zxsq.rebuild.check.fragment;

import android.app.Dialog;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.api.bean.order.CheckInfo;
import com.cylerio.api.bean.order.CheckMinor;
import com.cylerio.api.bean.order.check.CheckPhoto;
import com.cylerio.hz.R;
import com.cylerio.zxsq.rebuild.check.EnginCheckActivity;
import com.cylerio.zxsq.ui.activity.engin.check.CheckOpinionActivity;
import com.cylerio.zxsq.ui.activity.engin.check.MainCheckActivity;
import com.cylerio.zxsq.ui.activity.engin.feemodify.FeeModifyActivity;
import com.cylerio.zxsq.ui.activity.img.ImageSimpleBrowseActivity;
import com.cylerio.zxsq.ui.activity.norder.NewEvaluationActivity;
import com.cylerio.zxsq.ui.fragment.base.BaseFragment;
import com.cylerio.zxsq.widget.MyListView;

import java.util.ArrayList;
import java.util.List;

import unnamed.StageCheckAdapter;
import unnamed.CheckPhotoAdapter;
import unnamed.CheckActionListener;
import unnamed.CheckPhotoListener;
import unnamed.CheckActionPresenter;
import unnamed.CheckPhotoPresenter;
import unnamed.LoadingController;
import unnamed.CheckInfoView;
import unnamed.CheckPhotoView;
import unnamed.PageNavigator;
import unnamed.BroadcastHelper;
import unnamed.Logger;
import unnamed.ConfirmDialog;
import unnamed.StringUtils3;
import unnamed.ActivityStack;
import unnamed.DialogButtonListener;

/**
 * 项目验收界面
 */
public class CheckProjectFragment extends BaseFragment
        implements CheckInfoView, CheckPhotoView {

    private String orderId;
    private String foremanMobile;//工长电话
    private String nodeId;
    private MyListView photoListView;//图片验收列表

    //阶段验收结果说明
    private LinearLayout stageLayout;
    //是否显示隐藏电话
    private LinearLayout callPhoneLayout;
    //阶段验收结果
    private MyListView itemListView;
    //签字图片
    private ImageView passImage;

    private StageCheckAdapter itemAdapter;
    private CheckPhotoAdapter photoAdapter;
    /**
     * These are the values pendingAction can take; -1 means no button has opened the confirm
     * dialog yet, and in that state the dialog's cancel button does nothing.
     */
    public final int acceptAction = 1;
    public final int rejectAction = 2;
    private int pendingAction = -1;//其中1接受，2拒绝

    /**
     * Loads the photo list; reviewPresenter submits an accept once the user goes on past the cost
     * dialog.
     */
    private CheckPhotoListener presenter;
    private CheckActionListener reviewPresenter;

    /**
     * Stays 0 until renderCheckMinor parses a non-empty cost, so before that both buttons take the
     * no-cost path.
     */
    private int checkCost = 0;

    /**
     * The keys "orderId" and "nodeId" must match the ones read in onCreateView.
     */
    public static CheckProjectFragment newInstance(String orderId, String nodeId) {
        CheckProjectFragment fragment = new CheckProjectFragment();
        Bundle bundle = new Bundle();
        bundle.putString("orderId", orderId);
        bundle.putString("nodeId", nodeId);
        fragment.setArguments(bundle);
        return fragment;
    }

    public CheckProjectFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        statsExcluded = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without arguments both ids stay null, and the reject navigation is then skipped.
        if (getArguments() != null) {
            orderId = getArguments().getString("orderId");
            nodeId = getArguments().getString("nodeId");
        }
        return inflater.inflate(R.layout.fragment_check_project, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.logError("CheckProjectFragment------onViewCreated");
        // Views are bound first because the photo adapter created there is where the load started
        // in initPresenters ends up, through showPhotos.
        bindViews(view);
        initPresenters();
    }

    private void initPresenters() {
        // One controller with a null layout and stub overrides, shared by both presenters; hasData
        // always returns true.
        LoadingController loadingView = new LoadingController(null) {
            @Override
            public void onLoadingChanged(boolean isLoading) {

            }

            @Override
            public boolean hasData() {
                return true;
            }
        };
        presenter = new CheckPhotoPresenter(className, loadingView, this);
        presenter.loadCheckPhotos(true, orderId, nodeId);

        // Used only later, when the cost dialog's cancel button goes ahead with an accept.
        reviewPresenter = new CheckActionPresenter(className, loadingView, this);
    }

    private void bindViews(View view) {
        photoListView = (MyListView) view.findViewById(R.id.photo_list_view);
        //展示阶段验收
        if (photoAdapter == null) {
            // photoHandler receives this adapter's messages for opening photos.
            photoAdapter = new CheckPhotoAdapter(className, getActivity(), photoHandler);
            photoListView.setAdapter(photoAdapter);
        }

        // 阶段验收说明，默认隐藏
        stageLayout = (LinearLayout) view.findViewById(R.id.ll_stage_layout);
        // Stays hidden until renderCheckMinor sees stage status "2".
        stageLayout.setVisibility(View.GONE);

        callPhoneLayout = (LinearLayout) view.findViewById(R.id.call_phone_layout);
        TextView callPhoneText = (TextView) view.findViewById(R.id.tv_call_phone);
        // setFlags replaces every paint flag with the underline flag alone, so anti-aliasing has
        // to be turned back on next.
        callPhoneText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        callPhoneText.getPaint().setAntiAlias(true);
        callPhoneText.setOnClickListener(new DialogButtonListener(className, "callForeman") {
            @Override
            public void handleClick(View view) {
                // foremanMobile is known only after renderCheckMinor has run; until then a tap
                // shows a toast.
                if (!StringUtils3.isEmpty(foremanMobile)) {
                    callForeman();
                } else {
                    showToast("未能获取工长号码！");
                }
            }
        });

        itemListView = (MyListView) view.findViewById(R.id.item_list_view);
        //展示阶段验收
        if (itemAdapter == null) {
            itemAdapter = new StageCheckAdapter(getActivity());
            itemListView.setAdapter(itemAdapter);
        }
        // 签字图片显示
        passImage = (ImageView) view.findViewById(R.id.img_user_check_pass);

        //按钮事件
        View confirmBtn = view.findViewById(R.id.btn_ok);
        confirmBtn.setOnClickListener(new DialogButtonListener(className, "accept") {
            @Override
            public void handleClick(View view) {

                // With a cost of zero or less, accept goes straight to showLoading, which sends
                // refresh broadcasts, closes the check activities and opens the evaluation page;
                // with a positive cost the confirm dialog decides.
                if (checkCost <= 0) {
                    showLoading(false);
                } else {
                    pendingAction = acceptAction;
                    showConfirmDialog();
                }

            }
        });

        View rejectBtn = view.findViewById(R.id.btn_no_ok);
        rejectBtn.setOnClickListener(new DialogButtonListener(className, "disAccept") {
            @Override
            public void handleClick(View view) {

                if (checkCost <= 0) {

                    // Both ids must be non-empty, otherwise the tap does nothing.
                    if (!StringUtils3.isEmpty(orderId) && !StringUtils3.isEmpty(nodeId)) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("order_if_check_qualify", false);
                        bundle.putString("order_id", orderId);
                        bundle.putString("node_id", nodeId);
                        PageNavigator.startActivity(CheckProjectFragment.this,
                                CheckOpinionActivity.class, bundle, false);
                    }
                } else {
                    pendingAction = rejectAction;
                    showConfirmDialog();
                }
            }
        });
    }

    /**
     * 呼叫工长电话。
     */
    private void callForeman() {
        PageNavigator.callForeman(getActivity(), foremanMobile, orderId, "0");
    }

    @Override
    public void showPhotos(boolean isRefresh, List<CheckPhoto> items) {
        // Replaces the whole list on every call; isRefresh is not used.
        photoAdapter.setItems(items);
    }

    @Override
    public void showLoading(boolean isLoadMore) {

        // The broadcasts go out and EnginCheckActivity and MainCheckActivity are finished in the
        // stack before NewEvaluationActivity opens with the ids and fixed check_type and
        // is_measure values.
        BroadcastHelper.sendBroadcast(getActivity(), "action_refresh_order_detail");
        BroadcastHelper.sendBroadcast(getActivity(), "action_order_refresh");
        ActivityStack.getInstance().finishActivity(EnginCheckActivity.class);
        ActivityStack.getInstance().finishActivity(MainCheckActivity.class);

        Bundle bundle = new Bundle();
        bundle.putString("order_id", orderId);
        bundle.putString("node_id", nodeId);
        bundle.putString("check_type", "check_type");
        bundle.putBoolean("is_measure", false);
        PageNavigator.startActivity(CheckProjectFragment.this,
                NewEvaluationActivity.class, bundle, true);
    }

    @Override
    public void showLoadError(boolean isLoadMore, String message) {
        showToast(message);
    }

    /**
     * This and the other empty callbacks below take no action in this fragment.
     */
    @Override
    public void setLoading(boolean isLoading) {

    }

    @Override
    public void showCheckInfo(boolean isUpdate, CheckInfo checkInfo) {

    }

    @Override
    public void showEmpty(boolean isRefresh) {

    }

    @Override
    public void showError(boolean isLoadMore, String message) {

    }

    /**
     * A null argument changes nothing. Otherwise each call updates the phone, the cost, the stage
     * views and the result image from the given data.
     */
    public void renderCheckMinor(CheckMinor checkMinor) {

        if(checkMinor!=null){

            foremanMobile=checkMinor.getForeman_mobile();

            if (!StringUtils3.isEmpty(checkMinor.getCheck_cost())) {
                // The cost must be integer text, since Integer.parseInt throws
                // NumberFormatException otherwise; an empty value leaves the earlier cost in
                // place.
                checkCost = Integer.parseInt(String.valueOf(checkMinor.getCheck_cost()));
            }
            //阶段验收状态
            if(!StringUtils3.isEmpty(checkMinor.getStage_status()) && checkMinor.getStage_status().equals("2")){
                // Stage status "2" is the only value that shows both the stage note and the call
                // layout; any other or empty value hides them.
                stageLayout.setVisibility(View.VISIBLE);
                callPhoneLayout.setVisibility(View.VISIBLE);
            } else {
                stageLayout.setVisibility(View.GONE);
                callPhoneLayout.setVisibility(View.GONE);
            }


            //阶段验收结果
            itemAdapter.setStatus(checkMinor.getStatus());
            // The status is set on every call, but the items are replaced only when a list is
            // present; a null list keeps the previous rows.
            if (checkMinor.getList() != null) {
                itemAdapter.setItems(checkMinor.getList());
            }

            /* 项目验收是否通过
             * nowStatus 3 未达标
             * nowStatus 4 达标
             */
            if (!StringUtils3.isEmpty(checkMinor.getNow_status())) {

                String nowStatus = checkMinor.getNow_status();
                // The status text maps "3" to 0 and "4" to 1; anything else stays -1 and hides the
                // image, as an empty status does too.
                int intStatus = -1;//默认
                switch (nowStatus) {
                    case "3":
                        intStatus = 0;
                        break;
                    case "4":
                        intStatus = 1;
                        break;
                    default:
                        intStatus = -1;
                        break;
                }

                switch (intStatus) {
                    case 0:
                        passImage.setImageResource(R.drawable.user_check_not_pass);
                        break;
                    case 1:
                        passImage.setImageResource(R.drawable.user_check_pass);
                        break;
                    default:
                        passImage.setVisibility(View.GONE);
                        break;
                }

            } else {
                passImage.setVisibility(View.GONE);
            }

        }
    }


    @Override
    public void showSubmitError(boolean isLoadMore, String errorMessage) {

    }

    @Override
    public void showDetailError(boolean isLoadMore, String message) {

    }

    //费用确认提示
    private void showConfirmDialog() {

        // Shown only when checkCost is positive. The confirm button opens fee editing, and the
        // cancel button goes on with pendingAction. Touching outside does not close the dialog, so
        // one of the two buttons must be chosen.
        final ConfirmDialog dialog = new ConfirmDialog(getActivity());
        dialog.setMessage(R.string.check_minor_hint);
        dialog.setMessageTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
        dialog.setCanceledOnTouchOutside(false);
        //修改费用
        dialog.setConfirmButton(getResources().getString(R.string.check_minor_sure), new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);

                Bundle bundle = new Bundle();
                bundle.putString("order_id", orderId);
                bundle.putString("node_id", nodeId);
                PageNavigator.startActivity(CheckProjectFragment.this,
                        FeeModifyActivity.class, bundle, false);
                dialog.dismiss();

            }
        });
        //继续接受或拒绝验收
        dialog.setCancelButton(getResources().getString(R.string.check_minor_cancel), new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);

                dialog.dismiss();
                if (pendingAction == acceptAction) {
                    // Accept goes on by submitting an evaluation with an empty last argument;
                    // reject opens the opinion page under the same non-empty-id rule as the direct
                    // path.
                    reviewPresenter.submitEvaluation(true, orderId, nodeId, "");
                } else if (pendingAction == rejectAction) {
                    if (!StringUtils3.isEmpty(orderId) && !StringUtils3.isEmpty(nodeId)) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("order_if_check_qualify", false);
                        bundle.putString("order_id", orderId);
                        bundle.putString("node_id", nodeId);
                        PageNavigator.startActivity(CheckProjectFragment.this,
                                CheckOpinionActivity.class, bundle, false);
                    }
                }
            }
        });

        dialog.show();
        VdsAgent.showDialog((Dialog) dialog);

    }

    /**
     * Runs on the Looper of the thread that creates the fragment; CheckPhotoAdapter sends it
     * messages with the row position in arg1 and a mode in arg2.
     */
    private Handler photoHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {

            final int position = msg.arg1;//位置
            final int identify = msg.arg2;//序号

            // getItem may return null; each path checks for it, so a null item opens nothing.
            final CheckPhoto checkPhoto = photoAdapter.getItem(position);
            ArrayList<String> imageUrls = new ArrayList<>();

            // Mode -1 opens the browser at the first available image: img_path if it is set,
            // otherwise scene_path.
            if (identify == -1) {
                if (checkPhoto != null && !StringUtils3.isEmpty(checkPhoto.getImg_path())) {
                    imageUrls.add(checkPhoto.getImg_path());
                }
                if (checkPhoto != null && !StringUtils3.isEmpty(checkPhoto.getScene_path())) {
                    imageUrls.add(checkPhoto.getScene_path());
                }

                if (imageUrls.size() > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("image_urls", imageUrls);
                    bundle.putInt("position", 0);
                    PageNavigator.startActivity(CheckProjectFragment.this.getActivity(),
                            ImageSimpleBrowseActivity.class, bundle, -1);
                }
            } else if (identify == -2) {
                // Mode -2 aims at the second image: with both paths set the list is [img_path,
                // scene_path] and position 1 opens the scene photo; with only one path set,
                // position 0 opens that one. Any other mode does nothing.
                if (checkPhoto != null && !StringUtils3.isEmpty(checkPhoto.getImg_path())) {
                    imageUrls.add(checkPhoto.getImg_path());
                }
                if (checkPhoto != null && !StringUtils3.isEmpty(checkPhoto.getScene_path())) {
                    imageUrls.add(checkPhoto.getScene_path());
                }

                if (imageUrls.size() == 1) {
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("image_urls", imageUrls);
                    bundle.putInt("position", 0);
                    PageNavigator.startActivity(CheckProjectFragment.this.getActivity(),
                            ImageSimpleBrowseActivity.class, bundle, -1);
                } else if (imageUrls.size() == 2) {
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("image_urls", imageUrls);
                    bundle.putInt("position", 1);
                    PageNavigator.startActivity(CheckProjectFragment.this.getActivity(),
                            ImageSimpleBrowseActivity.class, bundle, -1);
                }
            }

            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    });


}
