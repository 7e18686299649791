package unnamed;

/**
 * Paths of web pages opened on the H5 host: the owners' cases and a diary (an id follows).
 */
public class UrlConfig {

    public static String getOwnerCasePath() {
        return (AppConfigUtil.environment == 2) ? "/ownercase/index.html" : "/ownercase/index/";
    }

    public static String getDiaryPath() {
        return PathConfig.getDiaryPath();
    }
}
