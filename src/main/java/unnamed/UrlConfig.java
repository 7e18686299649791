package unnamed;

/**
 * Paths of web pages: the owners' cases, one foreman's cases (his mobile follows as a query) and
 * a diary (an id follows).
 */
public class UrlConfig {

    public static String getOwnerCasePath() {
        return (AppConfigUtil.environment == 2) ? "/ownercase/index.html" : "/ownercase/index/";
    }

    public static String getForemanCasePath() {
        return (AppConfigUtil.environment == 2) ? "/foreman/case.html" : "/foreman/case/";
    }

    public static String getDiaryPath() {
        return PathConfig.getDiaryPath();
    }
}
