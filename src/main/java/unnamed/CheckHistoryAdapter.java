/*
 * Binds each QCInfo record to a row with the supervisor name, approval time, check result text,
 * and optional grids of videos and images. Rows are recycled through a ListViewHolder kept in the
 * view tag. Each bind sets the texts and visibility again and gives each visible grid a new inner
 * adapter. Tapping the image grid opens ImageSimpleBrowseActivity with that grid adapter's browse
 * list and the tapped position. Tapping the video grid starts PlayVideoActivity with the clip's
 * URL, cover and title.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.cylerio.api.bean.foreman.QCInfo;
import com.cylerio.hz.R;
import com.cylerio.zxsq.http.bean.img.ImageOneBrowseInfo;
import com.cylerio.zxsq.ui.activity.img.ImageSimpleBrowseActivity;
import com.cylerio.zxsq.ui.activity.solution.PlayVideoActivity;

import java.util.ArrayList;
import java.util.List;

public class CheckHistoryAdapter extends ListDataAdapter<QCInfo> {

    public CheckHistoryAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ListViewHolder holder;

        if(view == null){
            // Inflating with the parent but attachToRoot false applies the parent's layout params
            // without attaching the row, because the list attaches it itself.
            view = LayoutInflater.from(context).inflate(R.layout.adapter_orderdetail_check_history, viewGroup, false);
            holder = new ListViewHolder(view);
            view.setTag(holder);
        } else{
            holder = (ListViewHolder) view.getTag();
        }

        QCInfo item = getItem(position);
        TextView tv_name = (TextView) holder.findViewById(R.id.tv_name);
        TextView tv_approve_time = (TextView) holder.findViewById(R.id.tv_approve_time);
        TextView tvCheckFinallyContent = (TextView) holder.findViewById(R.id.tv_check_finally_content);
        GridView gvMovie = (GridView) holder.findViewById(R.id.gv_movie);
        GridView gvImage = (GridView) holder.findViewById(R.id.gv_image);

        // setText replaces the existing text, so a reused row shows only the label, name and time.
        tv_name.setText("监理：" + StringUtils3.defaultIfEmpty(item.getJl_name(), ""));
        tv_approve_time.setText("验收时间：" + StringUtils3.defaultIfEmpty(item.getJl_approve_time(), ""));
        tvCheckFinallyContent.setText(item.getCheckString());

        // A null or empty movie list takes the else branch, which hides the grid and its title.
        if (item.getList_movie() != null && item.getList_movie().size() > 0) {
            int gridViewColumn;
            // One video gets a single column and two or more get two, so three videos lay out as a
            // row of two and a row of one. MovieAdapter receives the same column count as the
            // grid.
            if (item.getList_movie().size() == 1) {
                gridViewColumn = 1;
            } else {
                gridViewColumn = 2;
            }
            gvMovie.setVisibility(View.VISIBLE);
            holder.findViewById(R.id.tv_movie_title).setVisibility(View.VISIBLE);
            gvMovie.setNumColumns(gridViewColumn);
            MovieAdapter movieAdapter = new MovieAdapter(viewGroup.getContext(), item.getList_movie(), gridViewColumn);
            gvMovie.setAdapter(movieAdapter);
        } else {
            // Grids and titles are hidden here and made visible again when the item has media.
            gvMovie.setVisibility(View.GONE);
            holder.findViewById(R.id.tv_movie_title).setVisibility(View.GONE);
        }

        if (item.getList_img() != null && item.getList_img().size() > 0) {
            // The image count is passed as the third constructor argument. The same list also
            // backs getBrowseInfos in the click handler.
            AcceptImageAdapter acceptImageAdapter = new AcceptImageAdapter(viewGroup.getContext(), item.getList_img(), item.getList_img().size());
            gvImage.setVisibility(View.VISIBLE);
            holder.findViewById(R.id.tv_image_title).setVisibility(View.VISIBLE);
            gvImage.setAdapter(acceptImageAdapter);
        } else {
            gvImage.setVisibility(View.GONE);
            holder.findViewById(R.id.tv_image_title).setVisibility(View.GONE);
        }
        // This check reads the visibility set just above, so the listener is attached only when
        // this item has images. The order of these steps must stay as it is.
        if (gvImage.getVisibility() == View.VISIBLE){
            // The listener is built from the host context's simple class name and a fixed tag.
            gvImage.setOnItemClickListener(new BaseItemClickListener(viewGroup.getContext().getClass().getSimpleName(), "imgBrow"){
                @Override
                public void handleItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (parent.getAdapter() == null)
                        return ;

                    // The cast holds because this grid's adapter is always set to an
                    // AcceptImageAdapter above.
                    AcceptImageAdapter acceptImageAdapter = (AcceptImageAdapter) parent.getAdapter();
                    openImageBrowser(position, acceptImageAdapter.getBrowseInfos());
                }
            });
        }

        if (gvMovie.getVisibility() == View.VISIBLE){
            gvMovie.setOnItemClickListener(new BaseItemClickListener(viewGroup.getContext().getClass().getSimpleName(), "movieBrow") {
                @Override
                public void handleItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (parent.getAdapter() == null)
                        return ;
                    // The cast holds because the movie grid only receives a MovieAdapter in this
                    // method.
                    MovieAdapter movieAdapter = (MovieAdapter) parent.getAdapter();
                    Bundle bundle = new Bundle();
                    bundle.putString("videoUrl",movieAdapter.getItem(position).getScene_path());
                    bundle.putString("thubImgUrl",movieAdapter.getItem(position).getAddr_cover());
                    bundle.putString("title",movieAdapter.getItem(position).getDome_name());
                    // Casting the grid's context to Activity requires the list to be inflated from
                    // an Activity context, or it throws ClassCastException.
                    PageNavigator.startActivity((Activity)parent.getContext(),PlayVideoActivity.class,bundle,-1);
                }
            });
        }

        return view;
    }


    /**
     * 打开图片浏览窗
     * @param mList 所有图片信息列表
     */
    private void openImageBrowser(int click_position, List<ImageOneBrowseInfo> mList) {
        // The list is cast to ArrayList for putParcelableArrayList, so getBrowseInfos must return
        // an ArrayList at runtime. The tapped index is stored under both "position" and
        // "click_position".
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("imagebrowse", (ArrayList) mList);
        bundle.putInt("position", click_position);
        bundle.putInt("click_position", click_position);
        bundle.putBoolean("show_image", true);
        // Casting context to Activity requires the adapter to be built with an Activity.
        PageNavigator.startActivity((Activity) context,ImageSimpleBrowseActivity.class,bundle,-1);

    }
}
