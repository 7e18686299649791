/*
 * Lets EffectImgPresenter2 hand a screen either a loaded picture set or a failure code with its
 * message.
 */
package unnamed;

import com.cylerio.api.bean.friend.hzone.effect.EffectImgList;

/**
 * 美图图集页的数据回调
 */
public interface EffectImgContract {

    interface EffectImgView {
        void onEffectLoaded(EffectImgList result);

        void onEffectLoadFailed(int responseCode, String failString);
    }
}
