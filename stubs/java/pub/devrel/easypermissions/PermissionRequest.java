// Stand-in for EasyPermissions 1.x PermissionRequest (not served; only the androidx 3.x is): what to ask for and the rationale dialog's texts.
package pub.devrel.easypermissions;

import android.app.Activity;

public final class PermissionRequest {
    final Activity activity;
    final int requestCode;
    final String[] perms;
    final String rationale;
    final String positiveButtonText;
    final String negativeButtonText;
    final int theme;

    private PermissionRequest(Builder b) {
        activity = b.activity;
        requestCode = b.requestCode;
        perms = b.perms.clone();
        // A null rationale stays null here, while the library's build() fills in a default
        // rationale text.
        rationale = b.rationale;
        positiveButtonText = b.positiveButtonText;
        negativeButtonText = b.negativeButtonText;
        theme = b.theme;
    }

    public static final class Builder {
        private final Activity activity;
        private final int requestCode;
        private final String[] perms;
        private String rationale;
        private String positiveButtonText;
        private String negativeButtonText;
        private int theme;

        public Builder(Activity activity, int requestCode, String... perms) {
            this.activity = activity;
            this.requestCode = requestCode;
            this.perms = perms;
        }

        public Builder setRationale(String rationale) {
            this.rationale = rationale;
            return this;
        }

        public Builder setPositiveButtonText(String text) {
            this.positiveButtonText = text;
            return this;
        }

        public Builder setNegativeButtonText(String text) {
            this.negativeButtonText = text;
            return this;
        }

        public Builder setTheme(int theme) {
            this.theme = theme;
            return this;
        }

        public PermissionRequest build() {
            return new PermissionRequest(this);
        }
    }
}
