/*
 * Binds check items into list rows that each show a name, an optional description and two photos
 * side by side, one loaded from the item's image path and one from its scene path. Both photo
 * frames are sized from the screen width, which is measured once in the constructor. Row views are
 * reused through a holder kept in the view tag. Taps on either frame are not handled here; they
 * are posted to the handler passed in, with the row position in arg1 and -1 or -2 in arg2 to tell
 * the two frames apart.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylerio.api.bean.order.check.CheckPhoto;
import com.cylerio.hz.R;

public class CheckPhotoAdapter extends ListDataAdapter<CheckPhoto> {
    private Activity activity;
    private int photoWidth;
    private int photoHeight;
    private int screenWidth;
    /**
     * Passed to each BaseClickListener built in getView, together with a fixed name for the frame
     * that was tapped.
     */
    private String photoTag;
    /**
     * Receives one message per photo tap, and nothing else is sent to it from this adapter.
     */
    private Handler handler;

    public CheckPhotoAdapter(String tag, Activity activity, Handler handler) {
        super(activity);
        this.photoTag = tag;
        this.activity = activity;
        this.handler = handler;
        screenWidth = DisplayUtils.getScreenWidth(activity);
        // Each frame takes 11/32 of the screen width and keeps a 110:83 width-to-height ratio. On
        // a 1080 px screen the width is 371 and the height is 371 * 83 / 110 = 279, both truncated
        // by the int casts.
        photoWidth = (int) (screenWidth * 11.0 / 32.0);
        photoHeight = (int) (photoWidth * 83.0 / 110.0);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        CheckPhotoHolder holder;
        View view;
        if (convertView == null) {
            holder = new CheckPhotoHolder();
            view = inflater.inflate(R.layout.adapter_check_photo, parent, false);
            holder.nameView = (TextView) view.findViewById(R.id.tv_name);
            holder.descView = (TextView) view.findViewById(R.id.tv_des);
            holder.exampleImage = (ImageView) view.findViewById(R.id.iv_example);
            holder.exampleImage.setFocusable(false);
            holder.realImage = (ImageView) view.findViewById(R.id.iv_real);
            holder.realImage.setFocusable(false);
            holder.exampleLabel = (TextView) view.findViewById(R.id.tv_example);
            holder.realLabel = (TextView) view.findViewById(R.id.tv_real);
            holder.exampleLayout = (RelativeLayout) view.findViewById(R.id.rl_example);
            holder.realLayout = (RelativeLayout) view.findViewById(R.id.rl_real);

            // Sizing and alpha are applied only when a row is first inflated, because a reused
            // view keeps them.
            setLayoutSize(holder.exampleLayout);

            setLayoutSize(holder.realLayout);
            resetPlaceholderAlpha(holder);

            view.setTag(holder);
        } else {
            holder = (CheckPhotoHolder) convertView.getTag();
            view = convertView;
        }

        // Listeners are rebuilt on every bind, including for reused views, because the captured
        // position changes when a view is recycled for another row.
        holder.exampleLayout.setOnClickListener(new BaseClickListener(photoTag, "exampleImg") {
            @Override
            public void handleClick(View v) {
                Message message = handler.obtainMessage();
                message.arg1 = position;
                // -1 marks the example frame and the real frame below sends -2, so the receiver
                // reads the row from arg1 and the frame from arg2.
                message.arg2 = -1;
                handler.sendMessage(message);
            }
        });

        holder.realLayout.setOnClickListener(new BaseClickListener(photoTag, "realImg") {
            @Override
            public void handleClick(View v) {
                Message message = handler.obtainMessage();
                message.arg1 = position;
                message.arg2 = -2;
                handler.sendMessage(message);
            }
        });

        CheckPhoto item = getItem(position);
        if (item != null) {
            // A reused view may have been hidden earlier for a null item, so its visibility is
            // restored here.
            view.setVisibility(View.VISIBLE);
            DisplayUtils.setTextOrHide(holder.nameView, item.getName());
            if (!StringUtils3.isBlank(item.getDescription())) {
                holder.descView.setVisibility(View.VISIBLE);
                String content = String.format("验收标准：%s", item.getDescription());
                SpannableString spannableString = new SpannableString(content);
                // The span from 0 to 5 (exclusive) covers exactly the five-character fixed label
                // prefix and gets one style. The rest, from index 5 to the end, holds the
                // description and gets the other style.
                spannableString.setSpan(new TextAppearanceSpan(activity, R.style.check_text_1), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new TextAppearanceSpan(activity, R.style.check_text_2), 5, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.descView.setText(spannableString);
            } else {
                holder.descView.setVisibility(View.GONE);
            }


            GlideUtils.loadImage(holder.exampleImage,activity,item.getImg_path(),ImageLoadOptions.Companion.getPhotoOptions());
            GlideUtils.loadImage(holder.realImage,activity,item.getScene_path(),ImageLoadOptions.Companion.getPhotoOptions());
        } else {
            view.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Sets both label backgrounds to alpha 127 of 255, about half opacity. A label without a
     * background is skipped.
     */
    private void resetPlaceholderAlpha(CheckPhotoHolder holder) {
        if (holder.exampleLabel.getBackground() != null) {
            holder.exampleLabel.getBackground().setAlpha(127);
        }

        if (holder.realLabel.getBackground() != null) {
            holder.realLabel.getBackground().setAlpha(127);
        }
    }

    private void setLayoutSize(RelativeLayout layout) {
        // The cast requires each frame's parent in the row layout to be a LinearLayout, otherwise
        // it throws ClassCastException. A missing params object is replaced before the width and
        // height are set.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) layout.getLayoutParams();
        if (lp == null) {
            lp = new LinearLayout.LayoutParams(0, 0);
        }

        lp.width = photoWidth;
        lp.height = photoHeight;
        layout.setLayoutParams(lp);
    }

    class CheckPhotoHolder {

        private TextView nameView;
        private TextView descView;
        private ImageView exampleImage;
        private ImageView realImage;
        private TextView exampleLabel;
        private TextView realLabel;
        private RelativeLayout exampleLayout;
        private RelativeLayout realLayout;
    }
}
