/*
 * Declares two image-list loaders, one keyed by album and machine ids and one by a single id. It
 * also declares the view callbacks that receive the lists or the failure messages.
 */
package unnamed

import com.cylerio.api.bean.friend.hzone.effect.EffectImgList

interface EffectImgPresenter {

    fun loadEffectImgsByMachine(albumId: String, machineId: String)

    fun loadEffectImgsById(id:String)

    interface EffectImgView {
        fun onAlbumLoaded(imgList: EffectImgList)
        fun setDialogMessageForPage(message: String)
        fun onImgLoaded(imgList: EffectImgList)
        fun onImgLoadFailed(message: String)

    }
}
