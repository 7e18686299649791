package unnamed;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * The callbacks of one image load (started, complete, failed, cancelled) as ImageLoaderManager
 * hands them on from Universal-Image-Loader.
 */
public interface ImageLoadListener extends ImageLoadingListener {
}
