package unnamed;

import android.text.Html;
import android.widget.TextView;

/**
 * Shows HTML-marked text (font colours) in a TextView.
 */
public class HtmlTextUtils {

    public static void setText(TextView textView, String html) {
        textView.setText(Html.fromHtml(html));
    }
}
