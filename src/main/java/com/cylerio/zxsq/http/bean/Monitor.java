/*
 * Carries one monitoring report as a serializable value that the outer class exposes only through
 * getters; its fields are filled through the nested Builder.
 */
package com.cylerio.zxsq.http.bean;

import java.io.Serializable;

/**
 * A monitoring report: where (page, function, url), how bad (level, type) and what (desc).
 */
public class Monitor implements Serializable {

    private String url;
    private int level;
    private int type;
    private String page;
    private String function;
    private String desc;

    public String getUrl() {
        return url;
    }

    public int getLevel() {
        return level;
    }

    public int getType() {
        return type;
    }

    public String getPage() {
        return page;
    }

    public String getFunction() {
        return function;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Writes into the one Monitor created with the builder; each step returns the builder so calls
     * chain in any order, and unset ints stay 0.
     */
    public static class Builder {

        private final Monitor monitor = new Monitor();

        public Builder page(String page) {
            monitor.page = page;
            return this;
        }

        public Builder function(String function) {
            monitor.function = function;
            return this;
        }

        public Builder desc(String desc) {
            monitor.desc = desc;
            return this;
        }

        public Builder level(int level) {
            monitor.level = level;
            return this;
        }

        public Builder type(int type) {
            monitor.type = type;
            return this;
        }

        /**
         * Returns that same instance on every call, so builder calls made afterwards also change a
         * Monitor already returned.
         */
        public Monitor build() {
            return monitor;
        }
    }
}
