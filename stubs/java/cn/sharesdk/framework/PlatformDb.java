// Stand-in for ShareSDK PlatformDb (not served): a platform's stored authorization, empty because nothing ever signs in.
package cn.sharesdk.framework;

public class PlatformDb {
    public String exportData() {
        return "{}";
    }
}
