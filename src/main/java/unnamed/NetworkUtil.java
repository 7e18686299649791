/*
 * Reports connectivity from the active network's connected state, and gives false when there is no
 * connectivity service or no active network. isOffline asks the same question with the context
 * that the application singleton returns.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cylerio.zxsq.ZxsqApplication;

public class NetworkUtil {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isOffline() {
        return !isNetworkAvailable(ZxsqApplication.getInstance().getApplication());
    }
}
