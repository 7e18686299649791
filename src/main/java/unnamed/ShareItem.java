/*
 * Plain public holder for one share entry's icon, title and click handler.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

public class ShareItem {
    public Bitmap icon;
    public String title;
    public View.OnClickListener clickListener;
}
