/*
 * Shows stage tags as toggleable items. Each tap flips the selection flag stored on the StageTag
 * object and notifies an optional OnItemSelectedListener. hasEnoughSelected later counts the flags
 * on those same objects to check that at least maxSelected tags are chosen.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.zxsq.rebuild.ownerzone.bean.StageTag;

import java.util.List;

public class StageTagAdapter extends BaseAdapter {
    /**
     * Kept by reference, not copied, so setTags clears and refills the caller's list. The list
     * must be non-null and mutable for setTags.
     */
    private List<StageTag> tags; //接收业务标签数据
    private int maxSelected = 1; //至少需要选中的个数
    private LayoutInflater inflater;

    private AdapterView.OnItemSelectedListener itemSelectedListener;

    public StageTagAdapter(List<StageTag> tags) {
        this.tags = tags;
        inflater = (LayoutInflater) ZxsqApplication.getInstance().getApplication()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null list yields zero rows.
        return tags == null ? 0 : tags.size();
    }

    @Override
    public Object getItem(int position) {
        return tags == null ? null : tags.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call instead of reusing view, so each listener binds this
        // position's tag.
        final View tagView = inflater.inflate(R.layout.tag_item_layout, null);
        final TextView textView = tagView.findViewById(R.id.tv_tag_text);
        final StageTag tag = (StageTag) getItem(position);
        textView.setText(tag.getName());

        //已选中则设置为选中状态
        if (tag.isSelect()) {
            // No else branch is needed, since a newly inflated row starts unselected.
            tagView.setSelected(true);
        }
        tagView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                textView.setSelected(!textView.isSelected()); //点击后改变选中状态
                tag.setSelect(textView.isSelected());
                // The listener receives null as the AdapterView, and the position serves as both
                // position and id.
                if (itemSelectedListener != null)  //通知监听选中状态变化
                    itemSelectedListener.onItemSelected(null, tagView, position, position);
            }
        });

        return tagView;
    }

    public void setTags(List<StageTag> tags) {
        this.tags.clear();
        this.tags.addAll(tags);
        notifyDataSetChanged();
    }

    /**
     * Returns as soon as the count reaches maxSelected. With maxSelected 1 and tags [unselected,
     * selected], it returns true at the second tag. An empty list returns false.
     */
    public boolean hasEnoughSelected() {
        int count = 0;
        for (StageTag t : this.tags) {
            if (t.isSelect()) {
                count++;
                if (count >= maxSelected) {
                    return true;
                }
            }
        }

        return false;
    }

    public void setItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        this.itemSelectedListener = listener;
    }
}
