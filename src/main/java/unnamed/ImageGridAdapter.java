/*
 * Grid adapter for a RecyclerView of image paths whose position 0 is a camera tile that calls
 * onCameraClick; every other position shows items.get(position) with a selection icon and a
 * dimming filter. The view type returned for a position is the layout resource itself, which
 * onCreateViewHolder inflates directly. setSingleSelect chooses between two selection modes. With
 * true, taps toggle paths in the selectedItems list up to a cap. With false, one path is held in
 * selectedPath, and selectedHolder tracks the row drawing it so the old mark can be cleared on the
 * next pick.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ImageGridAdapter extends RecyclerView.Adapter {

    protected List<String> items;
    protected Context context;
    private int itemWidth;
    private boolean singleSelect;
    private List<String> selectedItems;
    private ImageGridListener listener;
    private int selectedIconId;
    private int normalIconId;
    private String multiSelectEnabled = "no";
    private int alreadySelected;// 已经选中的图片张数

    private int itemLayoutId = R.layout.grid_item;// 图片item
    private int cameraLayoutId = R.layout.grid_item_camera;// 拍照item
    private String selectedPath;// 单选选中的图片
    private ImageItemHolder selectedHolder;


    public ImageGridAdapter(Context context, List<String> items, int orientation, List<String>
            imagePaths, String multiSelect, int already) {

        // A null list becomes empty, so getItemCount is 0 and not even the camera tile appears.
        this.items = items != null ? items : new ArrayList<String>();
        this.context = context;
        itemWidth = (int) (((WindowManager) ZxsqApplication.getInstance().getApplication().getSystemService
                (Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() / 3.0F);
        if (imagePaths == null) {
            selectedItems = new LinkedList<>();
        } else {
            // The caller's list is kept as is, so paths it already holds count as selected in the
            // list mode, and every later add or remove is seen by the caller through the same
            // list.
            selectedItems = imagePaths;
        }
        multiSelectEnabled = multiSelect;
        // Number of images chosen before this screen; the list-mode cap is 9 minus this value.
        alreadySelected = already;
        selectedIconId = R.drawable.picture_select;
        normalIconId = R.drawable.picture_normal;
    }

    @Override
    public ImageItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return inflateViewHolder(parent, viewType);
    }

    public ImageItemHolder inflateViewHolder(ViewGroup parent, int viewType) {

        return new ImageItemHolder(View.inflate(context, viewType, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        bindViewHolder((ImageItemHolder) holder, position);
    }

    // 绑定操作
    public void bindViewHolder(final ImageItemHolder holder, final int position) {
        // 照相
        if (isCameraPosition(position)) {

            // The camera tile gets only a click listener, and items.get(0) is never drawn as an
            // image, so the entry at index 0 of items just reserves that slot.
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);

                    if (listener != null) {

                        listener.onCameraClick();
                    }
                }
            });
        } else {

            final String name = items.get(position);
            bindItem(holder, name, position);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {

        // Returning a layout id as the view type lets onCreateViewHolder inflate it with no
        // lookup. Because the two ids differ, RecyclerView keeps camera and image holders in
        // separate pools.
        final int layoutId;
        if (isCameraPosition(position)) {
            // do camera layout settings
            layoutId = cameraLayoutId;
        } else {
            // do item layout settings
            layoutId = itemLayoutId;
        }
        return layoutId;
    }

    // 绑定每一个item
    public void bindItem(final ImageItemHolder holder, final String path, final int position) {

        final ImageView image = holder.findView(R.id.id_item_image);
        final ImageView selectIcon = holder.findView(R.id.id_item_select);

        // Holders are recycled, so the placeholder, the normal icon and the cleared filter are set
        // first. This wipes marks left by the previous path before this path's state is applied.
        holder.setImageResource2(R.id.id_item_image, R.drawable.pictures_no);
        holder.setImageResource2(R.id.id_item_select, normalIconId);
        holder.setImage(R.id.id_item_image, path);
        image.setColorFilter(null);

        // 根据是否选中显示不一样的图标，并且在选中时，设置imageView的色彩度
        if (singleSelect) {
            // List mode only sets the selected look here; the normal look comes from the reset
            // above.
            if (selectedItems.contains(path)) {//如果该图片在选择的集合中，设置选中状态
                selectIcon.setImageResource(selectedIconId);
                image.setColorFilter(Color.parseColor("#77000000"));
            }
        } else {
            if (!StringUtils3.isNullOrBlank(selectedPath) && selectedPath.equals(path)) {
                selectedHolder = holder;
                selectIcon.setImageResource(selectedIconId);
                image.setColorFilter(Color.parseColor("#77000000"));
            } else {
                selectIcon.setImageResource(normalIconId);
                image.setColorFilter(null);
            }
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (singleSelect) {

                    // 如果选择列表中含有当前路径，删除，并更新图标
                    if (selectedItems.contains(path)) {
                        // Tapping a chosen path removes it whatever the cap.
                        selectedItems.remove(path);
                        selectIcon.setImageResource(normalIconId);
                        image.setColorFilter(null);
                    } else {// 否则添加到选择列表中
                        // With multiSelectEnabled "yes", at most one path may be chosen; any other
                        // value allows 9 minus alreadySelected. For example, with 3 already chosen
                        // the cap is 6, so the seventh tap shows the limit toast and adds nothing.
                        if (multiSelectEnabled.equals("yes")) {
                            if (selectedItems.size() >= 1) {
                                showToast("最大只能选择1张图片!");
                            } else {
                                selectedItems.add(path);
                                selectIcon.setImageResource(selectedIconId);
                                image.setColorFilter(Color.parseColor("#77000000"));// 选中后背景颜色
                            }
                        } else {

                            if (selectedItems.size() >= (9 - alreadySelected)) {
                                showToast("最大只能选择" + (9 - alreadySelected) + "张图片!");
                            } else {// 可以选择
                                selectedItems.add(path);
                                selectIcon.setImageResource(selectedIconId);
                                image.setColorFilter(Color.parseColor("#77000000"));
                            }
                        }
                    }
                } else {
                    if (StringUtils3.isNullOrBlank(selectedPath) || !selectedPath.equals(path)) {
                        // The holder showing the pick is tracked (on a tap and on a bind), so its
                        // icon and filter can be cleared without rebinding the grid. Tapping the
                        // current pick again does nothing.
                        if (selectedHolder == null) {
                            selectedHolder = holder;
                        } else {
                            ImageView previousImage = selectedHolder.findView(R.id.id_item_image);
                            ImageView previousSelect = selectedHolder.findView(R.id.id_item_select);
                            previousSelect.setImageResource(normalIconId);
                            previousImage.setColorFilter(null);
                            selectedHolder = holder;
                        }
                        selectedPath = path;
                        selectIcon.setImageResource(selectedIconId);
                        image.setColorFilter(Color.parseColor("#77000000"));
                    }
                }
                // Reports the list size in both modes. In the single-path mode the tap does not
                // change that list, so the count stays at whatever the list held.
                if (listener != null) {
                    // 触发onSelectionChanged事件
                    listener.onSelectionChanged(selectedItems.size());
                }
            }
        });
    }

    public void setSingleSelect(boolean singleSelect) {

        this.singleSelect = singleSelect;
    }

    /**
     * Null until a path is picked in the single-path mode; the list mode never sets it.
     */
    public String getSelectedPath() {

        return selectedPath;
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not follow an item when items changes.
        return position;
    }


    public void showToast(String msg) {

        ToastUtils.showCenterToastWithContext(context, msg);
    }

    public void setListener(ImageGridListener listener) {

        this.listener = listener;
    }

    public List<String> getSelectedItems() {

        return selectedItems;
    }

    private boolean isCameraPosition(int position) {

        return position == 0;
    }

    /**
     * Holder for both tile layouts; findView caches each looked-up child by id so that rebinding
     * skips findViewById.
     */
    public class ImageItemHolder extends RecyclerView.ViewHolder {

        private View itemRoot;
        private SparseArray<View> views;

        public ImageItemHolder(View root) {

            super(root);
            this.views = new SparseArray<View>();
            itemRoot = root;
        }

        @SuppressWarnings("unchecked")
        public <T extends View> T findView(int id) {

            View view = views.get(id);
            if (view == null) {

                view = itemRoot.findViewById(id);
                views.put(id, view);
            }
            return (T) view;
        }

        public ImageItemHolder setImageResource2(int resId, int drawable) {

            ImageView view = findView(resId);
            view.setImageResource(drawable);
            return this;
        }

        public ImageItemHolder setImage(int resId, String path) {

            // The same ImageView is passed as both the target and the placeholder view to
            // GlideUtils.loadImage with the photo options.
            ImageView imageView = findView(resId);
            ImageView placeHolderView = findView(resId);
            GlideUtils.loadImage(imageView, placeHolderView, path, ImageLoadOptions.Companion.getPhotoOptions());
            return this;
        }
    }

    public interface ImageGridListener {

        void onSelectionChanged(int selectCount);

        void onCameraClick();
    }

}
