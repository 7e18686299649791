/*
 * Loads local media from MediaStore through a LoaderManager and groups it into folders for a
 * picker. loadFolders starts a CursorLoader for the configured id: id 1 queries JPEG and PNG
 * images, id 2 queries all videos, both newest first. When the cursor arrives, buildFolders walks
 * it on a new thread, groups files by parent directory name, appends an all-images folder, sorts
 * by count and posts the list to a main-thread Handler. The Handler gives the list to the listener
 * and then destroys the loader, so each loadFolders call delivers one result.
 */
package unnamed;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.cylerio.zxsq.utils.image.LocalMedia;
import com.cylerio.zxsq.utils.image.LocalMediaFolder;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

/**
 * 本地图片、视频加载
 */
public class LocalMediaLoader {
    /**
     * Read by position: index 0 is the file path used for each item, index 2 is the date column
     * used for sorting.
     */
    private static final String[] IMAGE_PROJECTION = {
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.Media._ID};
    private static final String[] VIDEO_PROJECTION = {
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.DATE_ADDED,
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.DURATION};
    private FragmentActivity activity;
    /**
     * Only ids 1 and 2 create a loader; with any other id onCreateLoader returns null.
     */
    private int loaderId = 1;

    LoaderManager loaderManager;
    /**
     * Set on each loadFolders call and read later on the main thread when the result is delivered.
     */
    OnFoldersLoadedListener listener;

    public LocalMediaLoader(FragmentActivity activity, int loaderId) {
        this.activity = activity;
        this.loaderId = loaderId;
    }

    public void loadFolders(OnFoldersLoadedListener listener) {
        this.listener = listener;
        loaderManager = LoaderManager.getInstance(activity);
        // initLoader reuses a still-alive loader with the same id; the handler destroys it after
        // delivery, so a later call queries again.
        loaderManager.initLoader(loaderId, null, new LoaderManager.LoaderCallbacks<Cursor>() {
            @Override
            public Loader onCreateLoader(int id, Bundle args) {
                Loader cursorLoader = null;
                if (id == 1) {
                    // Only image/jpeg and image/png rows match, newest first, so the first file
                    // seen in each directory is its newest and becomes the cover.
                    cursorLoader = new CursorLoader(activity, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            IMAGE_PROJECTION,
                            "mime_type=? or mime_type=?",
                            new String[]{"image/jpeg", "image/png"},
                            IMAGE_PROJECTION[2] + " DESC") {
                        @Override
                        public void onContentChanged() {
                            // The delivered cursor is walked on a worker thread and must not be replaced.
                        }
                    };
                } else if (id == 2) {
                    // No mime filter here: every video row is returned, newest first.
                    cursorLoader = new CursorLoader(activity, MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                            VIDEO_PROJECTION,
                            null,
                            null,
                            VIDEO_PROJECTION[2] + " DESC") {
                        @Override
                        public void onContentChanged() {
                            // The delivered cursor is walked on a worker thread and must not be replaced.
                        }
                    };
                }
                return cursorLoader;
            }

            @Override
            public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
                buildFolders(loader, data);
            }

            @Override
            public void onLoaderReset(Loader loader) {

            }

            public void buildFolders(Loader<Cursor> loader, final Cursor data) {
                final List<LocalMediaFolder> folders = new ArrayList<>();
                final LocalMediaFolder folderAll = new LocalMediaFolder(); // 文件夹：所有图片
                final List<LocalMedia> images = new ArrayList<>();
                new Thread(() -> {
                    // Videos are read through the same path column name, which is the DATA column
                    // shared by both projections. A null or closed cursor ends the loop at once.
                    while (data != null && !data.isClosed() && data.moveToNext()) {
                        // 获取图片的路径
                        String path = data.getString(data.getColumnIndex(IMAGE_PROJECTION[0]));
                        File file = new File(path);
                        // Missing and zero-byte files are skipped and counted nowhere.
                        if (!file.exists() || file.length() == 0) {
                            continue;
                        }
                        // Folders are matched by directory name alone, so two directories with the
                        // same name share one entry that keeps the first one's path and cover.
                        LocalMediaFolder folder = findOrCreateFolder(path, folders);
                        // A found folder is already in the list; only a newly created one gets
                        // added.
                        if (!containsFolder(path, folders)) {
                            folders.add(folder);
                        }
                        LocalMedia media = new LocalMedia(file.getAbsolutePath());
                        folder.getImages().add(media);
                        folder.setImageNum(folder.getImages().size());
                        images.add(media);
                    }
                    // The all folder is added after the loop, so it never matches a directory
                    // during grouping; on an empty cursor it has no images and no cover and is the
                    // only entry.
                    folderAll.setImages(images);
                    folderAll.setImageNum(folderAll.getImages().size());
                    if (!images.isEmpty()) {
                        folderAll.setFirstImagePath(images.get(0).getPath());
                    }
                    folderAll.setName("所有图片");
                    folders.add(folderAll);

                    // 文件夹排序
                    sortFolders(folders);

                    // Message 1 carries the list and message 2 releases the loader; both go to the
                    // main looper and are handled in this order.
                    Message message = handler.obtainMessage();
                    message.what = 1;
                    message.obj = folders;
                    message.sendToTarget();

                    handler.sendEmptyMessage(2);
                    // The cursor is closed on this worker thread after both messages are queued.
                    if (data != null) {
                        data.close();
                    }
                }).start();
            }
        });
    }

    /**
     * 对folders进行排序，按图片数量降序
     */
    private void sortFolders(List<LocalMediaFolder> list) {
        // Collections.sort is stable, so equal counts keep insertion order: with one directory of
        // 5 files the all folder also has 5, and the directory stays first.
        Collections.sort(list, new Comparator<LocalMediaFolder>() {
            @Override
            public int compare(LocalMediaFolder lhs, LocalMediaFolder rhs) {
                if (lhs.getImages() == null || rhs.getImages() == null) {
                    return 0;
                }
                int lSize = lhs.getImageNum();
                int rSize = rhs.getImageNum();
                if (lSize == rSize) {
                    return 0;
                }
                // Descending: counts 3 and 10 return 1, which puts the larger folder first.
                return lSize < rSize ? 1 : -1;
            }
        });
    }

    /**
     * 查找parent目录对应的文件夹信息，没有则新建
     */
    private LocalMediaFolder findOrCreateFolder(String path, List<LocalMediaFolder> folders) {
        File file = new File(path);
        File parentFile = file.getParentFile();
        for (LocalMediaFolder localMediaFolder : folders) {
            if (localMediaFolder.getName().equals(parentFile.getName())) {
                return localMediaFolder;
            }
        }
        LocalMediaFolder newFolder = new LocalMediaFolder();
        newFolder.setName(parentFile.getName());
        newFolder.setPath(parentFile.getAbsolutePath());
        // The first path seen for a new folder is its cover; with newest-first order that is its
        // newest file.
        newFolder.setFirstImagePath(path);
        return newFolder;
    }

    /**
     * 检查folders中是否包含parent目录
     */
    private boolean containsFolder(String path, List<LocalMediaFolder> folders) {
        File file = new File(path);
        File parentFile = file.getParentFile();
        for (LocalMediaFolder localMediaFolder : folders) {
            if (localMediaFolder.getName().equals(parentFile.getName())) {
                return true;
            }
        }
        return false;
    }

    public interface OnFoldersLoadedListener {
        void onFoldersLoaded(List<LocalMediaFolder> folders);
    }

    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Runs on the main thread; listener is set by loadFolders before the loader starts.
            if (msg.what == 1) {
                listener.onFoldersLoaded((List<LocalMediaFolder>) msg.obj);
            } else if (loaderManager != null) {
                // The null check makes a repeated release message harmless.
                loaderManager.destroyLoader(loaderId);
                loaderManager = null;
            }
        }
    };

    HashSet<String> folderNames = new HashSet<>();
}
