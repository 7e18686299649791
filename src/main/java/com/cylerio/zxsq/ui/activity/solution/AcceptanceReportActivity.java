/*
 * Shows one acceptance report for the node and stage given in the intent: it fetches the report,
 * fills two header texts and three linear lists, and opens a full-screen photo browser when a
 * photo is tapped. loadReport drives the flow, and on success buildBrowseInfos turns each merge
 * entry into one or two browse entries while appending the matching URLs to imageUrls, so the two
 * lists stay index-aligned. photoClickHandler maps a tapped URL back to its index in imageUrls and
 * passes browseInfos to openImageBrowser. The views and adapters set in initData must exist before
 * loadReport runs, because loadReport uses them straight away.
 */
package com.cylerio.zxsq.ui.activity.solution;

import unnamed.ImageLoadOptions;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.foreman.AcceptanceReport;
import com.cylerio.api.bean.foreman.AcceptanceReportTime;
import com.cylerio.api.bean.foreman.AcceptanceReportTxtData;
import com.cylerio.api.bean.foreman.MergeData;
import com.cylerio.common.widget.linearlistview.LinearListView;
import com.cylerio.hz.R;
import com.cylerio.zxsq.http.bean.img.ImageOneBrowseInfo;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity;
import com.cylerio.zxsq.ui.activity.img.ImageSimpleBrowseActivity;
import com.cylerio.zxsq.widget.DataLoadingLayout;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.AcceptanceReportAdapter;
import unnamed.AcceptanceReportTxtAdapter;
import unnamed.AcceptanceTimeAdapter;
import unnamed.PageNavigator;
import unnamed.Logger;
import unnamed.ApiCallback;
import unnamed.StringUtils3;
import unnamed.DialogButtonListener;
import unnamed.ApiManager;

/*
* 验收报告详情页
* */

public class AcceptanceReportActivity extends CopyOfBaseActivity {
	private TextView stateText;
	private TextView pointCountText;
	private DataLoadingLayout loadingLayout;

	/**
	 * nodeId and stageId are the two keys of the report request, and reportTitle is put in front
	 * of the action bar title.
	 */
	private String nodeId, stageId, reportTitle;
	private AcceptanceReportAdapter photoAdapter;
	private AcceptanceReportTxtAdapter textAdapter;
	private AcceptanceTimeAdapter timeAdapter;

	/**
	 * These two lists run in parallel: imageUrls entry i is the image URL of browseInfos entry i,
	 * and both are rebuilt together on each successful load.
	 */
	private List<ImageOneBrowseInfo> browseInfos = new ArrayList<>();
	private List<String> imageUrls = new ArrayList<>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initActionBar();
		loadReport();
	}

	@Override
	public void initData() {
		// After the base setup, each list view gets a new adapter that is also kept in a field so
		// loadReport can fill it later; the photo adapter receives photoClickHandler so that taps
		// come back here.
		super.initData();
		((LinearListView) findViewById(R.id.linear_list_photo)).setAdapter(photoAdapter = new AcceptanceReportAdapter(pageName, this, photoClickHandler));
		((LinearListView) findViewById(R.id.linear_list_text)).setAdapter(textAdapter = new AcceptanceReportTxtAdapter());
		((LinearListView) findViewById(R.id.linear_list_time)).setAdapter(timeAdapter = new AcceptanceTimeAdapter());
		loadingLayout = (DataLoadingLayout) findViewById(R.id.loading_layout);
		stateText = (TextView) findViewById(R.id.tv_construct_state);
		pointCountText = (TextView) findViewById(R.id.tv_construct_point_count);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void parseIntent(Intent intent) {
		super.parseIntent(intent);
		// These keys must match the bundle built in CheckReportActivity's item click handler.
		nodeId = getIntent().getStringExtra("node_id");
		stageId = getIntent().getStringExtra("stage_id");
		reportTitle = getIntent().getStringExtra("title");
	}

	private void initActionBar() {
		CommonActionBar actionBar = (CommonActionBar) findViewById(R.id.common_action_bar);
		actionBar.setLeftImgBtnWithListener(R.drawable.global_back_selector, new DialogButtonListener(pageName, "back") {
			@Override
			public void handleClick(View v) {
				onBackPressed();
			}
		});
		// The title is the report title followed by the fixed suffix, for example "水电验收报告" for the
		// title "水电".
		actionBar.setActionBarTitle(String.format("%s验收报告", reportTitle));
	}

	private void loadReport() {
		// The loading state covers the page until a callback replaces it; on success it is hidden
		// before any content or error is shown.
		loadingLayout.showLoading();
		ApiManager.getInstance().getAcceptanceReport(nodeId, stageId).execute(new ApiCallback<BaseResponse<AcceptanceReport>>() {
			@Override
			public void onSuccess(BaseResponse<AcceptanceReport> response) {
				loadingLayout.hide();
				// A response with no data shows the empty message and leaves every list and header
				// as it was.
				if (response == null || response.data == null) {
					loadingLayout.showErrorMessage("暂无验收数据！");
					return;
				}

				AcceptanceReport report = response.data;
				List<AcceptanceReportTime> times = report.getTime();
				List<AcceptanceReportTxtData> txtDatas = report.getTxtData();
				List<MergeData> mergeDatas = report.getMergeData();

				// The stage is wrapped in a font tag and passed through Html.fromHtml so it shows
				// in red; an empty stage hides the whole row.
				if (!StringUtils3.isEmpty(report.getStage())) {
					String stateStr = String.format("施工阶段：<font color='#ff4646'>%s</font>", report.getStage());
					stateText.setText(Html.fromHtml(stateStr));
				} else
					stateText.setVisibility(View.GONE);

				// The point count reads, for example, "验收点位：12项" when the count is "12"; an empty
				// count hides the row.
				if (!StringUtils3.isEmpty(report.getCount())) {
					pointCountText.setText(String.format("验收点位：%s项", report.getCount()));
				} else
					pointCountText.setVisibility(View.GONE);

				// A null section leaves its adapter unchanged rather than clearing it.
				if (times != null) {
					timeAdapter.setItems(times);
				}
				if (txtDatas != null) {
					textAdapter.setData(txtDatas);
				}
				// Both lists are cleared first because buildBrowseInfos appends straight to
				// imageUrls; without the clear, a reload would repeat the URLs and the indexes
				// would no longer match browseInfos.
				if (mergeDatas != null) {
					browseInfos.clear();
					imageUrls.clear();
					browseInfos.addAll(buildBrowseInfos(mergeDatas));
					photoAdapter.setData(mergeDatas);
				}
			}

			@Override
			public void onFailure(int statusCode, BaseResponse<AcceptanceReport> response) {
				// The server's notice is shown when it is not empty; otherwise the fixed "no data"
				// message is used.
				if (response == null)
					loadingLayout.showErrorMessage("暂无验收数据！");
				else
					loadingLayout.showErrorMessage(StringUtils3.isEmpty(response.getNotice()) ? "暂无验收数据！" : response.getNotice());
			}

			@Override
			public void onError(Throwable throwable) {
				Logger.logError(throwable.toString());
				loadingLayout.showErrorText(throwable.getMessage());
				// Only the error path sets a reload action, and that action runs the whole request
				// again.
				loadingLayout.setOnReloadClickListener(new View.OnClickListener() {
					@Override
					@Instrumented
					public void onClick(View v) {
						VdsAgent.onClick(this, v);
						loadReport();
					}
				});
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Besides the gc request, the image loader's memory cache is emptied so this page's photos
		// are released.
		System.gc();
		ImageLoadOptions.Companion.clearMemoryCache();
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_acceptance_report;
	}


	/**
	 * Each merge entry gives its main photo, followed by its on-site photo when one exists. For
	 * example, entry A with a scene path and entry B without one give three browse entries,
	 * A-main, A-scene and B-main, and the URLs [A.img, A.scene, B.img].
	 */
	private List<ImageOneBrowseInfo> buildBrowseInfos(List<MergeData> mergeDatas) {
		List<ImageOneBrowseInfo> browseInfos = new ArrayList<ImageOneBrowseInfo>();
		if (mergeDatas != null && mergeDatas.size() > 0) {
			for (int i = 0, size = mergeDatas.size(); i < size; i++) {
				MergeData mergeData = mergeDatas.get(i);

				ImageOneBrowseInfo browseInfo = new ImageOneBrowseInfo();
				browseInfo.setDescription(mergeData.getDescription());
				browseInfo.setDescriptionTitle("");
				browseInfo.setImageUrl(mergeData.getImg_path());
				// Size is 2 when the entry has an on-site photo to compare with, and 1 when it has
				// only the main photo.
				browseInfo.setSize(mergeData.getStage_img() != null && !StringUtils3.isEmpty(mergeData.getStage_img().getScene_path()) ? 2 : 1);
				// Position 0 marks the main photo in its pair; the on-site photo below uses
				// position 1.
				browseInfo.setPosition(0);
				browseInfo.setTitle(String.format("验收点位：%s", mergeData.getName()));
				browseInfo.setShowNextBtn(false);
				browseInfos.add(browseInfo);
				imageUrls.add(mergeData.getImg_path());

				// The on-site photo is added right after its main photo, which keeps each pair
				// next to each other in both lists.
				if (mergeData.getStage_img() != null && !StringUtils3.isEmpty(mergeData.getStage_img().getScene_path())) {
					// 现场照片作为对比图
					ImageOneBrowseInfo browseInfo1 = new ImageOneBrowseInfo();
					browseInfo1.setDescription(mergeData.getDescription());
					browseInfo1.setDescriptionTitle("");
					browseInfo1.setImageUrl(mergeData.getStage_img().getScene_path());
					browseInfo1.setSize(2);
					browseInfo1.setPosition(1);
					browseInfo1.setTitle(String.format("验收点位：%s", mergeData.getName()));
					browseInfo1.setShowNextBtn(false);
					browseInfos.add(browseInfo1);
					imageUrls.add(mergeData.getStage_img().getScene_path());
				}
			}
		}
		return browseInfos;
	}

	private Handler photoClickHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			String tag = (String) msg.obj;
			// The tapped image's tag is its URL; indexOf returns the first match, so if two
			// entries share a URL the earliest one opens.
			int currentPosition = imageUrls.indexOf(tag);
			openImageBrowser(currentPosition, browseInfos);
			// Returning false lets the Handler's own handleMessage run after this callback.
			return false;
		}
	});

	private void openImageBrowser(int position,
	                              List<ImageOneBrowseInfo> infos) {
		Bundle bundle = new Bundle();
		// The cast holds because the browseInfos field is created as an ArrayList.
		bundle.putParcelableArrayList("imagebrowse",
				(ArrayList<? extends Parcelable>) infos);
		// The same index is sent as both the start position and the clicked position, so the
		// browser opens on the tapped photo.
		bundle.putInt("position", position);
		bundle.putInt("click_position", position);
		bundle.putBoolean("show_image", true);
		PageNavigator.startActivity(this, ImageSimpleBrowseActivity.class,
				bundle, -1);
	}
}
