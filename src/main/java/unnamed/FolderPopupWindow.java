/*
 * Popup list of media folders showing each folder's name, a cover image loaded from its path, its
 * image count and a check mark for the checked folder. Tapping a row passes that folder to the
 * registered listener, then marks only that row checked and redraws the list.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.hz.R;
import com.cylerio.zxsq.utils.image.LocalMediaFolder;

import java.util.List;

public class FolderPopupWindow extends BasePopupWindow<LocalMediaFolder> {

    private ListView listView;
    private OnFolderSelectListener listener;
    LayoutListAdapter adapter;

    public FolderPopupWindow(int w, int h, List<LocalMediaFolder> items, View anchorView) {
        super(anchorView, w, h, true, items);
    }

    @Override
    protected void configure(Object... params) {

    }

    @Override
    public void initViews() {

        listView = (ListView) findView(R.id.id_list_dir);
        // The adapter reads the shared items list directly, so setChecked changes made in
        // updateSelection show up after notifyDataSetChanged without any copying.
        adapter = new LayoutListAdapter<LocalMediaFolder>(context, items, R.layout.list_dir_item) {
            @Override
            public void bindView(ViewHolder holder, LocalMediaFolder folder, int position) {
                holder.setText2(R.id.id_dir_item_name, folder.getName());
                holder.setImageUrl(R.id.id_dir_item_image, folder.getPath());
                holder.setText2(R.id.id_dir_item_count, folder.getImageNum() + "张");
                holder.findView(R.id.iv_gou).setVisibility(folder.isChecked() ? View.VISIBLE : View
                        .GONE);
            }
        };
        listView.setAdapter(adapter);
    }

    @Override
    public void initListeners() {

    }

    public void setOnFolderSelectListener(OnFolderSelectListener listener) {

        this.listener = listener;
    }

    @Override
    public void initData() {

        // Uses listView, so this relies on initViews having run before initData.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);

                // Without a listener, the tap neither reports the folder nor moves the check mark.
                if (listener != null) {

                    listener.onFolderSelected(items.get(position));
                    updateSelection(position);
                }
            }
        });
    }

    public void updateSelection(int selectIndex) {

        // Returns early before initViews has built the adapter and on an empty list. Any index
        // outside the list, such as -1, clears every check mark.
        if (adapter == null || items == null || items.size() == 0) {

            return;
        }
        for (int i = 0; i < items.size(); i++) {

            items.get(i).setChecked(i == selectIndex);
        }
        adapter.notifyDataSetChanged();
    }

    public interface OnFolderSelectListener {

        void onFolderSelected(LocalMediaFolder folder);
    }
}
