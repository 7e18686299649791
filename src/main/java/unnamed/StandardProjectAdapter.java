/*
 * Lists standard projects, each row with an optional bundled picture, a title and a description,
 * hiding each part when its data is empty. The picture is chosen by row position from resIds, not
 * from the item. The picture size is set once per inflated row: screen width minus 30 dp, with a
 * 29:18 aspect ratio, applied to both the image and its background.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylerio.hz.R;
import com.cylerio.zxsq.http.bean.solution.StandardProject;

public class StandardProjectAdapter extends SimpleListDataAdapter<StandardProject> {

    /**
     * Activity used for screen measurement in getView.
     */
    private Activity activity;

    public StandardProjectAdapter(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    /**
     * Holds 12 drawables, so only positions 0 to 11 can show a picture. Position 12 and beyond
     * always hides the container.
     */
    private int[] resIds = {
            R.drawable.ic_standard_image2,
            R.drawable.ic_standard_image3,
            R.drawable.ic_standard_image4,
            R.drawable.ic_standard_image5,
            R.drawable.ic_standard_image6,
            R.drawable.ic_standard_image7,
            R.drawable.ic_standard_image8,
            R.drawable.ic_standard_image9,
            R.drawable.ic_standard_image10,
            R.drawable.ic_standard_image11,
            R.drawable.ic_standard_image12,
            R.drawable.ic_standard_image13

    };


    @Override
    public int getCount() {
        // Logs each call, then returns the parent count unchanged.
        Logger.logError("===================getcount():" + super.getCount());
        return super.getCount();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        Logger.logError("=========position:" + position);

        ProjectViewHolder holder;
        if (convertView == null) {
            holder = new ProjectViewHolder();
            // Inflated with no parent.
            convertView = inflater.inflate(
                    R.layout.adapter_solution_detail_footer_standard_project, null);
            holder.projectImage = (ImageView) convertView
                    .findViewById(R.id.iv_standard_project);
            holder.titleView = (TextView) convertView
                    .findViewById(R.id.tv_standard_project_title);
            holder.descView = (TextView) convertView
                    .findViewById(R.id.tv_standard_project_description);
            holder.container = (FrameLayout) convertView
                    .findViewById(R.id.fl_standard_project);
            holder.background = (ImageView) convertView
                    .findViewById(R.id.iv_standard_project_background);

            int width = DisplayUtils.getScreenWidth(activity);
            DisplayUtils.getScreenHeight(activity);
            FrameLayout.LayoutParams prams = (FrameLayout.LayoutParams) holder.projectImage
                    .getLayoutParams();
            // Converts the screen width to dp, subtracts 30 and converts back. For example, 1080
            // px at density 3 gives 360 − 30 = 330 dp, about 990 px.
            prams.width = DisplayUtils.dipToPx(activity,
                    DisplayUtils.pxToDip(activity, width) - 30);
            // Integer math with a 29:18 ratio: 990 × 18 / 29 = 614.
            prams.height = prams.width * 18 / 29;
            holder.projectImage.setLayoutParams(prams);
            // The same params object goes to both views, so the background always matches the
            // image size.
            holder.background.setLayoutParams(prams);

            convertView.setTag(holder);
        } else {
            holder = (ProjectViewHolder) convertView.getTag();
        }

        StandardProject project = getItem(position);
        // The server resid and the presence of a resIds entry decide whether the image is shown.
        // The picture itself always comes from resIds[position].
        if (StringUtils3.isEmpty(project.getResid()) || position >= resIds.length) {
            holder.container.setVisibility(View.GONE);
        } else {
            holder.container.setVisibility(View.VISIBLE);

            GlideUtils.loadImageRes(holder.projectImage, context, resIds[position],
                    ImageLoadOptions.Companion.getPhotoOptions());
        }
        // An empty title hides the view. Otherwise the text is set and the view is shown.
        if (StringUtils3.isEmpty(project.getTitle())) {
            holder.titleView.setVisibility(View.GONE);
        } else {
            holder.titleView.setText(project.getTitle());
            holder.titleView.setVisibility(View.VISIBLE);
        }

        // Same rule for the description: hidden when empty, otherwise shown with its text.
        if (StringUtils3.isEmpty(project.getDescrible())) {
            holder.descView.setVisibility(View.GONE);
        } else {
            holder.descView.setVisibility(View.VISIBLE);
            holder.descView.setText(project.getDescrible());
        }


        return convertView;
    }

    class ProjectViewHolder {
        public ImageView projectImage;
        public TextView titleView;
        public TextView descView;
        public FrameLayout container;
        public ImageView background;
    }

}
