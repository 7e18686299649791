/*
 * A ListView that keeps diary photos as rows: one editable text row, photo rows and an add-button
 * row, each an ImageSelectBean whose count field selects the row type. Picked photos come back
 * through handleImageResult and are queued on the handler. The inner adapter inserts them and,
 * when autoPut is on, compresses and uploads them through CosSdkHelper on its single-thread
 * executor. Upload callbacks post back to the handler, which rebinds only the changed row. An
 * optional header adds form fields and three single-photo slots that upload the same way; load
 * must run first, and the host must forward activity results.
 */
package com.cylerio.zxsq.widget.imageselect;

import unnamed.InputFilterFactory;
import unnamed.GlideUtils;
import unnamed.ImageLoadOptions;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.api.bean.friend.KeyValue;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.zxsq.rebuild.ownerzone.ImageSetCoverActivity;
import com.cylerio.zxsq.ui.activity.image.ImageSelectActivity;
import com.tencent.cos.xml.transfer.COSXMLUploadTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.Logger;
import unnamed.AppUtils;
import unnamed.CommonUtils;
import unnamed.CacheUtils;
import unnamed.CosSdkHelper;
import unnamed.DisplayUtils;
import unnamed.ImageUtils;
import unnamed.ItemClickListener2;
import unnamed.LoadingDialog;
import unnamed.MoneyInputListener;
import unnamed.RangeListener;
import unnamed.EventReporter;
import unnamed.StringUtils3;
import unnamed.WheelPickerDialog;

/**
 * Every activity started from this view reports back through handleImageResult, which tells them
 * apart by the request-code constants declared further down.
 */
public class DiaryImageSelectListView extends ListView {

    private int deleteSrc;
    private int addSrc;
    /**
     * Caps the adapter's row count, not the photo count: the edit row and the add button count
     * too, so the default 3 leaves room for two photos next to the edit row.
     */
    private int maxSize = 3;
    /**
     * When true, each photo row starts uploading as soon as it is inserted and begins in media
     * type 0; when false, nothing uploads on insert and showDelete picks the starting type.
     */
    private boolean autoPut = true;
    private boolean showDelete = true;
    /**
     * Screen width in pixels, read once in readAttributes; it sizes both the photo rows and the
     * header slots.
     */
    private int screenWidth;
    private DiaryImageAdapter imageAdapter;
    private RangeListener onImageSelectListener;
    private MoneyInputListener onEditClickListener;
    private View headerView;
    private LoadingDialog progressDialog;

    private ImageLoadView picOneView;
    private ImageLoadView picTwoView;
    private ImageLoadView picThreeView;
    /**
     * The header slot and its hint view that the next single-pick or single-preview result applies
     * to; a slot's click handler sets both just before starting the activity.
     */
    private ImageLoadView pendingPicView;
    private View pendingTagView;
    private View noticeView;
    private EditText companyNameEdit;
    private TextView decorationStyleView;
    private EditText designerNameEdit;
    private EditText houseAreaEdit;
    private EditText decorationMoneyEdit;
    /**
     * Style chosen in the wheel picker or loaded by setData; showStylePicker also uses it to
     * preselect the current row.
     */
    private KeyValue decorationStyle;
    private List<KeyValue> styleList;
    private boolean showHeader;
    private boolean hideNameFields;

    /**
     * Both constructors pass R.style.gridview_sytle as the default style attribute in place of any
     * caller value, and keep the context for the style picker dialog and for image loading.
     */
    public DiaryImageSelectListView(Context context, AttributeSet attrs) {
        super(context, attrs, R.style.gridview_sytle);
        this.context = context;
        readAttributes(attrs);
    }

    /**
     * The defStyle argument is not used.
     */
    public DiaryImageSelectListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, R.style.gridview_sytle);
        this.context = context;
        readAttributes(attrs);
    }

    /**
     * Row types returned by getItemViewType; they equal the count stored on each bean: 0 for the
     * add button, 1 for a photo, 2 for the edit row.
     */
    private final int TYPE_ADD = 0;
    private final int TYPE_PHOTO = 1;
    private final int TYPE_EDIT = 2;

    /**
     * Reads the ImageSelect styleable by index; each value falls back to the same default as the
     * no-attribute branch, so a view built in code behaves like one inflated without these
     * attributes. The typed array is recycled once read, as TypedArray requires.
     */
    private void readAttributes(AttributeSet attrs) {
        screenWidth = DisplayUtils.getScreenWidth(ZxsqApplication.getInstance().getApplication());
        if (attrs != null) {
            TypedArray arr = getContext().obtainStyledAttributes(attrs, R.styleable.ImageSelect);
            deleteSrc = arr.getResourceId(3, R.drawable.icon_delete_tag);
            addSrc = arr.getResourceId(0, R.drawable.ic_diary_add_image);
            maxSize = arr.getInt(5, 3);
            autoPut = arr.getBoolean(1, true);
            showDelete = arr.getBoolean(9, true);
            arr.recycle();
        } else {
            deleteSrc = R.drawable.icon_delete_tag;
            addSrc = R.drawable.ic_diary_add_image;
            maxSize = 3;
            autoPut = true;
            showDelete = true;
        }
    }

    /**
     * Must be called once before the list is used: it builds the adapter, optionally inflates the
     * header and seeds the rows. The call order gives [edit, add]: refreshAddButton appends the
     * add row to the empty list, then addEditItem puts the edit row at index 0. pageTag, the
     * simple class name of the hosting context, labels every reported event.
     */
    public void load(boolean showHeader, boolean hideNameFields, List<KeyValue> styleList) {
        this.showHeader = showHeader;
        this.hideNameFields = hideNameFields;
        this.styleList = styleList;
        this.pageTag = getContext().getClass().getSimpleName();
        // Compressed copies of large photos are written here, and clearTempFiles deletes the whole
        // directory.
        cacheDir = CacheUtils.getCacheDirPath() + "/zoomImage/";
        imageAdapter = new DiaryImageAdapter(getContext(), null);
        // The header is added before setAdapter below; ListView on older platform versions accepts
        // header views only before an adapter is set.
        if (this.showHeader) {
            initHeader();
        }
        setAdapter(imageAdapter);
        refreshAddButton();
        addEditItem();
    }

    public void refreshAddButton() {
        imageAdapter.addItem(0, String.valueOf(R.drawable.ic_posts_add), String.valueOf(R.drawable.ic_posts_add));
    }

    /**
     * Type 2 rows always go to index 0 in insertItem; bindEditItem reads only the bean's
     * remoteUrl, so the path and key passed here are never shown.
     */
    private void addEditItem() {
        imageAdapter.addItem(2, String.valueOf(R.drawable.ic_posts_add), String.valueOf(R.drawable.ic_posts_add));
    }

    /**
     * Owns the row list and all upload work for photo rows. The executor runs one
     * compression-and-upload job at a time in submission order, while list changes and view
     * refreshes happen on the handler's thread.
     */
    class DiaryImageAdapter extends BaseAdapter {

        private List<ImageSelectBean> items;
        ExecutorService executor = Executors.newSingleThreadExecutor();
        /**
         * Photo rows span the screen less 40dp at a 67:40 aspect: on a 1080px screen at density 3,
         * 40dp is 120px, so the width is 960 and the height 960 * 40 / 67 = 573 after integer
         * division.
         */
        int itemWidth = screenWidth - DisplayUtils.dipToPx(ZxsqApplication.getInstance().getApplication(), 40.0F);
        int itemHeight = itemWidth * 40 / 67;

        public DiaryImageAdapter(Context context, List<ImageSelectBean> items) {
            // A null list is replaced by an empty one, so getCount and insertItem work at once.
            this.items = items == null ? new ArrayList<ImageSelectBean>() : items;
        }

        public List<ImageSelectBean> getItems() {
            return items;
        }

        /**
         * Replaces the whole row list without adding edit or add rows; the caller's list is used
         * as given and must already hold them if they are wanted.
         */
        public void setItems(List<ImageSelectBean> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        public void addItem(final int count, final String path, String key) {
            if (count == 0) {
                ImageSelectBean entity = new ImageSelectBean();
                entity.setCount(count);
                entity.setUrl("drawable://" + path);
                entity.setKey(key);
                entity.setMediaType(3);
                insertItem(entity);
            } else {
                ImageSelectBean entity = new ImageSelectBean();
                entity.setCount(count);
                entity.setUrl(path);
                entity.setKey(key);
                if (autoPut) {
                    entity.setMediaType(0);
                } else {
                    if (showDelete) {
                        entity.setMediaType(4);
                    } else {
                        entity.setMediaType(3);
                    }
                }
                insertItem(entity);
            }
        }

        /**
         * Placement by type: edit rows go to the front; while fewer than maxSize rows exist, an
         * add row is moved to the end and a photo goes just before the last row; once full, the
         * new row overwrites the last one. Trace with maxSize 3: [edit, add] plus a photo gives
         * [edit, photo, add]; a second photo finds 3 rows and overwrites the add button, giving
         * [edit, photo, photo].
         */
        public void insertItem(ImageSelectBean item) {
            if(item.getCount() == 2) {
                items.add(0, item);
            } else {
                if (getCount() < maxSize) {
                    if (item.getCount() == 0) {
                        removeAddItem();
                        items.add(item);
                    } else {
                        // getCount() - 1 is the add row's index while it sits last, so the photo
                        // lands just before it.
                        items.add(getCount() - 1, item);
                    }
                } else {
                    items.set(getCount() - 1, item);
                }
            }
            // The upload is keyed by the bean's index at insertion; compressAndUpload reads the
            // bean from that index when its job starts on the executor.
            if (item.getCount() == 1) {
                if (autoPut) {
                    compressAndUpload(items.indexOf(item));
                }
            }
            notifyDataSetChanged();
        }

        /**
         * Stops after the first match, which also keeps the for-each loop from continuing over a
         * list it has just changed.
         */
        public void removeAddItem() {
            for (ImageSelectBean q : items) {
                if (q.getCount() == 0) {
                    items.remove(q);
                    break;
                }
            }
        }

        /**
         * Cancels the row's upload task if one was started; any callback already posted for the
         * removed bean finds index -1 and returns without touching the list.
         */
        public void removeItem(int index) {
            ImageSelectBean item = items.get(index);
            if (item.getUploadTask() != null) {
                CosSdkHelper.Uploader.cancel(item.getUploadTask());
            }
            //删除的是封面时，用相邻的图片作封面
            if (item.isUploading()) {
                // With at most two rows, for example [edit, cover], no other photo is left to
                // inherit the cover.
                if (items.size() - 2 <= 0) {
                    //如果全部都被删除了，也不操作
                } else {
                    // Prefers the next item; if that is not a photo it falls back to the previous
                    // item, clamped at 0, and only a photo takes the cover.
                    ImageSelectBean q = index + 1 < items.size() ? items.get(index + 1) : null;
                    if (q == null || q.getCount() != 1) {
                        q = items.get(index - 1 <= 0 ? 0 : index - 1);
                    }
                    if (q.getCount() == 1) {
                        q.setUploading(true);
                    }
                }
            }
            // Example: removing index 1 from [edit, photo, photo] leaves two rows, fewer than
            // maxSize 3, so refreshAddButton appends the add row again, giving [edit, photo, add].
            items.remove(index);
            EventReporter.getInstance().reportEvent(pageTag, "deleteImg");
            if (getCount() < maxSize) {
                refreshAddButton();
            }
            notifyDataSetChanged();
        }

        /**
         * Counts only type 1 rows, so the edit and add rows never count toward the selection.
         */
        public int countPhotos() {
            int count = 0;
            for (ImageSelectBean entity : items) {
                if (entity.getCount() == 1) {
                    count++;
                }
            }
            return count;
        }

        /**
         * Returns an empty string, not an empty array, while any photo still lacks its uploaded
         * URL; with no photos at all it returns "[]". Each uploaded photo contributes its uploaded
         * URL, the width stored in the bean's index field, the height from onSuccess, and the
         * row's text from remoteUrl under txt.
         */
        public String toJsonString() {
            if (!isAllUploaded()) {
                return "";
            }
            JSONArray array = new JSONArray();
            try {
                for (ImageSelectBean entity : items) {
                    if (entity.getCount() == 1 && !StringUtils3.isEmpty(entity.getLocalPath())) {
                        JSONObject obj = new JSONObject();
                        obj.put("img_url", entity.getLocalPath());
                        obj.put("width", entity.getIndex());
                        obj.put("height", entity.getHeight());
                        obj.put("txt", entity.getRemoteUrl());
                        array.put(obj);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            String result = array.toString();
            if (result != null) {
                result = result.trim();
            }
            return result;
        }

        /**
         * The cover is the first photo whose isUploading flag is set, as setCover and removeItem
         * keep it; a cover without an uploaded URL is skipped, and an empty string means there is
         * no usable cover.
         */
        public String getCoverUrl() {
            for (ImageSelectBean entity : items) {
                if (entity.getCount() == 1) {
                    if (entity.isUploading() && !StringUtils3.isEmpty(entity.getLocalPath())) {
                        return entity.getLocalPath();
                    }
                }
            }
            return "";
        }

        /**
         * The edit row keeps its text in the bean's remoteUrl; the first type 2 row found is used.
         */
        public String getEditContent() {
            for (ImageSelectBean entity : items) {
                if (entity.getCount() == 2) {
                    return entity.getRemoteUrl();
                }
            }
            return "";
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return getBean(position);
        }

        public ImageSelectBean getBean(int index) {
            return items.get(index);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 4;
        }

        /**
         * The bean's count is the view type, so ListView only recycles a row into one of the same
         * kind; every count used must stay below the 4 returned by getViewTypeCount.
         */
        @Override
        public int getItemViewType(int position) {
            ImageSelectBean entity = getBean(position);
            return entity.getCount();
        }

        /**
         * Besides ListView's own calls, the handler and setImageAt call this directly to rebind a
         * visible row in place, passing that row's current child view as the convert view.
         */
        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            int type = getItemViewType(position);
            switch (type) {
                case TYPE_ADD:
                    view = bindAddItem(view, viewGroup, position);
                    break;
                case TYPE_PHOTO:
                    view = bindPhotoItem(view, viewGroup, position);
                    break;
                case TYPE_EDIT:
                    view = bindEditItem(view, viewGroup, position);
                    break;
            }
            return view;
        }

        /**
         * The image size is set only when a row is inflated, and recycled rows keep it. Listeners
         * are rebuilt on every bind, so position and bean always refer to the row bound this time.
         */
        private View bindPhotoItem(View view, ViewGroup viewGroup, final int position) {
            ViewHolder holder = null;
            if (view == null) {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_image_select_diary_item, viewGroup, false);
                holder = new ViewHolder(view);
                ViewGroup.LayoutParams layoutParams = holder.findView(R.id.image).getLayoutParams();
                layoutParams.width = itemWidth;
                layoutParams.height = itemHeight;
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            final ImageSelectBean bean = items.get(position);
            final ImageLoadView imageView = holder.findView(R.id.image);
            final EditText text = holder.findView(R.id.et_content);
            GlideUtils.loadImage(imageView, imageView, bean.getUrl(), ImageLoadOptions.Companion.getPhotoOptions());
            imageView.setDeleteDrawable(deleteSrc);
            imageView.setProgress(bean.getProgress());
            // Media type drives the row's state: 0 while uploading, 1 after a failure, 2 after
            // success, as the upload callbacks set them; setFm shows the cover mark from the
            // isUploading flag.
            imageView.setCurrentState(bean.getMediaType());
            imageView.setFm(bean.isUploading());
            text.setText(bean.getRemoteUrl());

            // The delete listener also receives ordinary taps: state 1 retries the upload from
            // zero progress, and state 2 opens the full view with ZOOM_RESULT so the result can
            // delete the row or make it the cover; any other state ignores the tap.
            imageView.setOnDeleteListener(new ItemClickListener2() {
                @Override
                public void onItemClick(View view) {
                    removeItem(position);
                }

                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (imageView.getCurrentState() == 1) {
                        //重新上传
                        EventReporter.getInstance().reportEvent(pageTag, "reUpload");
                        getBean(position).setProgress(0.0F);
                        imageView.setProgress(0.0F);
                        imageView.setCurrentState(0);
                        compressAndUpload(position);
                    } else if (imageView.getCurrentState() == 2) {
                        //查看大图
                        EventReporter.getInstance().reportEvent(pageTag, "lookImg");
                        openCoverActivity(position, bean.getUrl(), ZOOM_RESULT, true);
                    }
                }
            });
            // Gaining focus hands the EditText, its parent and the row position to
            // onEditClickListener; with no listener set, focus does nothing more.
            text.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                @Instrumented
                public void onFocusChange(View v, boolean hasFocus) {
                    VdsAgent.onFocusChange(this, v, hasFocus);
                    if (hasFocus) {
                        if (onEditClickListener != null) {
                            onEditClickListener.onMoneyInputEvent(text, (ViewGroup) text.getParent(), position);
                        }
                    }
                }
            });

            return view;
        }

        /**
         * A tap goes to onImageSelectListener when one is set, passing maxSize and whether the row
         * count minus one is below it: with [edit, add] and maxSize 3 that is 1 < 3, true. Without
         * a listener the picker opens directly, and its result arrives as ADD_RESULT.
         */
        private View bindAddItem(View view, ViewGroup viewGroup, final int position) {
            ViewHolder holder = null;
            if (view == null) {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_image_add_diary_item, viewGroup, false);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            final TextView image = holder.findView(R.id.image);
            image.setCompoundDrawablesWithIntrinsicBounds(0, addSrc, 0, 0);
            image.setOnClickListener(new OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (onImageSelectListener != null) {
                        onImageSelectListener.onIndexSelected(maxSize, getCount() - 1 < maxSize);
                    } else {
                        openImagePicker(showCrop, showCamera, true, 0, ADD_RESULT);
                    }
                }
            });
            return view;
        }

        /**
         * Shows the edit row's text from remoteUrl and, like photo rows, reports focus to
         * onEditClickListener with the row position.
         */
        private View bindEditItem(View view, ViewGroup viewGroup, final int position) {
            ViewHolder holder = null;
            if (view == null) {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_image_edit_diary_item, viewGroup, false);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            ImageSelectBean bean = items.get(position);
            final EditText text = holder.findView(R.id.et_content);
            text.setText(bean.getRemoteUrl());
            text.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                @Instrumented
                public void onFocusChange(View v, boolean hasFocus) {
                    VdsAgent.onFocusChange(this, v, hasFocus);
                    if (hasFocus) {
                        if (onEditClickListener != null) {
                            onEditClickListener.onMoneyInputEvent(text, (ViewGroup) text.getParent(), position);
                        }
                    }
                }
            });
            return view;
        }

        /**
         * Does nothing when the row is already the cover. Otherwise it walks all rows, remembering
         * where the flag was set, and leaves it set only on index. Only the new cover and, when
         * the old cover sat at an index greater than 0, the old row are refreshed through the
         * handler.
         */
        public void setCover(int index) {
            if (items.get(index).isUploading()) {
                return;
            }
            EventReporter.getInstance().reportEvent(pageTag, "setCover");
            int lastIndex = -1;
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).isUploading()) {
                    lastIndex = i;
                }
                if (i == index) {
                    items.get(i).setUploading(true);
                } else {
                    items.get(i).setUploading(false);
                }
            }
            notifyItemChanged(index);
            if (lastIndex > 0) {
                notifyItemChanged(lastIndex);
            }

        }

        /**
         * Returns true when there are no photo rows; any photo without an uploaded URL makes it
         * false.
         */
        public boolean isAllUploaded() {
            for (ImageSelectBean entity : items) {
                if (entity.getCount() == 1) {
                    if (StringUtils3.isEmpty(entity.getLocalPath())) {
                        return false;
                    }
                }
            }
            return true;
        }

        /**
         * Uploads for the header slots, which are not adapter rows: their state lives in the
         * ImageSelectBean set as the view's tag, and each callback reads the tag when it fires, so
         * a slot cleared by delete skips the bean update. Files over 400 * 1024 = 409600 bytes are
         * compressed into a new time-named file under cacheDir; smaller or missing files are
         * uploaded by their own path.
         */
        public void uploadImage(final ImageLoadView imageView, final String image) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    synchronized (this) {
                        String cache = cacheDir + System.currentTimeMillis() + "_img" + ".jpg";
                        try {
                            File file = new File(image);
                            if (file.length() > 400 * 1024 && file.exists()) {
                                ImageUtils.compressFile(image, cache, 4, 400, 50);
                            } else {
                                cache = image;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A failed compression uploads the original, as compressAndUpload does.
                            cache = image;
                        }
                        final COSXMLUploadTask uploadTask = CosSdkHelper.Uploader.uploadImage(cache, new CosSdkHelper.UploadListener() {

                            @Override
                            public void onProgress(long progress, long max) {
                                final ImageSelectBean tag = (ImageSelectBean) imageView.getTag();
                                if (tag != null) {
                                    // The fraction shown is progress / max: 204800 of 409600 bytes
                                    // gives 0.5.
                                    tag.setProgress((float) progress / max);
                                    tag.setMediaType(0);
                                    handler.post(() -> {
                                        imageView.setProgress(tag.getProgress());
                                        imageView.setCurrentState(0);
                                    });
                                }
                            }

                            @Override
                            public void onSuccess(@NotNull String url) {
                                String remoteUrl = CosSdkHelper.Uploader.toImageAccessUrl(url);
                                // The access URL is switched to https by replacing every http:
                                // occurrence in it.
                                if (remoteUrl.contains("http:")) {
                                    remoteUrl = remoteUrl.replace("http:", "https:");
                                }
                                final ImageSelectBean tag = (ImageSelectBean) imageView.getTag();
                                if (tag != null) {
                                    tag.setMediaType(2);
                                    tag.setLocalPath(remoteUrl);
                                }
                                handler.post(() -> {
                                    imageView.setCurrentState(2);
                                    // The notice stays visible until all three slots have finished
                                    // uploading.
                                    noticeView.setVisibility(allPicsFilled() ? View.GONE : View.VISIBLE);
                                });
                            }

                            @Override
                            public void onFailure(@NotNull String error) {
                                final ImageSelectBean tag = (ImageSelectBean) imageView.getTag();
                                if (tag != null) {
                                    tag.setMediaType(1);
                                }
                                handler.post(() -> {
                                    imageView.setCurrentState(1);
                                });
                            }
                        });
                        // The task is kept on the slot's bean so the slot's delete handler can
                        // cancel it.
                        final ImageSelectBean tag = (ImageSelectBean) imageView.getTag();
                        if (tag != null) {
                            tag.setUploadTask(uploadTask);
                        }
                    }
                }
            });
        }

        /**
         * Compresses if needed and uploads the photo at the given list position; every callback
         * addresses the item by its bean, looking up the bean's current position.
         */
        public void compressAndUpload(final int position) {
            executor.execute(new PositionRunnable(position) {
                @Override
                public void run() {
                    super.run();
                    synchronized (this) {
                        // The bean is read by position when the job runs, not when it is queued;
                        // after that, every callback works from the bean itself. A compressed copy
                        // replaces both key and url, so both the preview and the upload use the
                        // smaller file.
                        final ImageSelectBean bean = getBean(position);
                        String image = bean.getKey();
                        String cache = cacheDir + System.currentTimeMillis() + "_img" + ".jpg";
                        try {
                            File file = new File(image);
                            // 400 * 1024 = 409600 bytes; a missing file reports length 0 and is
                            // uploaded by its original path.
                            if (file.length() > 400 * 1024 && file.exists()) {
                                ImageUtils.compressFile(image, cache, 4, 400, 50);
                                bean.setKey(cache);
                                bean.setUrl(cache);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        final COSXMLUploadTask uploadTask = CosSdkHelper.Uploader.uploadImage(bean.getKey(), new CosSdkHelper.UploadListener() {

                            @Override
                            public void onProgress(long progress, long max) {
                                // The bean's current index is looked up on the main thread; the
                                // result is dropped once the bean has been removed.
                                handler.post(() -> {
                                    int index = items.indexOf(bean);
                                    if (index < 0) {
                                        return;
                                    }
                                    Logger.logError("total:" + max + "cur:" + progress);
                                    ImageSelectBean item = getBean(index);
                                    item.setProgress((float) progress / max);
                                    item.setMediaType(0);
                                    notifyItemChanged(index);
                                });
                            }

                            @Override
                            public void onSuccess(@NotNull String url) {
                                handler.post(() -> {
                                    int index = items.indexOf(bean);
                                    if (index < 0) {
                                        return;
                                    }
                                    ImageSelectBean item = getBean(index);
                                    item.setMediaType(2);
                                    String remoteUrl = CosSdkHelper.Uploader.toImageAccessUrl(url);
                                    if (remoteUrl.contains("http:")) {
                                        remoteUrl = remoteUrl.replace("http:", "https:");
                                    }
                                    // With the edit row at index 0, index 1 is the first photo, so
                                    // that photo becomes the cover once its upload succeeds.
                                    if (index == 1) {
                                        item.setUploading(true);
                                    }
                                    item.setLocalPath(remoteUrl);
                                    // Only the bounds are decoded, so no bitmap is allocated.
                                    // outWidth goes into the bean's index field, which
                                    // toJsonString reports as width; a file that cannot be decoded
                                    // leaves both values at -1.
                                    BitmapFactory.Options options = new BitmapFactory.Options();
                                    options.inJustDecodeBounds = true;
                                    BitmapFactory.decodeFile(item.getKey(), options);
                                    item.setIndex(options.outWidth);
                                    item.setHeight(options.outHeight);
                                    notifyItemChanged(index);
                                });
                            }

                            @Override
                            public void onFailure(@NotNull String error) {
                                handler.post(() -> {
                                    int index = items.indexOf(bean);
                                    if (index < 0) {
                                        return;
                                    }
                                    getBean(index).setMediaType(1);
                                    notifyItemChanged(index);
                                });
                            }
                        });
                        bean.setUploadTask(uploadTask);
                    }
                }
            });
        }

        /**
         * Routes a single-row refresh through handler message 1, so calls made from the executor
         * thread still rebind the row on the handler's thread.
         */
        private void notifyItemChanged(int position) {
            Message message = handler.obtainMessage();
            message.what = 1;
            message.arg1 = position;
            message.sendToTarget();
        }

        /**
         * Caches findViewById results by id for one row view; a miss is stored as null and looked
         * up again on the next call.
         */
        class ViewHolder {
            private View rootView;
            private SparseArray<View> viewCache = new SparseArray<>();

            public ViewHolder(View rootView) {
                this.rootView = rootView;
            }

            @SuppressWarnings("unchecked")
            public <T extends View> T findView(int id) {
                View view = viewCache.get(id);
                if (view == null) {
                    view = rootView.findViewById(id);
                    viewCache.put(id, view);
                }
                return (T) view;
            }
        }
    }

    // 1：刷新单项，2：添加一张图片，3：关闭加载框
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (1 == msg.what) {
                if (imageAdapter != null) {
                    int position = msg.arg1;
                    // Converts the adapter position into a child index among the attached rows:
                    // position 5, with first visible position 2 and one header, gives 5 - (2 - 1)
                    // = 4. Rows scrolled above the top give a negative value and are skipped; for
                    // a row below the last attached child, getChildAt yields null and getView
                    // builds a detached row.
                    int icount = position - (getFirstVisiblePosition() - getHeaderViewsCount());
                    if (icount >= 0) {
                        imageAdapter.getView(position, getChildAt(icount), DiaryImageSelectListView.this);
                    }
                }
            } else if (2 == msg.what) {
                String image = (String) msg.obj;
                // Adds the picked file as a photo row with the same path as url and key;
                // insertItem starts its upload when autoPut is on.
                imageAdapter.addItem(1, image, image);
            } else if (msg.what == 3) {
                progressDialog.dismiss();
            }
        }
    };

    /**
     * This and the adapter wrappers below return a neutral value (false, an empty string or 0)
     * until load has created the adapter.
     */
    public boolean isAllUploaded() {
        if (imageAdapter != null) {
            return imageAdapter.isAllUploaded();
        }
        return false;
    }

    public String getAllJsonUrl() {
        if (imageAdapter != null) {
            return imageAdapter.toJsonString();
        }
        return "";
    }

    public int getSelectCount() {
        if (imageAdapter != null) {
            return imageAdapter.countPhotos();
        }
        return 0;
    }

    public void setCover(int index) {
        if (imageAdapter != null) {
            imageAdapter.setCover(index);
        }
    }

    public String getCoverUrl() {
        if (imageAdapter != null) {
            return imageAdapter.getCoverUrl();
        }
        return "";
    }

    public String getEditContent() {
        if (imageAdapter != null) {
            return imageAdapter.getEditContent();
        }
        return "";
    }

    /**
     * The header getters below read the header's views directly, so they need this to be true,
     * which holds only after load was called with showHeader set.
     */
    public boolean isHeaderInflated() {
        return companyNameEdit != null;
    }

    public String getCompanyName() {
        return companyNameEdit.getText().toString().trim();
    }

    public KeyValue getDecorationStyle() {
        return decorationStyle;
    }

    public String getDesignerName() {
        return designerNameEdit.getText().toString().trim();
    }

    public String getHouseArea() {
        return houseAreaEdit.getText().toString().trim();
    }

    public String getDecorationMoney() {
        return decorationMoneyEdit.getText().toString().trim();
    }

    /**
     * Returns the uploaded URL of the first header slot, or null while the slot is empty or its
     * upload has not succeeded; the two methods below do the same for the other slots.
     */
    public String getDiaryBeforePicOnePath() {
        if (picOneView.getTag() != null && !StringUtils3.isEmpty(((ImageSelectBean) picOneView.getTag()).getLocalPath())) {
            return ((ImageSelectBean) picOneView.getTag()).getLocalPath();
        }
        return null;
    }

    public String getDiaryBeforePicTwoPath() {
        if (picTwoView.getTag() != null && !StringUtils3.isEmpty(((ImageSelectBean) picTwoView.getTag()).getLocalPath())) {
            return ((ImageSelectBean) picTwoView.getTag()).getLocalPath();
        }
        return null;
    }

    public String getDiaryBeforePicThreePath() {
        if (picThreeView.getTag() != null && !StringUtils3.isEmpty(((ImageSelectBean) picThreeView.getTag()).getLocalPath())) {
            return ((ImageSelectBean) picThreeView.getTag()).getLocalPath();
        }
        return null;
    }

    /**
     * Carries the position given to compressAndUpload; its own run does nothing, so the
     * super.run() call in that subclass has no effect.
     */
    class PositionRunnable implements Runnable {

        public int position = 0;

        public PositionRunnable(int position) {
            this.position = position;
        }

        @Override
        public void run() {

        }
    }

    public MoneyInputListener getOnEditClickListener() {
        return onEditClickListener;
    }

    public void setOnEditClickListener(MoneyInputListener OnEditClickListener) {
        this.onEditClickListener = OnEditClickListener;
    }

    public RangeListener getOnImageSelectListener() {
        return onImageSelectListener;
    }

    public void setOnImageSelectListener(RangeListener onImageSelectListener) {
        this.onImageSelectListener = onImageSelectListener;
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
     * Takes effect on the next insertion or removal; rows already in the list are not trimmed.
     */
    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    public void setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
    }

    /**
     * Read by addItem and insertItem at insertion time, so it affects only rows added afterwards.
     */
    public void setAutoPut(boolean autoPut) {
        this.autoPut = autoPut;
    }

    /**
     * Stores the text in the bean's remoteUrl, which photo and edit rows show in their EditText,
     * then rebinds the row with the same child-index arithmetic as handler message 1, but with no
     * check for a negative index.
     */
    public void setImageAt(int index, String url) {
        if (imageAdapter != null) {
            int icount = index - (getFirstVisiblePosition() - getHeaderViewsCount());
            ImageSelectBean imageSelectBean = imageAdapter.getBean(index);
            imageSelectBean.setRemoteUrl(url);
            imageAdapter.getView(index, getChildAt(icount), DiaryImageSelectListView.this);
        }
    }

    /**
     * Does nothing before load; otherwise the given list becomes the adapter's backing list as it
     * is.
     */
    public void setList(List<ImageSelectBean> list) {
        if (imageAdapter != null) {
            imageAdapter.setItems(list);
        }
    }

    public List<ImageSelectBean> getList() {
        if (imageAdapter != null) {
            return imageAdapter.getItems();
        }
        return null;
    }

    /**
     * Writes the header fields directly, so the header must be inflated. The style and the image
     * list are applied only when present, so missing values keep what is already shown; the
     * designer name is not set here.
     */
    public void setData(DiaryPublishResponse data) {
        if (data != null) {
            companyNameEdit.setText(StringUtils3.nullToDefault(data.getCompanyName(), ""));
            if (data.getDecorationStyle() != null) {
                decorationStyle = data.getDecorationStyle();
                decorationStyleView.setText(StringUtils3.nullToDefault(data.getDecorationStyle().getValue(), ""));
            }
            houseAreaEdit.setText(StringUtils3.nullToDefault(data.getHouseArea(), ""));
            decorationMoneyEdit.setText(StringUtils3.nullToDefault(data.getDecorationMoney(), ""));
            if (data.getImageSelectList() != null && data.getImageSelectList().size() > 0) {
                setList(data.getImageSelectList());
            }
        }
    }

    /**
     * Request codes that handleImageResult tells apart; every activity started in this class uses
     * one of them.
     */
    private static final int ADD_RESULT = 1111;
    private static final int ZOOM_RESULT = 2222;
    private static final int PICK_SINGLE_RESULT = 3333;
    private static final int EXPLORE_SINGLE_RESULT = 4444;
    /**
     * Picker settings read by openImagePicker and bindAddItem; setCallbackConfig replaces them,
     * and openSinglePicker swaps them only for the length of one call.
     */
    private boolean showCamera = true;
    private boolean showGallery = true;
    private boolean cropEnabled = false;
    private boolean showCrop = true;
    /**
     * When set, activities start from this fragment, so results arrive in its onActivityResult
     * rather than the activity's.
     */
    private Fragment fragment;
    private Context context;

    /**
     * Casts the view's context to Activity, so the view must live in an Activity. canDelete is
     * sent under image_setcover, and the result comes back with image_delete and image_position.
     */
    private void openCoverActivity(int position, String imageUrl, int requestCode, boolean canDelete) {
        if (getContext() == null || StringUtils3.isEmpty(imageUrl))
            return;
        Activity activity = (Activity) getContext();
        //查看大图
        Intent intent = new Intent(activity, ImageSetCoverActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("image_file_path", imageUrl);
        bundle.putInt("image_position", position);
        bundle.putBoolean("image_setcover", canDelete);
        intent.putExtras(bundle);
        if (fragment == null) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            fragment.startActivityForResult(intent, requestCode);
        }
    }

    public void setCallbackConfig(boolean showCamera, boolean showGallery, boolean cropEnabled, boolean showCrop, Fragment fragment) {
        this.showCamera = showCamera;
        this.showGallery = showGallery;
        this.cropEnabled = cropEnabled;
        this.showCrop = showCrop;
        this.fragment = fragment;
    }

    /**
     * Swaps in single-pick settings, opens the picker and restores the old settings at once; this
     * works because openImagePicker copies the settings into the intent before it returns.
     * fragment is null during the call, so the activity receives the result as PICK_SINGLE_RESULT.
     */
    private void openSinglePicker() {
        boolean lastCamera = showCamera;
        boolean lastGallery = showGallery;
        boolean lastCropEnabled = cropEnabled;
        boolean lastShowCrop = showCrop;
        Fragment lastFragment = fragment;
        setCallbackConfig(false, false, true, false, null);
        openImagePicker(false, true, false, 1, PICK_SINGLE_RESULT);
        setCallbackConfig(lastCamera, lastGallery, lastCropEnabled, lastShowCrop, lastFragment);
    }

    /**
     * Reports an addImg event, hides the keyboard and creates the file a camera shot should go to;
     * when that file cannot be created, no picker opens. The path is kept in cameraImagePath so
     * clearTempFiles can delete it later.
     */
    public void openImagePicker(boolean more, boolean crop, boolean photoCrop, int count, int requestCode) {
        if (getContext() == null)
            return;
        EventReporter.getInstance().reportEvent(pageTag, "addImg");
        Activity activity = (Activity) getContext();
        hideKeyboard();
        Intent intent = new Intent(activity, ImageSelectActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("crop", crop);
        Logger.logError("我要发图，选图片去啦.....");
        cameraImagePath = AppUtils.createImageFileWithFlag(activity, true);
        if (cameraImagePath == null) {
            return;
        }
        bundle.putString("image-path", cameraImagePath);
        bundle.putBoolean("photo_image_crop", photoCrop);
        bundle.putBoolean(ImageSelectActivity.ExtraKeys.showGalleryKey(), showGallery);
        bundle.putBoolean(ImageSelectActivity.ExtraKeys.cropEnabledKey(), cropEnabled);
        bundle.putBoolean("more", more);
        bundle.putInt("selected-image-count", count);
        intent.putExtras(bundle);
        if (fragment == null) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            fragment.startActivityForResult(intent, requestCode);
        }
    }

    public void hideKeyboard() {
        if (getContext() == null)
            return;
        Activity activity = (Activity) getContext();
        if (activity.getCurrentFocus() != null && activity.getCurrentFocus().getWindowToken() != null) {
            InputMethodManager mInputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            mInputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * The host must pass every activity result here; unknown codes are ignored. ADD_RESULT accepts
     * either a list of paths under image_more or a single path under image-path, and each path is
     * queued on the handler, so rows are added in order on its thread.
     */
    public void handleImageResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == ADD_RESULT) {
            if (resultCode == Activity.RESULT_OK) {
                if (data.getExtras() != null && data.getExtras().getSerializable("image_more") != null) {
                    @SuppressWarnings("unchecked")
                    List<String> images = (List<String>) data.getExtras().getSerializable("image_more");
                    if (imageAdapter != null) {
                        for (String image : images) {
                            postImagePath(image);
                        }
                    }
                } else {
                    if (data != null) {
                        String image = data.getStringExtra("image-path");
                        postImagePath(image);
                    }
                }
            }
        } else if (requestCode == PICK_SINGLE_RESULT) {
            if (resultCode == Activity.RESULT_OK) {
                //挑选一张后立即上传
                if (data != null && pendingPicView != null && pendingTagView != null) {
                    pendingTagView.setVisibility(View.GONE);
                    String path;
                    // image-single-path is preferred, and image-path is the fallback.
                    if (data.hasExtra("image-single-path")) {
                        path = data.getStringExtra("image-single-path");
                    } else {
                        path = data.getStringExtra("image-path");
                    }
                    if (!StringUtils3.isEmpty(path)) {
                        ImageSelectBean bean = new ImageSelectBean();
                        bean.setKey(path);
                        bean.setUrl(path);
                        pendingPicView.setTag(bean);
                        GlideUtils.loadImage(pendingPicView, context, bean.getUrl(), ImageLoadOptions.Companion.getPhotoOptions());
                        // The slot shows the local file at once, while the upload runs on the
                        // adapter's executor.
                        imageAdapter.uploadImage(pendingPicView, path);
                    }
                }
            }
        } else {
            if (requestCode == ZOOM_RESULT) {
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        boolean delete = data.getBooleanExtra("image_delete", false);
                        // Position 0 is used when the extra is missing.
                        int position = data.getIntExtra("image_position", 0);
                        if (delete) {
                            imageAdapter.removeItem(position);
                        } else {
                            setCover(position);
                        }
                    }
                }
            } else if (requestCode == EXPLORE_SINGLE_RESULT) {
                //查看单张大图
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        String path = data.getStringExtra("image_file_path");
                        boolean delete = data.getBooleanExtra("image_delete", false);
                        if (!StringUtils3.isEmpty(path) && pendingPicView != null && pendingTagView != null) {
                            // The slot is cleared only when the deleted path matches the slot's
                            // own bean, so a result that names another image leaves the slot as it
                            // is.
                            if (delete && pendingPicView.getTag() != null && pendingPicView.getTag() instanceof ImageSelectBean && path.equals(((ImageSelectBean) pendingPicView.getTag()).getUrl())) {
                                pendingPicView.setCurrentState(3);
                                pendingPicView.setTag(null);
                                pendingPicView.setImageDrawable(null);
                                pendingTagView.setVisibility(View.VISIBLE);
                                noticeView.setVisibility(allPicsFilled() ? View.GONE : View.VISIBLE);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Each path becomes a handler message 2, so additions run in posting order on the handler's
     * thread.
     */
    private void postImagePath(String image) {
        if (imageAdapter != null) {
            Message message = handler.obtainMessage();
            message.what = 2;
            message.obj = image;
            message.sendToTarget();
        }
    }

    private String cameraImagePath;
    private String cacheDir;

    /**
     * Runs on a new thread: it deletes the camera file when it is a non-empty regular file, then
     * the whole compression directory.
     */
    public void clearTempFiles() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!StringUtils3.isEmpty(cameraImagePath)) {
                    File file = new File(cameraImagePath);
                    if (file.exists() && file.isFile() && file.length() > 0) {
                        CacheUtils.deleteFile(new File(cameraImagePath));
                    }
                }

                if (!StringUtils3.isEmpty(cacheDir)) {
                    CacheUtils.deleteFile(new File(cacheDir));
                }
            }
        }).start();

    }

    private String pageTag;

    /**
     * Inflates the header, applies input filters, sizes the three slots and wires their listeners;
     * it needs hideNameFields and styleList, which load sets before calling it.
     */
    private void initHeader() {
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.layout_publish_diary_header, null);
        companyNameEdit = (EditText) headerView.findViewById(R.id.diary_company_name);
        // The company name is limited to 20 characters after the factory filter; the designer name
        // below is limited to 4.
        companyNameEdit.setFilters(new InputFilter[]{InputFilterFactory.companyNameFilter(), new InputFilter.LengthFilter(20)});
        decorationStyleView = (TextView) headerView.findViewById(R.id.diary_decoration_style);
        decorationStyleView.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (styleList != null && styleList.size() > 0) {
                    showStylePicker(styleList);
                }
            }
        });
        designerNameEdit = (EditText) headerView.findViewById(R.id.diary_designer_name);
        designerNameEdit.setFilters(new InputFilter[]{InputFilterFactory.designerNameFilter(), new InputFilter.LengthFilter(4)});
        houseAreaEdit = (EditText) headerView.findViewById(R.id.diary_house_area);
        houseAreaEdit.setFilters(new InputFilter[]{InputFilterFactory.create()});
        decorationMoneyEdit = (EditText) headerView.findViewById(R.id.diary_decoration_money);
        decorationMoneyEdit.setFilters(new InputFilter[]{InputFilterFactory.create(7)});
        // The designer field is hidden in both branches; the flag decides only whether the company
        // field is hidden as well.
        if (hideNameFields) {
            companyNameEdit.setVisibility(View.GONE);
            designerNameEdit.setVisibility(View.GONE);
        } else {
            designerNameEdit.setVisibility(View.GONE);
        }

        // Three square slots share the screen less 80dp: on a 1080px screen at density 3 that is
        // (1080 - 240) / 3 = 280px each.
        int picWidth = (screenWidth - DisplayUtils.dipToPx(ZxsqApplication.getInstance().getApplication(), 80.0F)) / 3;
        final View picOneLayout = headerView.findViewById(R.id.diary_before_pic_one_layout);
        picOneLayout.getLayoutParams().width = picWidth;
        picOneLayout.getLayoutParams().height = picWidth;
        picOneView = (ImageLoadView) picOneLayout.findViewById(R.id.diary_before_pic_one);
        picOneView.getLayoutParams().width = picWidth;
        picOneView.getLayoutParams().height = picWidth;
        // Delete cancels any running upload, resets the slot to state 3 with no tag and no image,
        // and shows its hint again. On an ordinary tap, a failed upload (state 1) with a bean
        // retries from the bean's key; otherwise the slot becomes the pending target, and state 2
        // opens a preview while state 3 opens the single picker.
        picOneView.setOnDeleteListener(new ItemClickListener2() {
            @Override
            public void onItemClick(View view) {
                if (view.getTag() != null && view.getTag() instanceof ImageSelectBean && ((ImageSelectBean) view.getTag()).getUploadTask() != null) {
                    CosSdkHelper.Uploader.cancel(((ImageSelectBean) view.getTag()).getUploadTask());
                }
                picOneView.setCurrentState(3);
                picOneView.setTag(null);
                picOneView.setImageDrawable(null);
                picOneLayout.findViewById(R.id.diary_before_pic_one_tag).setVisibility(View.VISIBLE);
                noticeView.setVisibility(allPicsFilled() ? View.GONE : View.VISIBLE);
            }

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (picOneView.getCurrentState() == 1 && picOneView.getTag() != null) {
                    //重新上传
                    EventReporter.getInstance().reportEvent(pageTag, "reUpload");
                    picOneView.setProgress(0.0F);
                    picOneView.setCurrentState(0);
                    imageAdapter.uploadImage(picOneView, ((ImageSelectBean) picOneView.getTag()).getKey());
                } else {
                    pendingPicView = picOneView;
                    pendingTagView = picOneLayout.findViewById(R.id.diary_before_pic_one_tag);
                    if (picOneView.getCurrentState() == 2) {
                        //预览单张
                        openCoverActivity(0, ((ImageSelectBean) picOneView.getTag()).getUrl(), EXPLORE_SINGLE_RESULT, false);
                    } else if (picOneView.getCurrentState() == 3) {
                        //挑选一张
                        openSinglePicker();
                    }
                }
            }
        });
        final View picTwoLayout = headerView.findViewById(R.id.diary_before_pic_two_layout);
        picTwoLayout.getLayoutParams().width = picWidth;
        picTwoLayout.getLayoutParams().height = picWidth;
        picTwoView = (ImageLoadView) picTwoLayout.findViewById(R.id.diary_before_pic_two);
        picTwoView.getLayoutParams().width = picWidth;
        picTwoView.getLayoutParams().height = picWidth;
        // The second slot is handled like the first, with its own hint view; a result lands here
        // because pendingPicView is set before the activity opens.
        picTwoView.setOnDeleteListener(new ItemClickListener2() {
            @Override
            public void onItemClick(View view) {
                if (view.getTag() != null && view.getTag() instanceof ImageSelectBean && ((ImageSelectBean) view.getTag()).getUploadTask() != null) {
                    CosSdkHelper.Uploader.cancel(((ImageSelectBean) view.getTag()).getUploadTask());
                }
                picTwoView.setCurrentState(3);
                picTwoView.setTag(null);
                picTwoView.setImageDrawable(null);
                picTwoLayout.findViewById(R.id.diary_before_pic_two_tag).setVisibility(View.VISIBLE);
                noticeView.setVisibility(allPicsFilled() ? View.GONE : View.VISIBLE);
            }

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (picTwoView.getCurrentState() == 1 && picTwoView.getTag() != null) {
                    //重新上传
                    EventReporter.getInstance().reportEvent(pageTag, "reUpload");
                    picTwoView.setProgress(0.0F);
                    picTwoView.setCurrentState(0);
                    imageAdapter.uploadImage(picTwoView, ((ImageSelectBean) picTwoView.getTag()).getKey());
                } else {
                    pendingPicView = picTwoView;
                    pendingTagView = picTwoLayout.findViewById(R.id.diary_before_pic_two_tag);
                    if (picTwoView.getCurrentState() == 2) {
                        //预览单张
                        openCoverActivity(0, ((ImageSelectBean) picTwoView.getTag()).getUrl(), EXPLORE_SINGLE_RESULT, false);
                    } else if (picTwoView.getCurrentState() == 3) {
                        //挑选一张
                        openSinglePicker();
                    }
                }
            }
        });

        final View picThreeLayout = headerView.findViewById(R.id.diary_before_pic_three_layout);
        picThreeLayout.getLayoutParams().width = picWidth;
        picThreeLayout.getLayoutParams().height = picWidth;
        picThreeView = (ImageLoadView) picThreeLayout.findViewById(R.id.diary_before_pic_three);
        picThreeView.getLayoutParams().width = picWidth;
        picThreeView.getLayoutParams().height = picWidth;
        // The third slot is handled like the first, with its own hint view as the pending tag.
        picThreeView.setOnDeleteListener(new ItemClickListener2() {
            @Override
            public void onItemClick(View view) {
                if (view.getTag() != null && view.getTag() instanceof ImageSelectBean && ((ImageSelectBean) view.getTag()).getUploadTask() != null) {
                    CosSdkHelper.Uploader.cancel(((ImageSelectBean) view.getTag()).getUploadTask());
                }
                picThreeView.setCurrentState(3);
                picThreeView.setTag(null);
                picThreeView.setImageDrawable(null);
                picThreeLayout.findViewById(R.id.diary_before_pic_three_tag).setVisibility(View.VISIBLE);
                noticeView.setVisibility(allPicsFilled() ? View.GONE : View.VISIBLE);
            }

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (picThreeView.getCurrentState() == 1 && picThreeView.getTag() != null) {
                    //重新上传
                    EventReporter.getInstance().reportEvent(pageTag, "reUpload");
                    picThreeView.setProgress(0.0F);
                    picThreeView.setCurrentState(0);
                    imageAdapter.uploadImage(picThreeView, ((ImageSelectBean) picThreeView.getTag()).getKey());
                } else {
                    pendingPicView = picThreeView;
                    pendingTagView = picThreeLayout.findViewById(R.id.diary_before_pic_three_tag);
                    if (picThreeView.getCurrentState() == 2) {
                        //预览单张
                        openCoverActivity(0, ((ImageSelectBean) picThreeView.getTag()).getUrl(), EXPLORE_SINGLE_RESULT, false);
                    } else if (picThreeView.getCurrentState() == 3) {
                        //挑选一张
                        openSinglePicker();
                    }
                }
            }
        });
        // Assigned last, yet the slot listeners above only read it from callbacks and results that
        // arrive after the header is built.
        noticeView = headerView.findViewById(R.id.diary_before_pic_notice);
        addHeaderView(headerView, null, true);
    }

    /**
     * True only when every slot holds a bean whose upload succeeded (media type 2); it needs the
     * header to be inflated.
     */
    private boolean allPicsFilled() {
        return picOneView.getTag() != null && ((ImageSelectBean) picOneView.getTag()).getMediaType() == 2
                && picTwoView.getTag() != null && ((ImageSelectBean) picTwoView.getTag()).getMediaType() == 2
                && picThreeView.getTag() != null && ((ImageSelectBean) picThreeView.getTag()).getMediaType() == 2;
    }

    /**
     * Preselects the current style through indexOf, which relies on KeyValue equality; confirming
     * stores the selected item and shows its name.
     */
    private void showStylePicker(List<KeyValue> items) {
        final WheelPickerDialog picker = new WheelPickerDialog(context);
        picker.initWithItems(items);
        picker.setConfirmListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                decorationStyle = picker.getSelectedItem();
                decorationStyleView.setText(decorationStyle.getName());
                picker.dismiss();
            }
        });
        if (decorationStyle != null) {
            picker.setSelectedIndex(items.indexOf(decorationStyle));
        }
        picker.show();
    }

    /**
     * Looks up the view with this id among this list's descendants and passes it to
     * CommonUtils.shakeView.
     */
    public void hideViewById(int id) {
        CommonUtils.shakeView(findViewById(id));
    }
}
