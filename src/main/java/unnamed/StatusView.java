/*
 * Display calls a screen offers: plain text, text with an error code, titled text, and a detailed
 * record with times, duration, status and remark.
 */
package unnamed;

public interface StatusView {

    /**
     * 显示一串文字
     */
    void showMessage(String mesage);

    /**
     * 显示带代号的文字
     */
    void showCodedMessage(String message, int errorCode);

    /**
     * 显示带标题的文字
     */
    void showTitledMessage(String title, String message);

    /**
     * 显示带标题的长篇文字
     */
    void showDetail(String title, String appendContent, String startTime, String endTime, String duration, String status, String remark);

}
