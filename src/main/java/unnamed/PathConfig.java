package unnamed;

/**
 * Paths of the web pages of a user and of a diary; an id follows each.
 */
public class PathConfig {

    public static String getUserCenterPath() {
        return "/personal.html?id=";
    }

    public static String getUserHomePath() {
        return "/personal.html?id=";
    }

    public static String getDiaryPath() {
        return AppConfigUtil.diaryDetailPath();
    }
}
