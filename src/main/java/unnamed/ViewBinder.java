/*
 * Static helpers that put text or a network image into views and do nothing for a null view.
 * Images load through Glide, with one drawable serving as both the placeholder and the error
 * image. The three-argument loadImage passes no placeholder and no default address.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * 视图绑定工具：文本与网络图片
 */
public class ViewBinder {

    private ViewBinder() {
    }

    public static void setText(TextView view, CharSequence text) {
        if (view != null) {
            view.setText(text == null ? "" : text);
        }
    }

    /**
     * 文本属于emptyValues之一时隐藏
     */
    public static void setTextOrGone(TextView view, String text, String[] emptyValues) {
        TextBinder.updateVisibility(view, text, emptyValues);
    }

    /**
     * @param sizeParam 追加在图片地址后的尺寸参数，可为null
     */
    public static void loadImage(ImageView view, String url, String sizeParam) {
        loadImage(view, url, sizeParam, null, null);
    }

    /**
     * @param placeholder 加载中和失败时显示的图，可为null
     * @param defaultUrl  url为空时加载的地址，可为null
     */
    public static void loadImage(ImageView view, String url, String sizeParam, Drawable placeholder, String defaultUrl) {
        if (view == null) {
            return;
        }
        // An empty url falls back to defaultUrl. If that is empty too, only the placeholder is
        // shown, and the view's visibility is left as it was.
        String path = url == null || url.length() == 0 ? defaultUrl : url;
        if (path == null || path.length() == 0) {
            if (placeholder != null) {
                view.setImageDrawable(placeholder);
            }
            return;
        }
        if (sizeParam != null) {
            // The size parameter is appended as is, so the path "img/1.jpg" with "_s" loads
            // "img/1.jpg_s".
            path = path + sizeParam;
        }
        RequestOptions options = new RequestOptions().placeholder(placeholder).error(placeholder);
        Glide.with(view).load(path).apply(options).into(view);
        // Set after the load starts, so a view that was hidden earlier is shown again.
        view.setVisibility(View.VISIBLE);
    }
}
