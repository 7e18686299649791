/*
 * Builds the shared display option sets once, when the class loads. DEFAULT and AVATAR differ only
 * in their placeholder drawable. Every other name refers to one of these two objects, so they are
 * shared instances, not copies.
 */
package unnamed;

import android.graphics.Bitmap;

import com.cylerio.hz.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Universal-Image-Loader 的显示配置：内存与磁盘缓存、RGB_565，加载中、空地址与失败时显示占位图
 */
public class ImageOptions {

    public static final DisplayImageOptions DEFAULT = build(R.drawable.bg_photo_default);

    public static final DisplayImageOptions AVATAR = build(R.drawable.ic_default_header);

    /**
     * HEAD and avatarOptions are the very same object as AVATAR.
     */
    public static final DisplayImageOptions HEAD = AVATAR;

    public static final DisplayImageOptions avatarOptions = AVATAR;

    /**
     * Both banner sides use DEFAULT, so a change to DEFAULT changes both of them.
     */
    public static final DisplayImageOptions leftBannerOptions = DEFAULT;

    public static final DisplayImageOptions rightBannerOptions = DEFAULT;

    /** 底部栏图标：没有占位图 */
    public static final DisplayImageOptions TAB_ICON = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    /**
     * One placeholder covers loading, an empty address and a failed load.
     */
    private static DisplayImageOptions build(int placeholderResId) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(placeholderResId)
                .showImageForEmptyUri(placeholderResId)
                .showImageOnFail(placeholderResId)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }
}
