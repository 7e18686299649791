/*
 * Holds process-wide payment state in two static fields and builds result strings in one fixed
 * format. Each of the three build methods looks up a status on the Alipay SDK's result type by one
 * of its constants, then passes that status's a() and b() values to formatResult as statusCode and
 * memo, with an empty result.
 */
package unnamed;

/**
 * 支付宝支付结果
 */
public class AlipayResultHelper {

    private static String payInfo = null;
    private static boolean payInProgress = false;

    public static void setPayInfo(String info) {
        payInfo = info;
    }

    public static String getPayInfo() {
        return payInfo;
    }

    public static boolean isPayInProgress() {
        return payInProgress;
    }

    public static void setPayInProgress(boolean inProgress) {
        payInProgress = inProgress;
    }

    public static String buildCanceledResult() {
        com.alipay.sdk.app.k resultStatus = com.alipay.sdk.app.k.a(com.alipay.sdk.app.k.CANCELED.a());
        return formatResult(resultStatus.a(), resultStatus.b(), "");
    }

    public static String buildDoubleRequestResult() {
        com.alipay.sdk.app.k resultStatus = com.alipay.sdk.app.k.a(com.alipay.sdk.app.k.DOUBLE_REQUEST.a());
        return formatResult(resultStatus.a(), resultStatus.b(), "");
    }

    public static String buildParamsErrorResult() {
        com.alipay.sdk.app.k resultStatus = com.alipay.sdk.app.k.a(com.alipay.sdk.app.k.PARAMS_ERROR.a());
        return formatResult(resultStatus.a(), resultStatus.b(), "");
    }

    /**
     * Example: formatResult(1, "m", "r") returns resultStatus={1};memo={m};result={r}, and a null
     * argument appears as the text null.
     */
    public static String formatResult(int statusCode, String memo, String result) {
        return "resultStatus={" + statusCode + "};memo={" + memo + "};result={" + result + "}";
    }
}
