/*
 * Turns a distance in metres into text in m or km, and a count into plain text or text in k or w,
 * rounding half up to one decimal place.
 */
package unnamed;

import java.math.BigDecimal;

/**
 * 距离及数量格式化
 */
public class DistanceFormatter {

    private static double earthRadius = 6378.137;

    public static String formatDistance(double distance) {
        if (distance < 1000) {// 小于1000米，以米为单位
            // Below 1000, the fraction is cut off rather than rounded, so 999.9 shows as 999m. NaN
            // fails both tests and returns null.
            return String.valueOf((int) distance) + "m";
        } else if (distance >= 1000) {// 大于1000米以公里为单位
            // 1250 gives 1.25, which rounds half up to 1.3km; doubleValue keeps one decimal, so
            // 2000 shows as 2.0km.
            BigDecimal result = new BigDecimal(distance / 1000)
                    .setScale(1, BigDecimal.ROUND_HALF_UP);
            return String.valueOf(result.doubleValue()) + "km";
        } else {
            return null;
        }
    }

    public static String formatCount(double count) {
        if (count < 1000) {// 小于1000直接显示
            return AppUtils.trimTrailingZeros(String.valueOf(count));
        } else if (count >= 10000) {// 不小于10000以w为单位
            BigDecimal result = new BigDecimal(count / 10000).setScale
                    (1,
                            BigDecimal.ROUND_HALF_UP).stripTrailingZeros();
            return AppUtils.trimTrailingZeros(String.valueOf(result.doubleValue
                    ())) + "w";
        } else if (count >= 1000) {// 不小于1000以k为单位
            BigDecimal result = new BigDecimal(count / 1000).setScale
                    (1, BigDecimal.ROUND_HALF_UP).stripTrailingZeros();
            return AppUtils.trimTrailingZeros(String.valueOf(result.doubleValue
                    ())) + "k";
        } else {
            return null;
        }
    }

}
