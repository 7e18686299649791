/*
 * Loads three kinds of diary screen data through ApiManager: recommended companies near the user,
 * the replies to a diary and the diary content itself. Each load subscribes a ResponseCallback
 * whose success, failure and error branches map to specific DiaryContract.Callback methods. The
 * inherited DiaryDetailPresenter receives the className and the DiaryDetailView. className is also
 * used to tag failure reports. The loads share no state and can be called in any order.
 */
package unnamed

import com.cylerio.api.bean.base.BaseListResponse
import com.cylerio.api.bean.base.BaseResponse
import com.cylerio.api.bean.card.CardDetailReplysBean
import com.cylerio.api.bean.company.CompanyListResult
import com.cylerio.api.bean.diary.DiaryContentBean
import com.cylerio.zxsq.ZxsqApplication
import com.cylerio.zxsq.ui.activity.diary.DiaryDetailActivityV2
import com.cylerio.zxsq.utils.ErrorUtils

/**
 * Passes null as the first superclass argument; all results of its own loads go to view2,
 * and each callback is skipped when view2 is null.
 */
class DiaryPresenter(
        val className: String,
        view: DiaryDetailView?,
        val view2: DiaryContract.Callback?) : DiaryDetailPresenter(null, className, view) {

    /**
     * Success with data goes to showCompanyList. Null data, a failure response and a thrown error
     * all collapse into onLoadFailed, so the callback cannot tell them apart.
     */
    fun loadCompanyList() {
        val companyApi = ApiManager.getInstance().walletApi

        // The user's stored coordinates are sent to the recommend endpoint as their string forms.
        val longitude = ZxsqApplication.getInstance().userPoint.longitude.toString()
        val latitude = ZxsqApplication.getInstance().userPoint.latitude.toString()
        companyApi.getShopRecommend(longitude, latitude)
                .subscribe(object : ResponseCallback<BaseResponse<CompanyListResult.CompanyListBean>>() {
                    override fun onSuccess(response: BaseResponse<CompanyListResult.CompanyListBean>?) {
                        val data = response?.data

                        // A response whose data is null counts as a failed load, even though the
                        // request itself succeeded.
                        if (data != null) {
                            this@DiaryPresenter.view2?.showCompanyList(data)
                        } else {
                            this@DiaryPresenter.view2?.onLoadFailed()
                        }
                    }

                    override fun onFailure(code: Int, response: BaseResponse<CompanyListResult.CompanyListBean>?) {
                        this@DiaryPresenter.view2?.onLoadFailed()
                    }

                    override fun onError(e: Throwable?) {
                        this@DiaryPresenter.view2?.onLoadFailed()
                    }
                })
    }

    /**
     * 获取日记评论
     */
    fun loadDiaryReplies(diaryId: String) {
        // The diary id is sent under the diary_user_id key, the same key that loadDiaryContent
        // uses.
        ApiManager.getInstance().contentApi
                .getDiaryComment(mapOf("diary_user_id" to diaryId))
                .subscribe(object : ResponseCallback<BaseListResponse<CardDetailReplysBean>>() {

                    override fun onSuccess(response: BaseListResponse<CardDetailReplysBean>?) {
                        // This is true for a null response, null data, a null list or an empty
                        // list, and every such case shows the fixed no-data message instead of
                        // replies.
                        if (response?.data?.list?.isNotEmpty() != true) {
                            view2?.showReplyMessage("暂无数据")
                        } else {
                            // Reached only when the response, its data and its list are all
                            // non-null and the list has at least one element.
                            view2?.showReplies(response.data.list)
                        }
                    }

                    override fun onFailure(code: Int, response: BaseListResponse<CardDetailReplysBean>?) {
                        // Failures and errors reuse the message channel and fall back to an empty
                        // string when no message is available.
                        view2?.showReplyMessage(response?.msg ?: "")
                    }

                    override fun onError(e: Throwable?) {
                        view2?.showReplyMessage(e?.message ?: "")
                    }
                })
    }

    /**
     * 获取日记详情
     */
    fun loadDiaryContent(diaryId: String) {
        // On success with data this shows the content. A null-data success and a failure response
        // both go to showDetailError and are reported. A thrown error goes to showDiaryError
        // instead and is not reported.
        ApiManager.getInstance().contentApi.getDiaryTop(mapOf("diary_user_id" to diaryId))
                .subscribe(object : ResponseCallback<BaseResponse<DiaryContentBean>>() {
                    override fun onSuccess(response: BaseResponse<DiaryContentBean>?) {
                        val data = response?.data

                        if (data != null) {
                            view2?.showDiaryContent(data)
                        } else {
                            // This branch tags its report with the DiaryDetailActivityV2 simple
                            // name, while the failure branch uses className, and it reports before
                            // notifying the view.
                            ErrorUtils.getInstance().reportFailure(DiaryDetailActivityV2::class.java.simpleName, "日记详情", response)
                            view2?.showDetailError(response?.msg ?: "")
                        }
                    }

                    override fun onFailure(code: Int, response: BaseResponse<DiaryContentBean>?) {
                        view2?.showDetailError(response?.msg ?: "")
                        // Here the view is notified first and the failure is reported afterwards.
                        ErrorUtils.getInstance().reportFailure(className, "帖子详情数据获取", response)
                    }

                    override fun onError(e: Throwable?) {
                        view2?.showDiaryError(e?.message ?: "")
                    }
                })
    }
}
