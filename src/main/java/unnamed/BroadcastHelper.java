/*
 * Sends broadcasts inside the app through LocalBroadcastManager, with or without extras. The
 * action is set only when it is non-empty. When no context is given, the application context from
 * ZxsqApplication is used instead, so callers may pass null.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.cylerio.zxsq.ZxsqApplication;

/**
 * 使用 {@link android.support.v4.content.LocalBroadcastManager}
 */
@SuppressWarnings("deprecation")
public class BroadcastHelper {

	public static void sendBroadcast(Context mContext, String action) {
		Intent intent = new Intent();
		// With an empty action, the intent is sent with no action set.
		if (!StringUtils3.isEmpty(action)) {
			intent.setAction(action);
		}

		if (mContext != null) {
			LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
		} else {
			// Only a null context falls back here; a given context is used as it is.
			LocalBroadcastManager.getInstance(ZxsqApplication.getInstance().getApplication().getApplicationContext()).sendBroadcast(intent);
		}

	}

	/**
	 * Same as sendBroadcast, but copies the extras into the intent when they are given.
	 */
	public static void sendBroadcastWithExtras(Context mContext,
			String action, Bundle extras) {
		Intent intent = new Intent();
		if (!StringUtils3.isEmpty(action)) {
			intent.setAction(action);
		}

		if (extras != null) {
			// putExtras copies the bundle's entries into the intent's own extras.
			intent.putExtras(extras);
		}

		if (mContext != null) {
			LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
		} else {
			LocalBroadcastManager.getInstance(ZxsqApplication.getInstance().getApplication().getApplicationContext()).sendBroadcast(intent);
		}

	}

}
