/*
 * Fetches decoration strategy type data from the content API with an empty parameter map and
 * passes it, or an error text, to the held view.
 */
package unnamed

import com.cylerio.api.bean.base.BaseResponse
import com.cylerio.api.bean.hzfriend.DecorateStrategyType

/**
 * 装修攻略类型 Presenter
 */
class StrategyTypePresenter(
    val view: StrategyTypeView
) {

    /**
     * 加载攻略类型列表
     */
    fun loadStrategyType() {
        ApiManager.getInstance()
            .contentApi
            .getDecorationCollectionType(HashMap())
            .subscribe(object : ResponseCallback<BaseResponse<DecorateStrategyType>>() {
                override fun onSuccess(response: BaseResponse<DecorateStrategyType>?) {
                    // The data is read once into a local so that the null check and the view call
                    // use the same value; a success without data becomes an error.
                    val data = response?.data
                    if (data != null) {
                        view.showStrategyType(data)
                    } else {
                        view.showStrategyTypeError("服务器错误 data = null")
                    }
                }

                override fun onFailure(code: Int, response: BaseResponse<DecorateStrategyType>?) {
                    // The error text falls back to an empty string when msg or the exception
                    // message is null.
                    view.showStrategyTypeError(response?.msg ?: "")
                }

                override fun onError(e: Throwable?) {
                    view.showStrategyTypeError(e?.message ?: "")
                }
            })
    }
}
