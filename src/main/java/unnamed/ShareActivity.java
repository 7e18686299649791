/*
 * Gives a share page subclass read access to a ShareConfig, and passes platform selection,
 * parameter building and support checks through to that config.
 */
package unnamed;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.mob.tools.FakeActivity;

import java.util.ArrayList;
import java.util.HashMap;

// Share page base that exposes the share configuration to subclasses
public class ShareActivity extends FakeActivity {
	/**
	 * Every getter reads this config when it is called, and the list and map getters return the
	 * config's own collections.
	 */
	private ShareConfig source;

	public ShareActivity(ShareConfig config) {
		this.source = config;
	}

	protected final boolean isSilent() {
		return source.silent;
	}

	protected final boolean isAutoClose() {
		return source.autoClose;
	}

	protected final ArrayList<ShareItem> getShareItems() {
		return source.shareItems;
	}

	protected final HashMap<String, String> getExtras() {
		return source.extras;
	}

	protected final PlatformActionListener getActionListener() {
		return source.actionListener;
	}

	protected final ShareStyle getStyle() {
		return source.style;
	}

	protected final boolean isOfflineMode() {
		return source.offlineMode;
	}

	protected final void onPlatformSelected(final Platform platform) {
		source.selectPlatform(platform);
	}

	protected final Platform.ShareParams buildParams(final Platform platform) {
		// Returns null when the config cannot build parameters for the platform, so callers must
		// handle null.
		if (source.canBuildParams(platform)) {
			return source.buildParams(platform);
		}

		return null;
	}

	protected final boolean isSupported(final Platform platform) {
		return source.isSupported(platform);
	}
}
