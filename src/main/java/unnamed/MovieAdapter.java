/*
 * Shows video cover images from movie beans. Type 1 picks a single-line layout with 646×332 sizes,
 * and any other type uses the regular layout with 323×166. Each bind loads the bean's cover
 * address into the iv_movie_img view.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cylerio.api.bean.foreman.QCInfo;
import com.cylerio.hz.R;

import java.util.List;

public class MovieAdapter extends HolderListAdapter<QCInfo.ListMovieBean> {

    /**
     * Fixed at construction. It selects both the layout and the two size values.
     */
    int movieType;      // 1 为单行布局
    int imageWidth;
    int imageHeight;

    public MovieAdapter(Context context, List<QCInfo.ListMovieBean> items, int type) {
        super(context, items);
        movieType = type;
        // Type 1 sizes are exactly double the others: 646×332 versus 323×166.
        imageWidth = movieType == 1 ? 646 : 323;
        imageHeight = movieType == 1 ? 332 : 166;
    }

    @Override
    public int getItemLayout(int viewType) {
        return (movieType==1)?R.layout.adapter_movie_singleline_item : R.layout.adapter_movie_item;
    }

    @Override
    public View bindItemView(int i, View convertView, ListViewHolder viewHolder, ViewGroup viewGroup) {
        ImageView movieImage = viewHolder.findViewById(R.id.iv_movie_img);
        // The two size values are passed into the load options together with the default
        // placeholder.
        GlideUtils.loadImage(movieImage, context, getItem(i).getAddr_cover(),new ImageLoadOptions.Builder().setPlaceholderResId(R.drawable.bg_photo_default).setCornerRadius(imageWidth).setBorderWidth(imageHeight).build());

        return convertView;
    }
}
