// Stand-in for Tencent COS XML SDK CosXmlServiceConfig (not served): app id, region and debug flag.
package com.tencent.cos.xml;

public class CosXmlServiceConfig {
    final String appId;
    final String region;
    final boolean debuggable;

    private CosXmlServiceConfig(Builder b) {
        appId = b.appId;
        region = b.region;
        debuggable = b.debuggable;
    }

    public static class Builder {
        private String appId;
        private String region;
        private boolean debuggable;

        public Builder setAppidAndRegion(String appId, String region) {
            this.appId = appId;
            this.region = region;
            return this;
        }

        public Builder setDebuggable(boolean debuggable) {
            this.debuggable = debuggable;
            return this;
        }

        public CosXmlServiceConfig builder() {
            return new CosXmlServiceConfig(this);
        }
    }
}
