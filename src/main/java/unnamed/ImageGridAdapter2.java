/*
 * Adapts a list of ImageInfo into grid cells of a fixed size, all inflated from one layout. Each
 * cell checks its entry's type. A drawable entry shows the resource whose id is stored as text in
 * imgPath and has no delete mark. Any other entry loads imgUrl with the photo options and gets a
 * delete mark. Tapping the mark leaves the list unchanged and only posts a message to the handler,
 * so the handler's owner must remove the entry and call setImageInfos again.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cylerio.hz.R;
import com.cylerio.zxsq.http.bean.hzone.post.ImageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The images of a post being written, in a GridView: each picked image ("image_in_memory", shown
 * from its imgUrl) with a delete mark, whose tap sends message 1 with the position in arg1 to the
 * handler; the add button ("image_in_drawable", its drawable id in imgPath) has no mark.
 */
public class ImageGridAdapter2 extends BaseAdapter {

    private final String pageName;
    private final Context context;
    private final Handler handler;
    private final int itemWidth;
    private final int itemHeight;
    /**
     * This is never null, because setImageInfos swaps a null list for an empty one. The list given
     * is kept, not copied, so later changes to it appear after the next refresh.
     */
    private List<ImageInfo> imageInfos = new ArrayList<ImageInfo>();

    public ImageGridAdapter2(String pageName, Context context, Handler handler, int itemWidth, int itemHeight) {
        this.pageName = pageName;
        this.context = context;
        this.handler = handler;
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
    }

    public void setImageInfos(List<ImageInfo> imageInfos) {
        this.imageInfos = imageInfos == null ? new ArrayList<ImageInfo>() : imageInfos;
        notifyDataSetChanged();
    }

    public void setImageList(List<ImageInfo> imageList) {
        // This simply does the same as setImageInfos.
        setImageInfos(imageList);
    }

    @Override
    public int getCount() {
        return imageInfos.size();
    }

    @Override
    public ImageInfo getItem(int position) {
        return imageInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = View.inflate(context, R.layout.item_post_image, null);
            // Layout params are set only on a newly inflated view. A recycled view keeps the size
            // it already has.
            view.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemHeight));
        }
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_post_image);
        View deleteView = view.findViewById(R.id.iv_post_delete);
        ImageInfo info = imageInfos.get(position);
        if ("image_in_drawable".equals(info.getImgType())) {
            // imgPath must hold a decimal resource id here, or Integer.parseInt throws
            // NumberFormatException.
            imageView.setImageResource(Integer.parseInt(info.getImgPath()));
            deleteView.setVisibility(View.GONE);
            // The listener is cleared because a recycled cell may still hold an image cell's
            // delete listener.
            deleteView.setOnClickListener(null);
        } else {
            GlideUtils.loadImage(imageView, context, info.getImgUrl(), ImageLoadOptions.Companion.getPhotoOptions());
            deleteView.setVisibility(View.VISIBLE);
            deleteView.setOnClickListener(new ClickListener(pageName, "deleteImg") {
                @Override
                public void onViewClick(View v) {
                    Message msg = handler.obtainMessage(1);
                    // The position is captured when the cell is bound. If the list changes before
                    // the message is handled, arg1 can name a different entry.
                    msg.arg1 = position;
                    handler.sendMessage(msg);
                }
            });
        }
        return view;
    }
}
