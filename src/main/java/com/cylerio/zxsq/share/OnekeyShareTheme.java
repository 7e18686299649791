/*
 * Maps an integer code to a share theme and its ShareConfig. Each constant holds one theme
 * instance, built when the enum initialises.
 */
package com.cylerio.zxsq.share;

import unnamed.ClassicTheme;
import unnamed.ShareConfig;

public enum OnekeyShareTheme {
    CLASSIC(0, new ClassicTheme());

    private final int code;
    private final ShareConfig theme;

    private OnekeyShareTheme(int code, ShareConfig theme) {
        this.code = code;
        this.theme = theme;
    }

    public ShareConfig getTheme() {
        return theme;
    }

    public static OnekeyShareTheme fromCode(int code) {
        for (OnekeyShareTheme nt : OnekeyShareTheme.values()) {
            if (nt.code == code) {
                return nt;
            }
        }

        // Unknown codes fall back, so fromCode(5) returns CLASSIC.
        return CLASSIC;
    }
}
