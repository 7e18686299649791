/*
 * Declares the callback that DiaryPresenter uses to deliver company recommendations, diary
 * content, replies and error states to its screen.
 */
package unnamed

import com.cylerio.api.bean.card.CardDetailReplysBean
import com.cylerio.api.bean.company.CompanyListResult
import com.cylerio.api.bean.diary.DiaryContentBean

interface DiaryContract {

    interface Callback {

        fun showCompanyList(companyList: CompanyListResult.CompanyListBean)

        fun showDiaryContent(diary: DiaryContentBean)

        fun showReplies(replies: MutableList<CardDetailReplysBean>)

        fun showReplyMessage(message: String)

        fun showDiaryError(message: String)

        fun showDetailError(message: String)

        /**
         * DiaryPresenter calls this for every unsuccessful company list load, including a
         * successful response that carries no data.
         */
        fun onLoadFailed()
    }

}
