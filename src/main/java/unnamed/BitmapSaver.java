/*
 * Each call overwrites the same share_logo.png in the app's cache directory, so a path returned
 * earlier then points at the newest bitmap.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 把图片存成缓存目录下的 PNG 文件
 */
public class BitmapSaver {

    /**
     * @return 文件路径，保存失败时为空串
     */
    public static String saveBitmap(Bitmap bitmap, Context context) {
        File file = new File(context.getCacheDir(), "share_logo.png");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            // The stream is closed whether compress returns or throws; a failed open leaves it
            // null, with nothing to close.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
