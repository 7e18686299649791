/*
 * Holds one shared presenter that fetches accounting records, categories and chart data through
 * ApiManager's user API. It pushes each result to whichever view interface was registered for it.
 * Records and categories are cached in fields so later loads can show them without waiting.
 * release drops the caches and the shared instance, after which getInstance builds a new
 * presenter. Each callback checks the response status against ResponseCallback.STATUS_SUCCESS.
 * Except in loadCategories, which checks for null, the view a callback uses must be set before the
 * request is made.
 */
package unnamed;

import android.support.v4.util.SparseArrayCompat;

import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.user.keepaccounts.KeepAccountChartRecord;
import com.cylerio.api.bean.user.keepaccounts.KeepAccountRecord;
import com.cylerio.api.bean.user.keepaccounts.KeepAccountsCategory;
import com.cylerio.api.bean.user.keepaccounts.KeepAccountsCategory.LabelBean;
import com.cylerio.zxsq.rebuild.keepaccounts.bean.CategoryTag;
import com.cylerio.zxsq.rebuild.keepaccounts.bean.TagType;

import java.util.ArrayList;
import java.util.List;

public class KeepAccountsPresenter
{
	/**
	 * Created eagerly. release nulls this field and getInstance then creates a fresh presenter,
	 * while callers still holding the old reference keep the released object.
	 */
	private static KeepAccountsPresenter instance = new KeepAccountsPresenter();

	/**
	 * 记账记录
	 */
	private KeepAccountRecord record;

	/**
	 * 分类和标签
	 */
	private SparseArrayCompat<CategoryTag<KeepAccountsCategory, LabelBean>> categoryTags = new SparseArrayCompat<>();

	private KeepAccountsContract.RecordView recordView;
	private KeepAccountsContract.CategoryView categoryView;
	private KeepAccountsContract.ChartView chartView;
	private KeepAccountsContract.DeleteView deleteView;

	public static KeepAccountsPresenter getInstance()
	{
		// The null check matters only after release, which clears the static field.
		if(instance == null)
			instance = new KeepAccountsPresenter();

		return instance;
	}

	private KeepAccountsPresenter()
	{

	}

	public void setDeleteView(KeepAccountsContract.DeleteView deleteView) {
		this.deleteView = deleteView;
	}

	public void setRecordView(KeepAccountsContract.RecordView recordView)
	{
		this.recordView = recordView;
	}

	public void setCategoryView(KeepAccountsContract.CategoryView categoryView)
	{
		this.categoryView = categoryView;
	}

	public void setChartView(KeepAccountsContract.ChartView chartView)
	{
		this.chartView = chartView;
	}

	/**
	 * After this call, categoryTags is null on this object. loadCategories' success callback
	 * recreates it if it runs later.
	 */
	public void release()
	{
		categoryTags.clear();
		categoryTags = null;

		instance = null;
		record = null;
	}

	public KeepAccountRecord getRecord()
	{
		return record;
	}

	/**
	 * 获取记账记录
	 * @param page
	 */
	public void loadRecords(String page, final boolean forceRefresh)
	{
		// Serves the cached record when it has at least one entry and no refresh is forced.
		// Example: a cached list of 5 with forceRefresh false is shown at once without a request,
		// while an empty cached list or forceRefresh true always fetches.
		if(record != null && record.getData() != null && record.getData().size() > 0 && !forceRefresh)
		{
			recordView.showRecords();
		}
		else
		{
			ApiManager.getInstance().getUserApi().getRecords()
            .subscribe(new ApiCallSupport.ApiObserver<BaseResponse<KeepAccountRecord>>() {
                @Override
                public void onSuccess(BaseResponse<KeepAccountRecord> baseResponse) {
                    // Stored only on a successful status, so a failed response keeps the cache.
                    if (baseResponse.status == ResponseCallback.STATUS_SUCCESS)
                        record = baseResponse.data;

                    // A body with no data or no record list is shown as empty.
                    if (baseResponse.status == ResponseCallback.STATUS_SUCCESS && record != null && record.getData() != null && record.getData().size() > 0) {
                        recordView.showRecords();
                    } else {
						recordView.showEmpty();
					}
                }

                @Override
                public void onFailure(Throwable t) {
                    // A transport failure leaves the cache and the list untouched and only shows
                    // the message.
                    recordView.setDialogMessageForPage(t.getMessage());
                }
            });
		}
	}

	/**
	 * 保存记账分类
	 * @param type
	 * @param date
	 * @param money
	 * @param remark
	 * @param inMin
	 */
	public void addRecord(String type, String date, String money,
						  String remark, String inMin, String order_id, String isCanWgws, String vounchar)
	{
		// The request object is built from the form fields, and its toParams output is what the
		// API receives.
		KeepAccountRequest request = new KeepAccountRequest(date, money, remark, inMin, order_id, isCanWgws, vounchar);
		ApiManager.getInstance().getUserApi().addRecord(request.toParams())
                  .subscribe(new ApiCallSupport.ApiObserver<BaseResponse>() {
                      @Override
                      public void onSuccess(BaseResponse baseResponse) {
                          // A non-success status reports a failure with the server's message. A
                          // thrown failure reports it with the exception message.
                          if (baseResponse.status == ResponseCallback.STATUS_SUCCESS) {
                              categoryView.onSaveSuccess();
                          } else {
                              categoryView.onSaveFailure();
                              categoryView.setDialogMessageForPage(baseResponse.getMsg());
                          }
                      }

                      @Override
                      public void onFailure(Throwable t) {
                          categoryView.onSaveFailure();
                          categoryView.setDialogMessageForPage(t.getMessage());
                      }
                 });
	}

	/**
	 * 获取分类列表
	 */
	public void loadCategories()
	{
		// Cached categories are shown at once, yet the request still runs. The view can therefore
		// receive showCategories twice: first the cache, then the refreshed data.
		if(categoryTags.size() > 0 && categoryView != null)
			categoryView.showCategories(categoryTags);

		ApiManager.getInstance().getUserApi().getCategories()
                  .subscribe(new ApiCallSupport.ApiObserver<BaseResponse<KeepAccountsCategory>>() {
					  @Override
					  public void onSuccess(BaseResponse<KeepAccountsCategory> baseResponse) {
						  if(baseResponse.status == ResponseCallback.STATUS_SUCCESS) {
							  // The map is rebuilt in place when present, so a view holding the
							  // same SparseArrayCompat sees the new entries. After release the map
							  // is null and a new one is created.
							  if(categoryTags == null)
								  categoryTags = new SparseArrayCompat<>();
							  else
								  categoryTags.clear();

							  // Keys are the response indexes, so three categories end up under
							  // keys 0, 1 and 2 in server order.
							  for(int i = 0; i < baseResponse.items.size(); i++)
							  {
								  KeepAccountsCategory category = baseResponse.items.get(i);
								  CategoryTag<KeepAccountsCategory, LabelBean> categoryTag = new CategoryTag<>();
								  categoryTag.t = category;
								  // 标签
								  List<TagType<LabelBean>> mTags = new ArrayList<>();

								  // Each label becomes a TagType wrapper with only t set, giving
								  // the view a per-label object it can mark as checked.
								  for(LabelBean tag : category.getLabel())
                                  {
                                      TagType<LabelBean> mTag = new TagType<>();
                                      mTag.t = tag;
                                      mTags.add(mTag);
                                  }

								  categoryTag.tags = mTags;
								  categoryTags.put(i, categoryTag);
							  }

							  if(categoryView != null)
								  categoryView.showCategories(categoryTags);
						  }
						  else {
							  if(categoryView != null)
								  categoryView.setDialogMessageForPage(baseResponse.getMsg());
						  }
					  }

					  @Override
					  public void onFailure(Throwable t) {
						  if(categoryView != null)
							  categoryView.setDialogMessageForPage(t.getMessage());
					  }
				  });
	}

	/**
	 * 加载统计分析图表数据
	 * @param date
	 */
	public void loadChart(String date)
	{
		ApiManager.getInstance().getUserApi().getChartData()
                  .subscribe(new ApiCallSupport.ApiObserver<BaseResponse<KeepAccountChartRecord>>() {
                      @Override
                      public void onSuccess(BaseResponse<KeepAccountChartRecord> t)
                      {
                          // A chart is shown only for a successful response with at least one data
                          // entry. Any other response clears the chart and shows the server
                          // message.
                          if (t.status == ResponseCallback.STATUS_SUCCESS && t.data != null && t.data.getData() != null && t.data.getData().size() > 0) {
							  chartView.showChart(t.data);
						  } else {
						  	chartView.clearChart();
							  chartView.setDialogMessageForPage(t.getMsg());
						  }
                      }

                      @Override
                      public void onFailure(Throwable throwable)
                      {
                          chartView.setDialogMessageForPage(throwable.getMessage());
                      }
                  });
	}


	/**
	 * 编辑保存记账
	 * @param id
	 * @param union_id
	 * @param car_id
	 * @param money
	 * @param time
	 * @param label_id
	 * @param remark
	 * @param category_id
	 * @param order_id
	 */
	public void updateRecord(String id, String union_id, String car_id, String money, String time,
						  String label_id, String remark, String category_id,String order_id){

		// The record id is passed first, together with the edited fields, to the update endpoint.
		KeepAccountRequest request = new KeepAccountRequest(id,car_id, money, time, label_id, remark,category_id,order_id);
		ApiManager.getInstance().getUserApi().updateRecord(request.toParams())
				.subscribe(new ApiCallSupport.ApiObserver<BaseResponse>() {
					@Override
					public void onSuccess(BaseResponse baseResponse) {
						// Outcomes go to the same CategoryView callbacks as addRecord, so one
						// screen handles both new and edited records.
						if (baseResponse.status == ResponseCallback.STATUS_SUCCESS){
							categoryView.onSaveSuccess();
						}else {
							categoryView.onSaveFailure();
							categoryView.setDialogMessageForPage(baseResponse.getMsg());
						}
					}

					@Override
					public void onFailure(Throwable t) {
						categoryView.onSaveFailure();
						categoryView.setDialogMessageForPage(t.getMessage());
					}
				});

	}

	/**
	 * 刪除記賬
	 * @param id
	 */
	public void deleteRecord(String id){
		ApiManager.getInstance().getUserApi().deleteRecord(id)
				.subscribe(new ApiCallSupport.ApiObserver<BaseResponse>() {
					@Override
					public void onSuccess(BaseResponse baseResponse) {
						// Delete outcomes carry no message. A non-success status and a thrown
						// failure both just call onDeleteFailure.
						if (baseResponse.status == ResponseCallback.STATUS_SUCCESS){
							deleteView.onDeleteSuccess();
						}else {
							deleteView.onDeleteFailure();
						}
					}

					@Override
					public void onFailure(Throwable t) {
						deleteView.onDeleteFailure();
					}
				});
	}


}
