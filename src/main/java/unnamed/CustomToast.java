/*
 * A Toast whose view is a custom layout inflated with the application context rather than the
 * passed one, so both setText overloads write into that layout's TextView. The one-argument
 * constructor fixes the duration to LENGTH_SHORT, and the other uses the duration as given.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;

public class CustomToast extends Toast{

    private TextView textView;

    public CustomToast(Context context) {
        super(context);
        View view = View.inflate(ZxsqApplication.getInstance().getApplication(), R.layout.toast_view, null);
        textView = (TextView) view.findViewById(cn.jzvd.R.id.text);
        setView(view);
        setDuration(Toast.LENGTH_SHORT);
    }

    public CustomToast(Context context, int duration) {
        super(context);
        View view = View.inflate(ZxsqApplication.getInstance().getApplication(), R.layout.toast_view, null);
        textView = (TextView) view.findViewById(cn.jzvd.R.id.text);
        setView(view);
        setDuration(duration);
    }

    @Override
    public void setText(CharSequence text) {
        textView.setText(text);
    }

    @Override
    public void setText(int resId)
    {
        // Resolves the string through the application's resources and writes it into the custom
        // TextView, because this toast's view is not the one Toast.makeText would create.
        textView.setText(ZxsqApplication.getInstance().getApplication().getString(resId));
    }
}
