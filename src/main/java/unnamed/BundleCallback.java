/*
 * Callback that hands one Bundle result to its implementer.
 */
package unnamed;

import android.os.Bundle;

public interface BundleCallback {
	void onResult(Bundle bundle);
}
