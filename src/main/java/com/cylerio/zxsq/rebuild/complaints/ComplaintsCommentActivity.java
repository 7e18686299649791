/*
 * Collects a star rating, optional reason tags and free text for a dispute complaint, submits them
 * through a presenter, and gets the results back through the ComplaintView2 callbacks.
 * initListener sets up the tag adapter and the rating bar, sets the score to 5 and asks the
 * presenter for the "dispute" label sets. showLabels then fills the tags with the above-three-star
 * set. Moving the rating updates the hint text and may swap the label set, while tag taps rebuild
 * reasonIds from adapter positions. The submit click sends the score, the text, the intent's ids
 * and reasonIds, and the presenter callbacks close the loading dialog opened at load or submit
 * time.
 */
package com.cylerio.zxsq.rebuild.complaints;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cylerio.api.bean.complaints.ComplaintsLableInfo;
import com.cylerio.api.bean.complaints.ComplaintsLableInfoRoot;
import com.cylerio.api.bean.complaints.ComplaintsSubmitResult;
import com.cylerio.api.bean.user.User;
import com.cylerio.common.widget.flowtaglayout.FlowTagLayout;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.zxsq.ui.activity.base.BaseIdActivity;
import com.cylerio.zxsq.ui.activity.complaint.NewMyComplaintsResultsActivity;
import com.cylerio.zxsq.widget.DataLoadingLayout;
import com.cylerio.zxsq.widget.RatingBarView;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityStack;
import unnamed.BaseClickListener;
import unnamed.BroadcastHelper;
import unnamed.CommentOptionAdapter;
import unnamed.ComplaintPresenter;
import unnamed.ComplaintSubmitter;
import unnamed.ComplaintView2;
import unnamed.EventReporter;
import unnamed.LoadingController;
import unnamed.Logger;
import unnamed.OnTagSelectListener;
import unnamed.StringUtils3;

/**
 * 投诉评价
 */
public class ComplaintsCommentActivity extends BaseIdActivity implements ComplaintView2 {

  private FlowTagLayout tagLayout;
  private CommonActionBar actionBar;
  private TextView ratingInfo;
  private EditText contentEdit;
  private Button submitButton;
  private RatingBarView ratingBar;
  private DataLoadingLayout loadingLayout;
  /**
   * Null until showLabels runs; the rating listener checks it before swapping label sets.
   */
  private ComplaintsLableInfoRoot labelInfo;
  private CommentOptionAdapter<ComplaintsLableInfo> adapter;
  /**
   * Created in initListener with this activity as its view; both label loading and submission go
   * through it.
   */
  private ComplaintSubmitter presenter;
  /**
   * Reason ids of the selected tags; replaced by a fresh list on each tag selection and whenever
   * the label set changes, so ids from a previous set never carry over.
   */
  private List<String> reasonIds;

  private String complaintsId;
  private String disputeId;
  /**
   * Last star rating seen, kept as a float; the rating listener compares each new rating against
   * it before overwriting it.
   */
  private float score;

  @Override
  public void initView() {
    actionBar = (CommonActionBar) findViewById(R.id.actionBar);
    actionBar.setActionBarTitle("投诉评价");
    actionBar.setLeftImgBtnWithListener(R.drawable.global_back_selector,
        new BaseClickListener(pageName, "goBack") {
          @Override
          public void handleClick(View v) {
            finish();
          }
        });
  }

  @Override
  public void initData() {
    super.initData();
    tagLayout = (FlowTagLayout) findViewById(R.id.my_flow_layout);
    ratingInfo = (TextView) findViewById(R.id.tv_rating_info);
    loadingLayout = (DataLoadingLayout) findViewById(R.id.loadingLayout);
    contentEdit = (EditText) findViewById(R.id.et_evaluation);
    submitButton = findView(R.id.btn_submit_evaluation);
    ratingBar = findView(R.id.rating_bar_d);
  }

  @Override
  public void parseIntent(Intent intent) {
    super.parseIntent(intent);
    // reasonIds always starts as an empty list, whether or not the intent carries extras.
    reasonIds = new ArrayList<>();
    if (getIntent()!=null&&getIntent().getExtras()!=null) {
      complaintsId = getIntent().getExtras().getString("complaints_id", "");
      disputeId = getIntent().getExtras().getString("dispute_id", "");
    }else {
      complaintsId ="";
      disputeId = "";
    }
  }

  @Override
  public void initWidget() {
    super.initWidget();
    submitButton.setOnClickListener(new BaseClickListener(pageName,"ComplaintsCommentSubmit") {
      // The loading dialog opens before the score check, so the else branch must dismiss it
      // itself; on the submit path it stays up until a presenter callback closes it.
      @Override
      public void handleClick(View view) {
        showLoadingDialog("正在提交...");
        User user = ZxsqApplication.getInstance().getUser();
        String content = contentEdit.getText().toString();
        String site_id = ZxsqApplication.getInstance().getSiteInfo().getSite_id();
        // The score goes out through String.valueOf(float), so 4 stars is sent as "4.0";
        // reasonIds.toString() for ids "12" and "7" gives "[12, 7]", and with no tag selected it
        // gives "[]", which filterValue keeps because it is neither empty nor "null".
        if (score >= 0) {
          submitComment(pageName,filterValue(user.getUser_id()),
              filterValue(String.valueOf(score)),
              filterValue(content), "dispute", filterValue(complaintsId),
              filterValue(site_id),
              filterValue(disputeId), filterValue(reasonIds.toString()));
        } else {
          showToastIfNotEmpty("还未选择星级");
          dismissLoadingDialog();
        }
      }
    });
    tagLayout.setOnTagSelectListener(new OnTagSelectListener() {
      // reasonIds is rebuilt from the given positions each time, so it mirrors selectedList rather
      // than accumulating; each position is looked up in the adapter, which holds the current
      // label set.
      @Override
      public void onTagSelect(FlowTagLayout parent, List<Integer> selectedList) {
        EventReporter.getInstance().reportEvent(pageName,"labelButtonClick");
        reasonIds = new ArrayList<>();
        for (int i : selectedList) {
          ComplaintsLableInfo item = (ComplaintsLableInfo) adapter.getItem(i);
          Logger.logError(JSON.toJSON(item).toString());
          reasonIds.add(item.getReason_id());
        }
        Logger.logDebug("评价标签：onItemSelect----------》" + reasonIds.toString());
      }
    });
    ratingBar.setOnRatingChangeListener(new RatingBarView.OnRatingChangeListener() {
      @Override
      public void onRatingChanged(RatingBarView ratingBarView, int lastRating, int rating) {
        // The hint maps the rating to one of five strings: a rating of 0 falls into the one-star
        // text and anything above 4 into the five-star text.
        Logger.logError("rating:" + rating);
        //设置评论标签数据

        if (rating <= 1) {
          ratingInfo.setText(getResourceText(R.string.txt_complaints_one_start));
        } else if (rating <= 2) {
          ratingInfo.setText(getResourceText(R.string.txt_complaints_two_start));
        } else if (rating <= 3) {
          ratingInfo.setText(getResourceText(R.string.txt_complaints_three_start));
        } else if (rating <= 4) {
          ratingInfo.setText(getResourceText(R.string.txt_complaints_four_start));
        } else if (rating > 4) {
          ratingInfo.setText(getResourceText(R.string.txt_complaints_five_start));
        }
        // Labels are swapped only when the rating crosses the 3-star boundary: a move from 5 to 2
        // loads one_array, and a move from 2 to 4 loads two_array. Moves within the same band keep
        // the current labels and the user's tag selection. Without labels (their request failed)
        // there is nothing to swap.
        if (rating <= 3) {
          if (labelInfo != null && (score > 3 || score < 0)) {
            setLabels(labelInfo.getOne_array());
          }
        } else if (rating > 3) {
          if (labelInfo != null && score <= 3) {
            setLabels(labelInfo.getTwo_array());
          }
        }
        // Updated last, because both label checks above compare the new rating against the
        // previous one.
        score = rating;
      }
    });
  }

  @Override
  public void initListener() {
    super.initListener();
    // Multi-check mode lets several tags be checked at once, which is why the tag listener
    // receives a list of positions.
    tagLayout.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_MULTI);
    adapter = new CommentOptionAdapter<>(this);
    tagLayout.setAdapter(adapter);
    // Five stars, matching the five hint bands in the rating listener.
    ratingBar.setMaxCount(5);
    ratingBar.setFillDrawableRes(R.drawable.rating_bar_bigyellow_full_star);
    ratingBar.setEmptyDrawableRes(R.drawable.rating_bar_bigyellow_empty_star);
    ratingBar.setSpace(10);


    ratingBar.setTouchRating(true);//可滑动
    ratingBar.setClickRating(true);//可点击
    // Starts at 5 to match the above-three-star labels that showLabels loads, so the first move to
    // 3 or fewer swaps in one_array, and a submit without touching the bar sends "5.0".
    score = 5;
    // Handed to the presenter; hasData always answers false and loading changes are ignored, so
    // the page itself does not react to them.
    LoadingController loadingController = new LoadingController(loadingLayout) {
      @Override
      public void onLoadingChanged(boolean isLoading) {

      }

      @Override
      public boolean hasData() {
        return false;
      }
    };
    // Closed by showLabels when the labels arrive, or by one of the message callbacks.
    showLoadingDialog("玩命加载中...");
    presenter = new ComplaintPresenter(pageName,loadingController,this);
    presenter.loadLabels("dispute");
  }

  /**
   * Replaces all tags in the adapter and clears reasonIds, because the old positions and ids no
   * longer match the new set.
   */
  private void setLabels(List<ComplaintsLableInfo> list) {
    adapter.replaceItems(list); 
    reasonIds = new ArrayList<>();
  }

  public String getResourceText(int resId) {
    return getResources().getString(resId);
  }

  private String filterValue(String value) {
    // A missing or empty value, or the exact text "null", becomes empty. For example, "null"
    // becomes "" while "a null b" is kept.
    if (value == null || StringUtils3.isEmpty(value) || value.equals("null")) {
      return "";
    } else {
      return value;
    }
  }

  /**
   * Logs every parameter, then hands them in the same order to the presenter; complaintsId travels
   * as order_id and the fixed "dispute" as comment_key.
   */
  private void submitComment(String taskTag,String operator_id, String score, String content, String comment_key,
      String order_id, String site_id, String dispute_id, String relation_reasons) {
    Logger.logErrorWithTag("submitComment", "" + "请求参数： taskTag = [" + taskTag + "], "
        + "operator_id = [" + operator_id + "], "
        + "score = [" + score + "], " + "content = [" + content + "], "
        + "comment_key = [" + comment_key + "], "
        + "order_id = [" + order_id + "], " + "site_id = [" + site_id + "], "
        + "dispute_id = [" + dispute_id + "], " + "relation_reasons = ["
        + relation_reasons + "]");
    Logger.logDebug("评价标签：----------》" + relation_reasons);
    presenter.submitComplaint(taskTag,operator_id, score, content, comment_key, order_id, site_id, dispute_id,
        relation_reasons);
  }

  @Override
  public void showLabels(ComplaintsLableInfoRoot complaintsLableInfoRoot) {
    labelInfo = complaintsLableInfoRoot;
    setLabels(labelInfo.getTwo_array());//默认是5星，加载3星以上的标签
    dismissLoadingDialog();
    // The five stars are lit once the labels arrive; they can be tapped before that, and after a
    // failed label request, with labelInfo still null.
    ratingBar.setCount(5);
  }

  @Override
  public void setDialogMessageForPage(String msg) {
    showToastIfNotEmpty(msg);
    dismissLoadingDialog();
  }

  @Override
  public void showSubmitResult(ComplaintsSubmitResult result) {
    if (result!=null) {
      showToastIfNotEmpty(getResources().getString(R.string.txt_complaints_comment_success));
      //返回投诉列表刷新状态
      BroadcastHelper.sendBroadcast(this,"action_refresh_complaints_list");
      //返回投诉详情刷新状态
      BroadcastHelper.sendBroadcast(this,"action_refresh_complaints_detail");
      ActivityStack.getInstance().finishActivitiesUntil(NewMyComplaintsResultsActivity.class);
      finish();
    }
    dismissLoadingDialog();
  }

  @Override
  public void showError(String msg) {
    showToastIfNotEmpty(msg);
    dismissLoadingDialog();
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_complaints_comment;
  }
}
