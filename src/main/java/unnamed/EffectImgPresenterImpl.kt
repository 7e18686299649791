/*
 * Implements the two image loaders, each with its own pair of view callbacks. The id loader
 * reports to onImgLoaded or onImgLoadFailed. The album loader reports to onAlbumLoaded or
 * setDialogMessageForPage. The view is nullable, so every callback is skipped when it is absent.
 */
package unnamed

import com.cylerio.api.bean.base.BaseResponse
import com.cylerio.api.bean.friend.hzone.effect.EffectImgList

class EffectImgPresenterImpl(private val view: EffectImgPresenter.EffectImgView?) : EffectImgPresenter {
    override fun loadEffectImgsById(id: String) {
        // Sends the id as the "id" request parameter.
        ApiManager.getInstance()
                .contentApi
                .getSketchDetails(hashMapOf("id" to id))
                .subscribe(object : ResponseCallback<BaseResponse<EffectImgList>>() {

                    public override fun onSuccess(response: BaseResponse<EffectImgList>?) {
                        // Success needs a response, a code of 0 and non-null data. A code-1 reply
                        // with data still counts as a failure and shows its msg.
                        if (response != null && response.code == 0 && response.data != null) {
                            view?.onImgLoaded(response.data)
                        } else {
                            // When the response is null or has no msg, the default load-failed
                            // text is used.
                            val msg = response?.msg ?: "加载失败"
                            view?.onImgLoadFailed(msg)
                        }
                    }

                    public override fun onError(throwable: Throwable?) {
                        val msg = throwable?.message ?: "加载失败"
                        view?.onImgLoadFailed(msg)
                    }

                    public override fun onFailure(code: Int, response: BaseResponse<EffectImgList>?) {
                        val msg = response?.msg ?: "加载失败"
                        view?.onImgLoadFailed(msg)
                    }
                })
    }

    override fun loadEffectImgsByMachine(albumId: String, machineId: String) {
        // Sends both ids as the "album_id" and "machine_id" parameters.
        ApiManager.getInstance()
                .contentApi
                .getAlbumDetails(hashMapOf("album_id" to albumId, "machine_id" to machineId))
                .subscribe(object : ResponseCallback<BaseResponse<EffectImgList>>() {
                    override fun onSuccess(response: BaseResponse<EffectImgList>?) {
                        // Uses the same success test as loadEffectImgsById, but failures go to the
                        // page dialog rather than onImgLoadFailed.
                        if (response != null && response.code == 0 && response.data != null) {
                            view?.onAlbumLoaded(response.data)
                        } else {
                            val msg = response?.msg ?: "加载失败"
                            view?.setDialogMessageForPage(msg)
                        }
                    }

                    override fun onFailure(code: Int, response: BaseResponse<EffectImgList>?) {
                        val msg = response?.msg ?: "加载失败"
                        view?.setDialogMessageForPage(msg)
                    }

                    override fun onError(throwable: Throwable?) {
                        val msg = throwable?.message ?: "加载失败"
                        view?.setDialogMessageForPage(msg)
                    }
                })
    }

}
