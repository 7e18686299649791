/*
 * Shows a grid of picked images and videos followed by an add tile, uploads each pick in the
 * background, and turns the uploaded URLs into strings for the caller. Tapping the add tile
 * launches a picker activity. The host must pass its results to onActivityResult here, which
 * queues each addition as a handler message. ImageAdapter.addBean then places the item before the
 * add tile and starts its upload on a single-thread executor. Upload callbacks update the item's
 * bean and post refresh messages, so views are rebound on the handler's thread. The view, adapter
 * and handler all share the adapter's item list, maxSize and the flag fields.
 */
package com.cylerio.zxsq.widget.imageselect;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.api.bean.user.SelectImg;
import com.cylerio.hz.R;
import com.cylerio.zxsq.rebuild.ownerzone.ImageSetCoverActivity;
import com.cylerio.zxsq.rebuild.ownerzone.PlaySmallVideoActivity;
import com.cylerio.zxsq.ui.activity.image.ImageSelectActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.AppUtils;
import unnamed.CacheUtils;
import unnamed.CosSdkHelper;
import unnamed.EventReporter;
import unnamed.GlideUtils;
import unnamed.ImageLoadOptions;
import unnamed.ImageUtils;
import unnamed.ItemClickListener2;
import unnamed.Logger;
import unnamed.RangeListener;
import unnamed.StringUtils3;

/**
 * An entry's getCount value also serves as its view type: 0 marks the add tile and 1 a picked
 * item. Among picked items, isSelected is true for a video and false for an image. isUploading
 * marks the one entry chosen as cover.
 */
public class ImageSelect extends GridView {

    /**
     * Drawable resource ids for the add tile and each item's delete badge, taken from attributes
     * or defaults in readAttributes.
     */
    private int addSrc;
    private int deleteSrc;

    private ImageAdapter adapter;
    private RangeListener imageSelectListener;

    /**
     * Simple class name of the hosting context, sent as the first argument of every reported
     * event.
     */
    private String contextName;
    private String uploadingText;
    /**
     * Directory for compressed copies of large images; deleteTempFiles deletes the whole
     * directory.
     */
    private String zoomImageDir;
    /**
     * Capture file created just before the picker opens; deleteTempFiles removes it if nothing was
     * written to it.
     */
    private String currentImagePath;

    /**
     * Total slots, counting the add tile. Once the list reaches this size, the next item replaces
     * the add tile instead of being inserted before it.
     */
    private int maxSize = 3;
    /**
     * Value of maxSize before the latest setMaxSize call. deleteItem restores it, so the limit of
     * 1 set for a video is undone on any delete.
     */
    private int lastMaxSize = maxSize;

    /**
     * When true, the image uploaded at position 0 becomes the cover; the flag is also passed to
     * the cover activity.
     */
    private boolean defaultCover;
    /**
     * When true, adding an item starts its upload at once. When false, the item gets media type 4
     * or 3, depending on showDelete, and is not uploaded.
     */
    private boolean autoPut = true;
    private boolean showDelete = true;

    private boolean cropEnabled = true;
    private boolean flagOne = true;
    private boolean hasVideo = false;
    private boolean moreEnabled = true;
    /**
     * Enables the video option in the picker and makes addAddItem clear hasVideo.
     */
    private boolean coverSelectable = false;

    /**
     * TYPE_ADD and TYPE_ITEM equal the getCount values 0 and 1 that getView switches on.
     */
    private final int TYPE_ADD = 0;
    private final int TYPE_ITEM = 1;
    private final int TYPE_VIDEO = 2;

    /**
     * When set, activities are started through this fragment, so their results arrive in the
     * fragment's onActivityResult rather than the activity's.
     */
    private Fragment fragment;

    public ImageSelect(Context context, AttributeSet attr) {
        // 此处的第三个参数为你所定义的style的id
        super(context, attr, R.style.gridview_sytle);
        // Field initializers, including activityEnabled near the end of the class, have already
        // run at this point, so the values read here are not overwritten afterwards.
        readAttributes(attr);
        init();
    }

    public ImageSelect(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, R.style.gridview_sytle);
        readAttributes(attr);
        init();
    }

    /**
     * Reads styleable values by index and falls back to defaults for missing attributes. With no
     * attribute set, only the drawables, maxSize and three flags are set; activityEnabled,
     * coverSelectable and uploadingText keep their field values.
     */
    private void readAttributes(AttributeSet attr) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        float density = displayMetrics.density;
        if (attr != null) {
            TypedArray array = getContext().obtainStyledAttributes(attr, R.styleable.ImageSelect);
            deleteSrc = array.getResourceId(3, R.drawable.icon_delete_tag);
            addSrc = array.getResourceId(0, R.drawable.card_add);
            maxSize = array.getInt(5, 3);
            lastMaxSize = maxSize;
            autoPut = array.getBoolean(1, true);
            showDelete = array.getBoolean(9, true);
            defaultCover = array.getBoolean(8, false);
            activityEnabled = array.getBoolean(7, true);
            coverSelectable = array.getBoolean(4, false);
            // A missing or empty attribute falls back to the built-in upload status text.
            uploadingText = array.getString(6);
            if (StringUtils3.isEmpty(uploadingText)) {
                uploadingText = "正在上传图片";
            }
            array.recycle();
        } else {
            deleteSrc = R.drawable.icon_delete_tag;
            addSrc = R.drawable.card_add;
            maxSize = 3;
            autoPut = true;
            showDelete = true;
            defaultCover = false;
        }
    }

    /**
     * Caches findViewById results per id, so rebinding a recycled item view does not search the
     * view tree again.
     */
    private class ViewHolder {
        private View root;

        public ViewHolder(View root) {
            this.root = root;
        }

        private SparseArray<View> views = new SparseArray<View>();

        @SuppressWarnings("unchecked")
        public <T extends View> T findView(int viewId) {
            View v = views.get(viewId);
            if (v == null) {
                v = root.findViewById(viewId);
                views.put(viewId, v);
            }
            return (T) v;
        }
    }

    /**
     * Any exception here is only printed and can leave adapter null, which is why the public
     * accessors check adapter before using it.
     */
    private void init() {
        try {
            contextName = getContext().getClass().getSimpleName();
            try {
                // If the cache directory lookup throws, compressed copies go under the app's files
                // directory instead.
                zoomImageDir = CacheUtils.getCacheDirPath() + "/zoomImage/";
            } catch (Exception e) {
                e.printStackTrace();
                zoomImageDir = getContext().getFilesDir() + "/zoomImage/";
            }
            adapter = new ImageAdapter(getContext(), null);
            setAdapter(adapter);
            // The list starts with only the add tile, so a fresh grid shows one tappable cell.
            addAddItem();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * addBean removes any existing add tile before appending this one, so with room left the tile
     * moves to the end instead of being duplicated.
     */
    public void addAddItem() {
        if (coverSelectable) {
            hasVideo = false;
        }
        adapter.addItem(TYPE_ADD, String.valueOf(R.drawable.ic_posts_add), String.valueOf(R.drawable.ic_posts_add));
    }

    /**
     * Returns false when the adapter was never created, so callers do not treat an uninitialized
     * grid as complete.
     */
    public boolean allUploaded() {
        if (adapter != null) {
            return adapter.allUploaded();
        }
        return false;
    }

    public String joinImageUrls(String split) {
        if (adapter != null) {
            return adapter.joinUrls(split);
        }
        return "";
    }

    public String getAllJsonUrl() {
        if (adapter != null) {
            return adapter.getImageJson();
        }
        return "";
    }

    public String getAllVideoJsonUrl() {
        if (adapter != null) {
            return adapter.getVideoJson();
        }
        return "";
    }

    public int getSelectCount() {
        if (adapter != null)
            return adapter.getSelectedCount();
        return 0;
    }

    public void setCover(int index) {
        if (adapter != null)
            adapter.setCoverAt(index);
    }

    public String getCoverUrl() {
        if (adapter != null)
            return adapter.getCoverUrl();
        return "";
    }

    /**
     * Measuring the height as AT_MOST with a huge limit makes the grid report the full height of
     * all rows instead of scrolling, which lets it sit inside a scrolling parent.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    public RangeListener getOnImageSelectListener() {
        return imageSelectListener;
    }

    /**
     * 选图回调
     */
    public void setOnImageSelectListener(RangeListener imageSelectListener) {
        this.imageSelectListener = imageSelectListener;
    }

    public int getDeleteSrc() {
        return deleteSrc;
    }

    public void setDeleteSrc(int deleteSrc) {
        this.deleteSrc = deleteSrc;
    }

    public int getAddSrc() {
        return addSrc;
    }

    public void setAddSrc(int addSrc) {
        this.addSrc = addSrc;
    }

    public int getMaxSize() {
        return maxSize;
    }

    /**
     * The previous limit is kept in lastMaxSize, so deleteItem can restore it.
     */
    public void setMaxSize(int maxSize) {
        this.lastMaxSize = this.maxSize;
        this.maxSize = maxSize;
    }

    public void setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
    }

    public void setAutoPut(boolean autoPut) {
        this.autoPut = autoPut;
    }

    /**
     * 启动封面Activity
     */
    private void startCoverActivity(int pos, String path, boolean setedIt) {
        if (getContext() == null)
            return;
        if (!activityEnabled)
            return;
        Activity atv = (Activity) getContext();
        Intent intent = new Intent(atv, ImageSetCoverActivity.class);
        Bundle extras = new Bundle();
        extras.putString("image_file_path", path);
        extras.putBoolean("image_setcover", setedIt);
        extras.putInt("image_position", pos);
        intent.putExtras(extras);
        if (fragment == null) {
            atv.startActivityForResult(intent, 2222);
        } else {
            fragment.startActivityForResult(intent, 2222);
        }
    }

    /**
     * Passes the whole bean as a Serializable extra, so the player gets the video path, cover path
     * and upload state together.
     */
    private void startVideoActivity(ImageSelectBean video, int pos) {
        if (getContext() == null)
            return;
        if (!activityEnabled)
            return;
        Activity atv = (Activity) getContext();
        Intent intent = new Intent(atv, PlaySmallVideoActivity.class);
        Bundle extras = new Bundle();
        extras.putSerializable("image_file_path", video);
        extras.putBoolean("image_setcover", false);
        extras.putInt("image_position", pos);
        intent.putExtras(extras);
        if (fragment == null) {
            atv.startActivityForResult(intent, 2222);
        } else {
            fragment.startActivityForResult(intent, 2222);
        }
    }

    /**
     * Sets picker options that openImagePicker forwards as extras, plus the fragment used to start
     * activities.
     */
    public void setOptions(boolean cropEnabled, boolean flagOne, boolean hasVideo, boolean moreEnabled, Fragment fragment) {
        this.cropEnabled = cropEnabled;
        this.flagOne = flagOne;
        this.hasVideo = hasVideo;
        this.moreEnabled = moreEnabled;
        this.fragment = fragment;
    }

    /**
     * Launches the picker with request code 1111 after creating a capture file for it to write
     * into. If no file can be created, nothing is launched.
     */
    public void openImagePicker() {
        if (getContext() == null)
            return;
        // Must run before hasVideo is put in the bundle, because isPickAllowed sets hasVideo when
        // any item exists. Video is offered only when nothing is picked yet.
        boolean isPickAllowed = adapter.isPickAllowed();
        EventReporter.getInstance().reportEvent(contextName, "addImg");
        Activity host = (Activity) getContext();
        hideKeyboard();
        Logger.logError("我要发图，选图片去啦.....");
        currentImagePath = AppUtils.createImageFileWithFlag(host, true);
        if (currentImagePath == null) {
            return;
        }
        Intent intent = new Intent(host, ImageSelectActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("crop", cropEnabled);
        bundle.putString("image-path", currentImagePath);
        bundle.putBoolean(ImageSelectActivity.Companion.getKeyFlagOne(), flagOne);
        bundle.putBoolean(ImageSelectActivity.Companion.getKeyHasVideo(), hasVideo);
        bundle.putBoolean(ImageSelectActivity.Companion.getKeyVideoAllowed(), coverSelectable && isPickAllowed);
        bundle.putBoolean("more", moreEnabled);
        // For example, with maxSize 3 and one item picked, the picker receives 9 - 3 + 1 = 7.
        bundle.putInt("selected-image-count", 9 - maxSize + getSelectCount());
        intent.putExtras(bundle);
        if (fragment == null) {
            host.startActivityForResult(intent, 1111);
        } else {
            fragment.startActivityForResult(intent, 1111);
        }
    }

    public void hideKeyboard() {
        if (getContext() == null)
            return;
        Activity activity = (Activity) getContext();
        if (activity.getCurrentFocus() != null && activity.getCurrentFocus().getWindowToken() != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Additions are queued as message 2, so each one runs later on the handler's thread in the
     * order posted.
     */
    private void addImage(String path) {
        if (adapter != null) {
            Message msg = handler.obtainMessage();
            msg.what = 2;
            msg.obj = path;
            msg.sendToTarget();
        }
    }

    /**
     * Lowers the limit to 1 before the message is handled. When addBean then sees [add tile] with
     * size 1, which is not below 1, the video replaces the tile and the grid holds only the video.
     */
    private void addVideo(SelectImg path) {
        if (adapter != null) {
            setMaxSize(1);
            Message msg = handler.obtainMessage();
            msg.what = 3;
            msg.obj = path;
            msg.sendToTarget();
        }
    }

    /**
     * The host must forward its results here. Code 1111 carries picker results, and code 2222
     * carries delete or set-cover results from the cover and video activities.
     */
    public void onActivityResult(int i, int j, Intent intent) {
        if (i == 1111) {
            if (j == Activity.RESULT_OK) {
                // A video result is checked first, then a list of images, then a single image
                // path. Only the first match is added.
                if (intent != null && intent.getParcelableExtra("video_path") != null) {
                    addVideo((SelectImg) intent.getParcelableExtra("video_path"));
                } else if (intent != null && intent.getExtras() != null && intent.getExtras().getSerializable("image_more") != null) {
                    List<String> imgs = (List<String>) intent.getExtras().getSerializable("image_more");
                    if (adapter != null) {
                        for (String item : imgs) {
                            addImage(item);
                        }
                    }
                } else if (intent != null) {
                    addImage(intent.getStringExtra("image-path"));
                }
            }
        } else if (i == 2222) {//封面设置,或删除
            if (j == Activity.RESULT_OK && intent != null) {
                boolean isDelete = intent.getBooleanExtra("image_delete", false);
                // Without a position extra the result applies to item 0.
                int pos = intent.getIntExtra("image_position", 0);
                if (isDelete) {
                    adapter.deleteItem(pos);
                } else {
                    setCover(pos);
                }
            }
        }
    }

    /**
     * Runs the file deletions on a new thread, off the caller's thread. The capture file is
     * deleted only if it exists and is empty, meaning the camera never wrote to it. The
     * compressed-copy directory is deleted in full.
     */
    public void deleteTempFiles() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!StringUtils3.isEmpty(currentImagePath)) {
                    File file = new File(currentImagePath);
                    if (file.exists() && file.isFile() && file.length() <= 0) {
                        CacheUtils.deleteFile(new File(currentImagePath));
                    }
                }
                CacheUtils.deleteFile(new File(zoomImageDir));
            }
        }).start();
    }

    /**
     * Created with the view and bound to the looper of the thread that builds it. Message 1
     * refreshes one item, message 2 adds an image path and message 3 adds a video.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            if (1 == msg.what) {
                if (adapter != null) {
                    int position = msg.arg1;
                    int visiblePosition = getFirstVisiblePosition();
                    // Positions map to children relative to the first visible one: position 5 with
                    // first visible 3 rebinds child 2. Positions above the visible range are
                    // skipped.
                    int offset = position - visiblePosition;
                    if (offset < 0) {
                        return;
                    }
                    View view = getChildAt(offset);
                    // Calling getView with the existing child rebinds progress, state and text in
                    // place, without notifying the whole adapter.
                    adapter.getView(position, view, ImageSelect.this);
                }
            } else if (2 == msg.what) {
                String path = (String) msg.obj;
                adapter.addItem(1, path, path);
            } else if (3 == msg.what) {
                SelectImg path = (SelectImg) msg.obj;
                adapter.addVideoItem(path);
            }
        }
    };

    /**
     * Keeps picked items in insertion order, with at most one add tile, always at the end while
     * there is room. Uploads run one at a time on the executor.
     */
    class ImageAdapter extends BaseAdapter {

        private Context context;
        private List<ImageSelectBean> images;

        /**
         * A single thread, so uploads start one at a time in the order they were submitted.
         */
        ExecutorService executor = Executors.newSingleThreadExecutor();

        @Override
        public Object getItem(int position) {
            return getItemBean(position);
        }

        public ImageAdapter(Context context, List<ImageSelectBean> data) {
            super();
            this.context = context;
            this.images = data == null ? new ArrayList<ImageSelectBean>() : data;
        }

        /**
         * The count argument becomes the entry type. For an image, url and key both start as the
         * picked path; uploadImageFile may later point them at a compressed copy.
         */
        public void addItem(int count, String path, String cosUrl) {
            if (count == 0) {
                final ImageSelectBean entry = new ImageSelectBean();
                entry.setCount(count);
                entry.setUrl("drawable://" + path);
                entry.setKey(cosUrl);
                entry.setMediaType(3);
                addBean(entry);
            } else {
                final ImageSelectBean entry = new ImageSelectBean();
                entry.setCount(count);
                entry.setUrl(path);
                entry.setStatusText(uploadingText);
                entry.setKey(cosUrl);
                if (autoPut) {
                    entry.setMediaType(0);
                } else {
                    if (showDelete) {
                        entry.setMediaType(4);
                    } else {
                        entry.setMediaType(3);
                    }
                }
                addBean(entry);
            }
        }

        /**
         * The cover image path is stored as url and key, the video file path as thumbnailUrl (the
         * file uploadVideo sends), and isSelected is true to mark a video.
         */
        public void addVideoItem(SelectImg entry) {
            if (entry == null) {
                return;
            }
            final ImageSelectBean bean = new ImageSelectBean();
            bean.setCount(1);
            bean.setSelected(true);
            bean.setUrl(entry.videoImgPath);
            bean.setKey(entry.videoImgPath);
            bean.setThumbnailUrl(entry.path);
            bean.setStatusText("正在上传视频");
            if (autoPut) {
                bean.setMediaType(0);
            } else {
                if (showDelete) {
                    bean.setMediaType(4);
                } else {
                    bean.setMediaType(3);
                }
            }
            addBean(bean);
        }

        /**
         * Picked items go before the add tile while there is room, and the last slot is
         * overwritten once full. With maxSize 3, [A, add] becomes [A, B, add], and adding C then
         * gives [A, B, C].
         */
        public void addBean(ImageSelectBean entry) {
            if (getCount() < maxSize) {
                if (entry.getCount() == 0) {
                    removeAddItem();
                    images.add(entry);
                } else {
                    images.add(getCount() - 1, entry);
                }
            } else {
                images.set(getCount() - 1, entry);
            }
            if (entry.getCount() == 1 && autoPut) {
                // The upload is keyed by the entry's current index; uploadImage reads the bean at
                // that index when the task runs.
                int index = images.indexOf(entry);
                uploadImage(index);
            }
            if (imageSelectListener != null) {
                imageSelectListener.onRangeChanged(images.indexOf(entry), getSelectedCount());
            }
            notifyDataSetChanged();
        }

        /**
         * Stops right after the removal, because continuing a for-each over the list after
         * removing from it would throw ConcurrentModificationException.
         */
        public void removeAddItem() {
            for (ImageSelectBean temp : images) {
                if (temp.getCount() == 0) {
                    images.remove(temp);
                    break;
                }
            }
        }

        /**
         * Cancels any running upload, removes the entry, and restores the add tile if there is
         * room. If the removed entry was the cover, the mark moves to a neighbour first.
         */
        public void deleteItem(int pos) {
            maxSize = lastMaxSize;
            ImageSelectBean bean = images.get(pos);
            if (bean.getUploadTask() != null) {
                CosSdkHelper.Uploader.cancel(bean.getUploadTask());
            }
            // Applies with at least three entries. With [A*, B, add], deleting 0 makes B the
            // cover. With [A, B*, add], deleting 1 gives index 2, past size - 2, so A at 0 becomes
            // the cover.
            if (bean.isUploading() && images.size() - 2 > 0) {
                int index = pos + 1;
                ImageSelectBean temp = images.get(index > images.size() - 2 ? 0 : index);
                if (temp.getCount() == 0) {
                    int idx = pos - 1;
                    temp = images.get(idx <= 0 ? 0 : idx);
                }
                temp.setUploading(true);
            }
            images.remove(pos);
            EventReporter.getInstance().reportEvent(contextName, "deleteImg");
            // For example, deleting B from a full [A, B, C] with maxSize 3 leaves two items, so
            // the tile is appended as [A, C, add].
            if (getCount() < maxSize) {
                addAddItem();
            }
            notifyDataSetChanged();
        }

        /**
         * Counts images and videos alike; the add tile is excluded.
         */
        public int getSelectedCount() {
            int count = 0;
            for (ImageSelectBean temp : images) {
                if (temp.getCount() == 1) {
                    count++;
                }
            }
            return count;
        }

        @Override
        public int getCount() {
            return images.size();
        }

        public ImageSelectBean getItemBean(int pos) {
            return images.get(pos);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Only the add tile and picked-item layouts exist, matching the getCount values 0 and 1.
         */
        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return images.get(position).getCount();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            int type = getItemViewType(position);
            switch (type) {
                case TYPE_ADD:
                    convertView = buildAddView(convertView, parent, position);
                    break;
                case TYPE_ITEM:
                    convertView = buildImageView(convertView, parent, position);
                    break;
            }
            return convertView;
        }

        private View buildImageView(View convertView, ViewGroup parent, int position) {
            final ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_image_select_item, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final ImageSelectBean bean = getItemBean(position);
            final ImageLoadView imageView = holder.findView(R.id.img_item);
            final ImageView ivVideo = holder.findView(R.id.iv_video);
            ImageLoadOptions options = new ImageLoadOptions.Builder()
                    .setPlaceholderResId(R.drawable.bg_photo_default)
                    .setLoadListener(new ImageLoadOptions.LoadCallback() {
                        @Override
                        public boolean onResourceReady(@Nullable Drawable drawable) {
                            if (drawable != null) {
                                // The loaded drawable's width is stored through setIndex, and
                                // getImageJson and getVideoJson later send it as width.
                                bean.setIndex(drawable.getIntrinsicWidth());
                                bean.setHeight(drawable.getIntrinsicHeight());
                            }
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed() {
                            return false;
                        }
                    }).build();
            GlideUtils.loadImage(imageView, imageView, bean.getUrl(), options);
            imageView.setDeleteDrawable(deleteSrc);
            imageView.setProgress(bean.getProgress());
            imageView.setCurrentState(bean.getMediaType());
            imageView.setFm(bean.isUploading());
            imageView.setTitle(bean.getStatusText());
            // The video icon appears only on a video whose current state is 2, which upload
            // success sets.
            if (bean.isSelected() && imageView.getCurrentState() == 2) {
                ivVideo.setVisibility(View.VISIBLE);
            } else {
                ivVideo.setVisibility(View.GONE);
            }
            // The position is captured when the view is bound. Rebinding after a delete replaces
            // this listener with one holding the new position.
            imageView.setOnDeleteListener(new ItemClickListener2() {
                @Override
                public void onItemClick(View v) {
                    deleteItem(position);
                    if (imageSelectListener != null) {
                        imageSelectListener.onIndexChanged(position, getSelectedCount());
                    }
                }

                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // State 1, set on upload failure, means a tap resets progress and retries.
                    // State 2, set on success, opens the video player or the cover activity.
                    if (imageView.getCurrentState() == 1) {
                        getItemBean(position).setProgress(0f);
                        imageView.setProgress(0f);
                        imageView.setCurrentState(0);
                        uploadImage(position);
                    } else if (imageView.getCurrentState() == 2) {
                        EventReporter.getInstance().reportEvent(contextName, "lookImg");
                        if (bean.isSelected()) {
                            startVideoActivity(bean, position);
                        } else {
                            startCoverActivity(position, bean.getUrl(), defaultCover);
                        }
                    }
                }
            });
            return convertView;
        }

        private View buildAddView(View convertView, ViewGroup parent, int position) {
            final ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_image_add_item, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final ImageLoadView add_view = holder.findView(R.id.img_item);
            add_view.setImageResource(addSrc);
            add_view.setOnDeleteListener(new ItemClickListener2() {
                @Override
                public void onItemClick(View v) {
                }

                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Reports maxSize to the listener, and whether the count of picked entries is
                    // still below it, before opening the picker.
                    if (imageSelectListener != null) {
                        //已经存在的图片
                        imageSelectListener.onIndexSelected(maxSize, getCount() - 1 < maxSize);
                    }
                    openImagePicker();
                }
            });
            return convertView;
        }

        /**
         * Moves the cover mark to the given position and refreshes both the new and the previous
         * cover. For [A*, B, add], setCoverAt(1) clears A and marks B. A call on the current cover
         * returns at once.
         */
        public void setCoverAt(int position) {
            if (images.get(position).isUploading()) {
                return;
            }
            EventReporter.getInstance().reportEvent(contextName, "setCover");
            int uploadIdx = -1;
            for (int i = 0; i < images.size(); i++) {
                if (images.get(i).isUploading()) {
                    uploadIdx = i;
                }
                if (i == position) {
                    images.get(i).setUploading(true);
                } else {
                    images.get(i).setUploading(false);
                }
            }
            refreshItem(position);
            if (uploadIdx >= 0) {
                refreshItem(uploadIdx);
            }
        }

        /**
         * Returns false if any video is present. Otherwise it returns true only when the list
         * holds a single entry, the add tile. As a side effect it sets the outer hasVideo when any
         * item exists.
         */
        public boolean isPickAllowed() {
            for (ImageSelectBean temp : images) {
                if (temp.getCount() == 1 && temp.isSelected()) {
                    return false;
                }
                if (temp.getCount() == 1) {
                    hasVideo = true;
                }
            }
            return images.size() == 1;
        }

        /**
         * Relies on setLocalPath, which only image upload success calls. A video therefore counts
         * as done only after its cover image has uploaded.
         */
        public boolean allUploaded() {
            for (ImageSelectBean temp : images) {
                if (temp.getCount() != 0 && StringUtils3.isEmpty(temp.getLocalPath())) {
                    return false;
                }
            }
            return true;
        }

        /**
         * Returns an empty string until every item is uploaded. Each access URL is followed by the
         * separator, which defaults to a comma when empty.
         */
        public String joinUrls(String split) {
            if (!allUploaded()) {
                return "";
            }
            if (StringUtils3.isEmpty(split)) {
                split = ",";
            }
            StringBuffer sb = new StringBuffer("");
            for (ImageSelectBean bean : images) {
                if (!StringUtils3.isEmpty(bean.getLocalPath())) {
                    sb.append(bean.getLocalPath() + split);
                }
            }
            // Drops the final character, which is the trailing separator when that is one
            // character long.
            return sb.length() == 0 ? "" : sb.substring(0, sb.length() - 1);
        }

        /**
         * Builds one JSON object per uploaded image, not video, with its access URL, loaded width
         * and height, and remote URL text.
         */
        public String getImageJson() {
            if (!allUploaded()) {
                return "";
            }
            JsonArray jsonArray = new JsonArray();
            try {
                for (ImageSelectBean bean : images) {
                    if (bean.getCount() == 1 && !StringUtils3.isEmpty(bean.getLocalPath()) && !bean.isSelected()) {
                        JsonObject item = new JsonObject();
                        item.add("img_url", new JsonPrimitive(bean.getLocalPath()));
                        item.add("width", new JsonPrimitive(bean.getIndex()));
                        item.add("height", new JsonPrimitive(bean.getHeight()));
                        item.add("txt", new JsonPrimitive(bean.getRemoteUrl()));
                        jsonArray.add(item);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Every space is removed from the serialized text, including spaces inside string
            // values.
            return jsonArray.toString().trim().replaceAll(" ", "");
        }

        /**
         * Same as getImageJson but only for videos, adding the uploaded video URL stored through
         * setBucket.
         */
        public String getVideoJson() {
            if (!allUploaded()) {
                return "";
            }
            JsonArray jsonArray = new JsonArray();
            try {
                for (ImageSelectBean bean : images) {
                    if (bean.getCount() == 1 && !StringUtils3.isEmpty(bean.getLocalPath()) && bean.isSelected()) {
                        JsonObject item = new JsonObject();
                        item.add("img_url", new JsonPrimitive(bean.getLocalPath()));
                        if (bean.isSelected()) {
                            item.add("video_url", new JsonPrimitive(bean.getBucket()));
                        }
                        item.add("width", new JsonPrimitive(bean.getIndex()));
                        item.add("height", new JsonPrimitive(bean.getHeight()));
                        item.add("txt", new JsonPrimitive(bean.getRemoteUrl()));
                        jsonArray.add(item);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return jsonArray.toString().trim().replaceAll(" ", "");
        }

        /**
         * Returns the first uploaded entry, in list order, that is either the cover or a video. A
         * video placed before the marked cover therefore wins.
         */
        public String getCoverUrl() {
            if (!allUploaded()) {
                return "";
            }
            for (ImageSelectBean bean : images) {
                if (bean.getCount() == 1 && !StringUtils3.isEmpty(bean.getLocalPath()) && bean.isUploading()) {
                    return bean.getLocalPath();
                } else if (bean.getCount() == 1 && !StringUtils3.isEmpty(bean.getLocalPath()) && bean.isSelected()) {
                    return bean.getLocalPath();
                }
            }
            return "";
        }

        /**
         * The bean is looked up by position when the task runs, not when it is submitted, so it
         * reads whatever entry occupies that index at that time.
         */
        public void uploadImage(int position) {
            executor.execute(new PositionRunnable(position) {
                @Override
                public void run() {
                    super.run();
                    synchronized (this) {
                        ImageSelectBean bean = getItemBean(position);
                        if (!bean.isSelected()) {
                            uploadImageFile(bean, false);
                        } else {
                            uploadVideo(bean);
                        }
                    }
                }
            });
        }

        /**
         * Video progress fills 0 to 0.8 of the bar, and the cover image upload fills the rest.
         * Half the video uploaded shows 0.5 * 0.8 = 0.4.
         */
        private void uploadVideo(final ImageSelectBean bean) {
            bean.setUploadTask(CosSdkHelper.Uploader.uploadVideo(bean.getThumbnailUrl(), new CosSdkHelper.UploadListener() {
                @Override
                public void onProgress(long current, long total) {
                    // Callbacks look up the bean's current position, since items may have been
                    // deleted since the upload started; a deleted bean's result is ignored.
                    int index = images.indexOf(bean);
                    if (index < 0) {
                        return;
                    }
                    ImageSelectBean bean = getItemBean(index);
                    float progress = (float) current / (float) total * 0.8F;
                    bean.setProgress(progress);
                    bean.setMediaType(0);
                    bean.setStatusText("正在上传视频");
                    refreshItem(index);
                }

                @Override
                public void onSuccess(@NotNull String value) {
                    int index = images.indexOf(bean);
                    if (index < 0) {
                        return;
                    }
                    ImageSelectBean current = getItemBean(index);
                    current.setMediaType(0);
                    // The video URL is stored with http: changed to https:, and only then does the
                    // cover image upload start.
                    current.setBucket(value.contains("http:") ? value.replace("http:", "https:") : value);
                    // the cover image of the video is uploaded after the video itself
                    uploadImageFile(bean, true);
                }

                @Override
                public void onFailure(@NotNull String value) {
                    int index = images.indexOf(bean);
                    if (index < 0) {
                        return;
                    }
                    ImageSelectBean bean = getItemBean(index);
                    bean.setMediaType(1);
                    refreshItem(index);
                }
            }));
        }

        /**
         * Files over 400 * 1024 = 409600 bytes are first compressed into a new file under
         * zoomImageDir, and key and url are pointed at the copy. A compression error is printed
         * and the original file is uploaded.
         */
        private void uploadImageFile(final ImageSelectBean bean, final boolean selected) {
            String originalPath = bean.getKey();
            String outputPath = zoomImageDir + System.currentTimeMillis() + "_img.jpg";
            try {
                File file = new File(originalPath);
                if (file.length() > 400 * 1024 && file.exists()) {
                    ImageUtils.compressFile(originalPath, outputPath, 4, 400, 50);
                    bean.setKey(outputPath);
                    bean.setUrl(outputPath);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            bean.setUploadTask(CosSdkHelper.Uploader.uploadImage(bean.getKey(), new CosSdkHelper.UploadListener() {
                @Override
                public void onProgress(long current, long total) {
                    Logger.logError("total:" + total + "cur:" + current);
                    int index = images.indexOf(bean);
                    if (index < 0) {
                        return;
                    }
                    ImageSelectBean temp = getItemBean(index);
                    float progress;
                    if (selected) {
                        // For a video's cover image, progress continues from 0.8: half uploaded
                        // gives 0.5 * 0.2 + 0.8 = 0.9. Plain images use the raw fraction.
                        progress = (float) current / (float) total * 0.2F + 0.8F;
                    } else {
                        progress = (float) current / (float) total;
                    }
                    temp.setProgress(progress);
                    temp.setStatusText(uploadingText);
                    temp.setMediaType(0);
                    refreshItem(index);
                }

                @Override
                public void onSuccess(@NotNull String value) {
                    int index = images.indexOf(bean);
                    if (index < 0) {
                        return;
                    }
                    String url = CosSdkHelper.Uploader.toImageAccessUrl(value);
                    ImageSelectBean temp = getItemBean(index);
                    temp.setMediaType(2);
                    if (url.contains("http:")) {
                        url = url.replace("http:", "https:");
                    }
                    // With defaultCover, an image at position 0 becomes the cover when its upload
                    // succeeds. Videos are not marked.
                    if (index == 0 && defaultCover) {
                        if (!temp.isSelected()) {
                            temp.setUploading(true);
                        }
                    }
                    // The uploaded access URL, with https, is what allUploaded, the JSON builders
                    // and getCoverUrl read through getLocalPath.
                    temp.setLocalPath(url);
                    refreshItem(index);
                }

                @Override
                public void onFailure(@NotNull String value) {
                    int index = images.indexOf(bean);
                    if (index < 0) {
                        return;
                    }
                    getItemBean(index).setMediaType(1);
                    refreshItem(index);
                }
            }));
        }

        /**
         * Upload callbacks call this to post a single-item refresh to the handler, so the view is
         * rebound on the handler's thread.
         */
        private void refreshItem(int position) {
            android.os.Message msg = handler.obtainMessage();
            msg.what = 1;
            msg.arg1 = position;
            msg.sendToTarget();
        }

    }

    /**
     * Carries the position into the anonymous task in uploadImage. Its own run does nothing, so
     * the super.run() call there has no effect.
     */
    class PositionRunnable implements Runnable {

        public int position = 0;

        public PositionRunnable(int position) {
            this.position = position;
        }

        @Override
        public void run() {
            //do nothing
        }

    }

    /**
     * When false, taps on uploaded items open neither the cover nor the video activity.
     */
    private boolean activityEnabled = true;

}
