/*
 * A non-cancelable update prompt with version text, release notes, an update button and a close
 * image. The caller supplies both click handlers and does its own dismissing. Long release notes
 * cap the height of the scroll area.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cylerio.hz.R;

public class UpdateNotifyDialog extends Dialog {
    private ImageView closeImage;
    private TextView contentText;
    private Button updateButton;
    private TextView versionText;
    private ScrollView scrollView;

    public UpdateNotifyDialog(@NonNull Context context) {
        super(context, R.style.CommonDialog);
        setContentView(R.layout.dialog_update_notify);
        // Back presses and outside taps do not close it, so closing depends on the listeners the
        // caller sets.
        setCancelable(false);

        closeImage = (ImageView) findViewById(R.id.iv_close);
        contentText = (TextView) findViewById(R.id.tv_content);
        updateButton = (Button) findViewById(R.id.bt_update);
        versionText = (TextView) findViewById(R.id.tv_version);
        scrollView = (ScrollView) findViewById(R.id.scrollview);
    }

    public void setContent(String content) {
        if (contentText != null) {
            contentText.setText(content);
            // Deferred until after layout, because getLineCount returns 0 before the text has been
            // laid out.
            contentText.post(new Runnable() {
                @Override
                public void run() {
                    // More than seven lines fixes the scroll view at 150dp, which is 450px at
                    // density 3; seven or fewer lines keep the layout's own height.
                    if (contentText.getLineCount() > 7) {
                        final DisplayMetrics dm = scrollView.getResources().getDisplayMetrics();
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
                        lp.height = (int) (150 * dm.density);
                        scrollView.setLayoutParams(lp);
                    }
                }
            });
        }
    }

    public void setVersion(String version) {
        if (versionText != null) {
            versionText.setText(version);
        }
    }

    public void setCloseListener(View.OnClickListener listener) {
        if (closeImage != null) {
            closeImage.setOnClickListener(listener);
        }
    }

    public void setUpdateListener(View.OnClickListener listener) {
        if (updateButton != null) {
            updateButton.setOnClickListener(listener);
        }
    }
}
