/*
 * Bitmap helpers that re-encode images as JPEG to stay under size limits, in memory or in files,
 * and build drawables. compressAndDownscale samples an image down and hands it to compressToLimit.
 * compressFile resizes an image to a 1080-pixel width and lets saveJpegLimited write it under a KB
 * limit. decodeRoundedResource feeds roundBitmap, which draws a corner mask through one of the
 * draw*Corners helpers chosen by a numeric flag and then blends the image into it. Other helpers
 * write a JPEG to a path, decode a content Uri at half size, and build shape and pressed-state
 * drawables.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.support.annotation.DrawableRes;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageUtils {
    private static String zoomDir = "/zoomImg";

    /**
     * 图片压缩 压缩图片大小
     */
    public static Bitmap compressToLimit(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int available = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, 30, baos);
        Logger.logError("=====baos.toByteArray().length / 1024:" + baos.toByteArray().length / 1024);
        // The first pass uses quality 30, but the loop restarts at 100 and steps down by 10, so a
        // retry can come out larger than the first pass. The loop stops once the output is at
        // most 100 KB or once a pass at quality 0 has been made; that last output is kept if the
        // limit is never reached.
        while (baos.toByteArray().length / 1024 > 100 && available >= 0) { // 循环判断如果压缩后图片是否大于100kb,大于继续压缩
            baos.reset();// 重置baos
            bitmap.compress(Bitmap.CompressFormat.JPEG, available, baos);
            available -= 10;
        }
        // The result is decoded from the final JPEG bytes. The input bitmap is only read, so the
        // caller still owns it and must recycle it.
        return BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, null);
    }

    public static Bitmap compressAndDownscale(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 30, baos);
        Logger.logError("=====baos.toByteArray().length / 1024:" + baos.toByteArray().length / 1024);
        if (baos.toByteArray().length / 1024 > 1024) { // 判断如果图片大于1M,重新以50%质量压缩
            baos.reset();// 重置baos即清空baos
            // 压缩到50%
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        }
        // baos-->bitmap
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        BitmapFactory.Options opts = new BitmapFactory.Options(); // 生成位图的时候的配置类
        // 开始读入图片，此时把options.inJustDecodeBounds 设回true了
        opts.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, the decode only fills outWidth and outHeight and uses up
        // isBm, which is why the real decode below reads from a fresh stream over the same bytes.
        BitmapFactory.decodeStream(isBm, null, opts);
        opts.inJustDecodeBounds = false;// 这里一定要将其设为false
        float picWidth = opts.outWidth;
        float picHeight = opts.outHeight;
        int size = 1;
        // Landscape images are sampled toward a 480-pixel width and portrait images toward an
        // 800-pixel height. For 1920x1080, 1920/480 gives 4, so the decode yields 480x270. For
        // 1080x2400, 2400/800 gives 3, which BitmapFactory rounds down to a power of two, 2.
        // Square images and images within the limits keep 1.
        if (picWidth > picHeight && picWidth > 480.0f) {
            size = (int) (opts.outWidth / 480.0f);
        } else if (picWidth < picHeight && picHeight > 800.0f) {
            size = (int) (opts.outHeight / 800.0f);
        } else {
            size = 1;
        }
        if (size <= 0) {
            size = 1;
        }
        opts.inSampleSize = size;// 设置采样比例
        Bitmap image = BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, opts);
        // The downsampled bitmap is then re-encoded by compressToLimit until it is at most 100 KB,
        // or until a pass at quality 0 has been made.
        return compressToLimit(image);
    }

    /**
     * 保存jpeg图片 到指定路径
     */
    public static void saveJpeg(String filePath, Bitmap bm) throws IOException {
        File imagefile = new File(filePath);
        // If the file cannot be opened, the FileNotFoundException is printed and rethrown, and
        // nothing is written. The empty file created here is left behind.
        imagefile.createNewFile();
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(imagefile);
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
            throw e1;
        }
        if (null != fos) {
            // The JPEG is written at full quality. Errors from flush and close are printed and
            // swallowed, so the caller is not told when the final write fails.
            bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            try {
                fos.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 从Uri解码位图，采样率为2
     *
     * @param context  上下文
     * @param imageUri 图片Uri
     * @return 解码后的位图，文件不存在时返回null
     */
    public static Bitmap decodeUri(Context context, Uri imageUri) {
        try {
            final int IMAGE_MAX_SIZE = 2;
            BitmapFactory.Options o = new BitmapFactory.Options();
            // A sample size of 2 halves each side, so a 4000x3000 image decodes to 2000x1500, a
            // quarter of the pixels.
            o.inSampleSize = IMAGE_MAX_SIZE;
            o.inDither = true;
            o.inPreferredConfig = Bitmap.Config.ARGB_8888;
            ContentResolver resolver = context.getContentResolver();
            // openInputStream throws FileNotFoundException when the Uri cannot be opened, and the
            // outer catch turns that into a null result. Other exceptions are not caught here.
            InputStream is = resolver.openInputStream(imageUri);
            // The input stream is closed once decoding finishes.
            try {
                return BitmapFactory.decodeStream(is, null, o);
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    /**
     * 创建形状drawable
     *
     * @param width                   宽度
     * @param height                  高度
     * @param color                   颜色
     * @param radius                  圆角半径：左上、右上、右下、左下，null为直角矩形
     * @param solid                   是否填充
     * @param radius_need_divid_ratio 为true时绘制两端半圆的胶囊形状
     * @return 形状drawable
     */
    public static Drawable createShapeDrawable(int width, int height, int color, int[] radius, boolean solid,
                                               boolean radius_need_divid_ratio) {

        Paint paint = new Paint();
        paint.setColor(color);
        paint.setAntiAlias(true);

        // An outline is drawn with a 1-pixel stroke, and a solid shape is filled.
        if (solid) {
            paint.setStyle(Style.FILL);
        } else {
            paint.setStyle(Style.STROKE);
            paint.setStrokeWidth(1);
        }

        // The bitmap is exactly width by height, so both must be positive or createBitmap throws
        // IllegalArgumentException.
        Bitmap bmp = Bitmap.createBitmap(width, height, Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.drawColor(Color.TRANSPARENT);

        if (radius == null) {
            canvas.drawRect(0, 0, width, height, paint);
        } else {
            // Capsule shape: the left half-circle sits in the height-sized square at the left edge
            // and the right half-circle in the one at the right edge, joined by the top line, and
            // close() adds the bottom line. Here radius is only checked for null. For width 200
            // and height 40, the arcs use the boxes 0..40 and 160..200.
            if (radius_need_divid_ratio) {
                Path path = new Path();
                float radiuse = radius[0];
                path.arcTo(new RectF(0, 0, height, height), 90, 180);
                path.lineTo(width - height / 2f, 0);
                path.arcTo(new RectF(width - height, 0, width, height), 270, 180);
                path.close();
                canvas.drawPath(path, paint);
            } else {
                Path path = new Path();

                // radius holds the top-left, top-right, bottom-right and bottom-left corners in
                // that order, and the path is traced clockwise from the top-left. A zero gives a
                // square corner. Otherwise the arc is drawn in a 2r by 2r box tucked into that
                // corner, and the array needs at least four entries.
                if (radius[0] == 0) {
                    path.moveTo(0, 0);
                } else {
                    path.arcTo(new RectF(0, 0, radius[0] * 2, radius[0] * 2), 180, 90);
                }

                if (radius[1] == 0) {
                    path.lineTo(width, 0);
                } else {
                    path.lineTo(width - radius[1], 0);
                    path.arcTo(new RectF(width - radius[1] * 2, 0, width, radius[1] * 2), 270, 90);
                }

                if (radius[2] == 0) {
                    path.lineTo(width, height);
                } else {
                    path.lineTo(width, height - radius[2]);
                    path.arcTo(new RectF(width - radius[2] * 2, height - radius[2] * 2, width, height), 0, 90);
                }

                if (radius[3] == 0) {
                    path.lineTo(0, height);
                } else {
                    path.lineTo(width - radius[3], height);
                    path.arcTo(new RectF(0, height - radius[3] * 2, radius[3] * 2, height), 90, 90);
                }

                path.close();

                canvas.drawPath(path, paint);

            }

        }

        return new BitmapDrawable(bmp);
    }

    /**
     * @param defaultDrawable 默认状态的drawable
     * @param pressedDrawable 点击状态的drawable
     * @param pressedState    点击状态，null为默认点击状态
     * @return 状态drawable
     */
    public static Drawable createStateDrawable(Drawable defaultDrawable, Drawable pressedDrawable, int[] pressedState) {

        StateListDrawable stateDrawable = new StateListDrawable();
        // With no custom state, both pressed and selected show pressedDrawable.
        // StateListDrawable picks the first state that matches, so the empty catch-all state must
        // be added last.
        if (pressedState == null) {
            stateDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
            stateDrawable.addState(new int[]{android.R.attr.state_selected}, pressedDrawable);
        } else {
            stateDrawable.addState(pressedState, pressedDrawable);
        }
        stateDrawable.addState(new int[]{}, defaultDrawable);

        return stateDrawable;
    }

    /**
     * 压缩图片文件：宽度超过1080时先缩放到1080宽，再按指定大小压缩保存为jpeg
     *
     * @param srcPath  源文件
     * @param destPath 输出目的文件
     * @param fitCode  未使用
     * @param size     目标大小(KB)
     * @param quality  未使用
     */
    public static void compressFile(String srcPath, String destPath, int fitCode, int size, int quality) {

        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            // Bounds-only decode: it reads the source size without loading the pixels.
            BitmapFactory.decodeFile(srcPath, opts);
            Bitmap bitmap = null;
            File saved = null;
            final int BasicSize = 1080;
            if (opts.outWidth > BasicSize) {

                int maxSize = BasicSize;// 最大压缩的标准
                float scale = ((float) opts.outWidth) / maxSize;

                int outWidth = (int) (opts.outWidth / scale);// 目标位图Bitmap的宽度
                int outHeight = (int) (opts.outHeight / scale);// 目标位图Bitmap的高度
                // Example: a 4000x3000 source gives a scale of about 3.70, a target of 1080x810
                // and a sample size of (int)4.20 = 4, so the decoder yields 1000x750. The matrix
                // below then scales by 1.08 on each axis up to 1080x810.
                opts.inSampleSize = (int) (scale + 0.5f);

                opts.inDither = false;/* 不进行图片抖动处理 */
                opts.inPreferredConfig = null;/* 设置让解码器以最佳方式解码 */
                // 设置了此属性一定要记得将值设置为false
                opts.inJustDecodeBounds = false;
                bitmap = BitmapFactory.decodeFile(srcPath, opts);

                // 利用Bitmap对象创建缩略图
                int bitpamWidth = bitmap.getWidth();
                int bitpamHeight = bitmap.getHeight();

                // 缩放的比例
                float scaleWidth = ((float) outWidth) / bitpamWidth;
                float scaleHeight = ((float) outHeight) / bitpamHeight;
                Matrix matrix = new Matrix();
                matrix.postScale(scaleWidth, scaleHeight);

                // createBitmap may return the source itself, which must stay alive until it has
                // been saved.
                Bitmap scaled = Bitmap.createBitmap(bitmap, 0, 0, bitpamWidth, bitpamHeight, matrix, false);
                // createBitmap may hand back the source itself, which must stay alive until saved
                if (scaled != bitmap && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                saved = saveJpegLimited(destPath, scaled, size);
                if (!scaled.isRecycled()) {
                    scaled.recycle();
                }

            } else {
                // Images 1080 pixels wide or less are decoded at full size. If the file cannot be
                // decoded, the null bitmap makes the save throw, and that failure is wrapped
                // below.
                bitmap = BitmapFactory.decodeFile(srcPath);
                saved = saveJpegLimited(destPath, bitmap, size);
            }
            // In the scaling branch, bitmap has already been recycled or is the same object as
            // scaled, and the isRecycled check keeps it from being recycled a second time.
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
            // A null result means the parent directory could not be made or the write failed, so
            // that becomes an IOException.
            if (saved == null) {
                throw new IOException("Output file not written: " + destPath);
            }

        } catch (Exception e) {
            // Every failure, whether in decoding, scaling or writing, reaches the caller as an
            // unchecked RuntimeException wrapping the cause.
            e.printStackTrace();
            throw new RuntimeException(e);
        }

    }

    /**
     * 按指定大小(KB)压缩后保存jpeg图片，目录无法创建时返回null
     */
    private static File saveJpegLimited(String destPath, Bitmap bitmap, long size) {

        // The parent directory is the part before the last "/". A path with no "/" makes substring
        // throw StringIndexOutOfBoundsException.
        String maoPath = destPath.substring(0, destPath.lastIndexOf("/"));
        File file = new File(maoPath);
        if (file.exists() || file.mkdirs()) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            int options = 100;
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            // Quality starts at 100 and drops by 4 while the output is over size KB, with the
            // lowest pass at quality 4. The size is compared in whole KB, so a 150 KB limit
            // accepts up to 150*1024+1023 bytes.
            while (bos.toByteArray().length / 1024 > size && options > 4) { // 循环判断如果压缩后图片是否大于指定大小,大于继续压缩
                bos.reset();// 重置baos即清空baos
                options -= 4;// 每次都减少4
                bitmap.compress(Bitmap.CompressFormat.JPEG, options, bos);// 这里压缩options%，把压缩后的数据存放到baos中
            }

            try {
                // The whole buffer is written in one call, and the finally block closes the stream
                // even when the write fails.
                FileOutputStream fos = new FileOutputStream(destPath);
                try {
                    fos.write(bos.toByteArray());
                    fos.flush();
                } finally {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        } else
            return null;

        // The File is returned only when the write succeeded.
        return new File(destPath);
    }

    /**
     * 使用BitmapFactory类解码图片,返回圆角bitmap
     *
     * @param res        资源
     * @param cornerFlag 圆角的样式标识
     * @param id         为图片的ID.
     * @param radius     圆角大小
     * @return 解码，圆角，完成.
     */
    public static Bitmap decodeRoundedResource(Resources res, int cornerFlag, @DrawableRes int id, int radius) {
        Bitmap bmp = BitmapFactory.decodeResource(res, id);
        return roundBitmap(cornerFlag, bmp, radius);
    }

    private static float[] cornerBuffer = new float[20];

    /**
     * 把一个bitmap转换成圆角矩形的
     *
     * @param cornerFlag 圆角类型
     * @param bmp        要转变bitmap
     * @param radius     圆角大小
     * @return 圆角矩形
     */
    public static Bitmap roundBitmap(int cornerFlag, Bitmap bmp, int radius) {

        try {
            int w = bmp.getWidth();
            int h = bmp.getHeight();

            // 1, create a new empty bitmap
            Bitmap output = Bitmap.createBitmap(w, h, Config.ARGB_8888);

            // 2, create a canvas with the output bitmap
            Canvas canvas = new Canvas(output);
            // The canvas starts fully transparent, so pixels outside the mask drawn below stay
            // transparent in the output.
            canvas.drawARGB(0, 0, 0, 0);

            // 3, create an anti-aliased paint
            Paint paint = new Paint();

            paint.setAntiAlias(true);
            // The paint is opaque only so that it works as a mask; its colour does not show in the
            // result. The flag 547120 rounds the top corners, 647120 the left, 747120 the right
            // and 847120 the bottom, and any other value rounds all four.
            paint.setColor(0xFF000000);

            // 4, draw rounded corners
            if (547120 == cornerFlag) {
                drawTopCorners(canvas, paint, radius, w, h);

            } else if (647120 == cornerFlag) {
                drawLeftCorners(canvas, paint, radius, w, h);

            } else if (747120 == cornerFlag) {
                drawRightCorners(canvas, paint, radius, w, h);

            } else if (847120 == cornerFlag) {
                drawBottomCorners(canvas, paint, radius, w, h);

            } else {
                drawAllCorners(canvas, paint, radius, w, h);

            }
            // 5, set the paint mode to "SRC_IN", so bitmap will multipy with canvas
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

            // 6, draw the resized bitmap into output bitmap
            Rect rect = new Rect(0, 0, w, h);
            // With SRC_IN, the bitmap's pixels are kept only where the mask was drawn. Source and
            // destination use the same rect, so nothing is scaled.
            canvas.drawBitmap(bmp, rect, rect, paint);

            return output;
        } catch (Exception e) {
            // Any failure, such as a null bmp, returns the input as it is, so the result can be
            // the original bitmap, or null.
            return bmp;
        }
    }

    /**
     * A plain rectangle covers everything right of x = radius, and a round rect 2r wide covers the
     * left strip. Their overlap hides the strip's right corners, so only the left corners stay
     * rounded. With radius 10 and w 100, the rectangle spans 10..100 and the round rect 0..20. The
     * other helpers do the same on their own side.
     */
    private static void drawLeftCorners(Canvas canvas, Paint paint, int radius, int w, int h) {
        Rect areaRect = new Rect(radius, 0, w, h);
        canvas.drawRect(areaRect, paint);
        RectF areaF = new RectF(0, 0, radius * 2, h);

        canvas.drawRoundRect(areaF, radius, radius, paint);
    }

    private static void drawRightCorners(Canvas canvas, Paint paint, int radius, int w, int h) {
        Rect areaRect = new Rect(0, 0, w - radius, h);
        canvas.drawRect(areaRect, paint);
        RectF areaF = new RectF(w - radius * 2, 0, w, h);

        canvas.drawRoundRect(areaF, radius, radius, paint);
    }

    private static void drawTopCorners(Canvas canvas, Paint paint, int radius, int w, int h) {

        Rect areaRect = new Rect(0, radius, w, h);
        canvas.drawRect(areaRect, paint);
        RectF areaF = new RectF(0, 0, w, radius * 2);

        canvas.drawRoundRect(areaF, radius, radius, paint);
    }

    private static void drawBottomCorners(Canvas canvas, Paint paint, int radius, int w, int h) {
        Rect areaRect = new Rect(0, 0, w, h - radius);
        canvas.drawRect(areaRect, paint);
        RectF areaF = new RectF(0, h - radius * 2, w, h);

        canvas.drawRoundRect(areaF, radius, radius, paint);
    }

    private static void drawAllCorners(Canvas canvas, Paint paint, int radius, int w, int h) {
        RectF areaF = new RectF(0, 0, w, h);

        canvas.drawRoundRect(areaF, radius, radius, paint);
    }

}
