/*
 * Helpers for a file cache and for bundled assets. Directory-level helpers resolve against the
 * external cache directory, or the internal one when external storage gives none. The keyed
 * helpers keep one file per key in the context's internal cache directory. Objects are stored with
 * Java serialization and lists as UTF-8 JSON text through fastjson. Text reads drain a stream
 * through readStream, which closes it. Write failures and object-read failures are printed and
 * swallowed, so callers see nothing or null instead of an exception.
 */
package unnamed;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.cylerio.zxsq.ZxsqApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

/**
 * 文件缓存：对象与列表存在应用缓存目录下以 key 命名的文件里，随包数据从 assets 读取
 */
public class CacheUtils {

    /**
     * 缓存目录路径（外部缓存目录不可用时用内部缓存目录）
     */
    public static String getCacheDirPath() {
        Context context = ZxsqApplication.getInstance().getApplication();
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getAbsolutePath();
    }

    /**
     * 缓存目录路径，以 "/" 结尾
     */
    public static String getCacheDir() {
        // Callers append file names directly to this result, so the trailing slash keeps them
        // inside the folder: "a.json" gives ".../cache/a.json" rather than ".../cachea.json".
        return getCacheDirPath() + "/";
    }

    /**
     * 在缓存目录的 dir 子目录下建文件（已存在则直接返回）
     */
    public static File createFile(String dir, String fileName) throws IOException {
        // dir is joined with no separator, so it must begin with "/" (for example "/img") to
        // become a subfolder of the cache directory.
        File folder = new File(getCacheDirPath() + dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File file = new File(folder, fileName);
        if (!file.exists()) {
            file.createNewFile();
        }
        return file;
    }

    /**
     * 删除文件，目录连同其内容一起删除
     */
    public static void deleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        // Children are removed first because File.delete only removes empty directories; a null
        // from listFiles is treated as having no children.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        file.delete();
    }

    /**
     * 文件或目录的大小，单位 MB
     */
    public static double calculateSize(File file) {
        // Bytes are divided by 1024 twice, so 3,145,728 bytes gives 3.0 and 524,288 bytes gives
        // 0.5.
        return sizeOf(file) / 1024.0 / 1024.0;
    }

    /**
     * Adds up file lengths recursively; a null or missing file counts as 0, and a directory counts
     * only as the sum of its children.
     */
    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    /**
     * 保存对象（Serializable）；obj 为 null 时删除该缓存
     */
    public static void save(Context context, String key, Object obj) {
        // A null obj means removal: the key's file is deleted and nothing is written.
        File file = new File(context.getCacheDir(), key);
        if (obj == null) {
            file.delete();
            return;
        }
        ObjectOutputStream out = null;
        try {
            // obj must be Serializable, or writeObject throws an IOException, which is printed and
            // swallowed here.
            out = new ObjectOutputStream(new FileOutputStream(file));
            out.writeObject(obj);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(out);
        }
    }

    /**
     * 读取 save 保存的对象，没有或读取失败时为 null
     */
    public static Object readObject(Context context, String key) {
        File file = new File(context.getCacheDir(), key);
        if (!file.exists()) {
            return null;
        }
        ObjectInputStream in = null;
        FileInputStream fileIn = null;
        try {
            fileIn = new FileInputStream(file);
            in = new ObjectInputStream(fileIn);
            // Every failure, including a corrupt file or an unknown class, is caught as Exception
            // and returns null, just as a missing file does.
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // fileIn is closed as well to cover the case where the ObjectInputStream constructor
            // threw and in is still null.
            close(in);
            close(fileIn);
        }
    }

    /**
     * 列表以 JSON 文本保存，getString 读回
     */
    public static void saveList(Context context, String key, List<?> list) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(context.getCacheDir(), key));
            // The JSON text is encoded as UTF-8 to match the UTF-8 decoding in readStream.
            out.write(JSON.toJSONString(list).getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(out);
        }
    }

    /**
     * Returns the raw JSON text that saveList wrote under key, or null when the file is missing or
     * reading fails; parsing is left to the caller.
     */
    public static String getString(Context context, String key) {
        File file = new File(context.getCacheDir(), key);
        if (!file.exists()) {
            return null;
        }
        try {
            return readStream(new FileInputStream(file));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 读取随包的 assets 文件
     */
    public static String readCacheFile(Context context, String fileName) throws IOException {
        // fileName is a path inside the assets; a missing asset makes open throw an IOException,
        // which is passed on to the caller.
        return readStream(context.getAssets().open(fileName));
    }

    public static String readFile(Context context, String fileName) throws IOException {
        return readCacheFile(context, fileName);
    }

    /**
     * Copies 4096-byte chunks until read returns -1, then decodes all bytes at once so a multibyte
     * UTF-8 character split across chunks still decodes whole.
     */
    private static String readStream(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, count);
            }
            return bytes.toString("UTF-8");
        } finally {
            close(in);
        }
    }

    /**
     * A null is skipped so that finally blocks can pass streams that were never opened.
     */
    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
