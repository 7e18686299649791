/*
 * Supplies page path fragments and fixed page addresses. Each path is chosen by the static
 * environment flag: when it equals 2 one pattern is returned, otherwise another. Paths ending in
 * "?id=" or "/id/" are meant to have an identifier appended. The last four methods return fixed
 * strings that ignore the flag.
 */
package unnamed;

public class AppConfigUtil {

    /**
     * Public and mutable, and read on every call, so assigning it switches all later results at
     * once. It starts at 2.
     */
    public static int environment = 2;

    /**
     * 文章详情页
     */
    public static String articleDetailPath() {
        return (environment == 2) ? "/article/detail.html?id=" : "/article/index/id/";
    }

    /**
     * 文章详情内容
     */
    public static String articleContentPath() {
        return (environment == 2) ? "/article/content.html?id=" : "/article/index/id/";
    }

    /**
     * 公司详情
     */
    public static String companyContentPath() {
        // When environment is not 2, this and companyArticlePath return an empty string.
        return (environment == 2) ? "/company/content.html?id=" : "";
    }

    /**
     * 公司文章列表
     */
    public static String companyArticlePath() {
        return (environment == 2) ? "/article/company.html?id=" : "";
    }

    /**
     * 装修案例详情
     */
    public static String getUrlSuffix() {
        // Same pattern as the other detail paths: a query-string form when environment is 2,
        // otherwise a path-segment form.
        return (environment == 2) ? "/case/detail.html?id=" : "/case/index/id/";
    }
    /**
     * 贴子详情页
     */
    public static String discussDetailPath() {
        return (environment == 2) ? "/discuss/detail.html?id=" : "/discussde/index/card_id/";
    }

    /**
     * 日记详情内容
     */
    public static String diaryDetailPath() {
        return (environment == 2) ? "/diary/detail.html?id=" : "/diaryde/index/user_id/";
    }

    /**
     * 相册列表
     */
    public static String photoListPath() {
        return (environment == 2) ? "/photolist/index.html?id=" : "/photolist/index/index.html?album_id=";
    }

    /**
     * 联系工地负责人
     */
    public static String peoplePath() {
        return (environment == 2) ? "/article/people.html" : "/people/index";
    }

    /**
     * 我的帖子列表
     */
    public static String myDiscussPath() {
        return (environment == 2) ? "/discuss/my.html?id=" : "/mydiscuss/index/userid/";
    }

    /**
     * 装修效果图
     */
    public static String cpuPath() {
        // Does not depend on environment.
        return "/cpu.html";
    }

    /**
     * 效果图历史记录
     */
    public static String cpuHistoryPath() {
        return "/cpu/history.html";
    }

    /**
     * 见证大问答
     */
    public static String couponWendaUrl() {
        return "https://images.example/market/20161208-couponwenda/index.html";
    }

    /**
     * 加减材
     */
    public static String addReduceUrl() {
        return "http://images.example/market/H5-addsub/addreduce.html";
    }

    /**
     * 隐私政策
     */
    public static String privacyPolicyUrl() {
        return "https://images.example/m/html/privacy-policy.html";
    }

    /**
     * 验收提醒
     */
    public static String getTipsUrl() {
        return "https://images.example/m/html/check-tips.html";
    }
}
