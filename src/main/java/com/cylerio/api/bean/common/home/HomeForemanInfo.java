/*
 * Pairs a have_foreman boolean with a nested Foreman holding an id, an avatar image and tips.
 */
package com.cylerio.api.bean.common.home;

import java.io.Serializable;

public class HomeForemanInfo implements Serializable {

    private boolean have_foreman;
    private Foreman foreman;

    /**
     * Named getHave_foreman rather than isHave_foreman; returns false when the value is absent,
     * and foreman may be null on its own, so check it before use.
     */
    public boolean getHave_foreman() {
        return have_foreman;
    }

    public Foreman getForeman() {
        return foreman;
    }

    public static class Foreman implements Serializable {

        private String foreman_id;
        private String avatar_img;
        private String tips;

        public String getForeman_id() {
            return foreman_id;
        }

        public String getAvatar_img() {
            return avatar_img;
        }

        public String getTips() {
            return tips;
        }
    }
}
