package unnamed

import java.math.BigDecimal

/**
 * Number text helpers.
 */
object NumberUtil {

    /**
     * The amount without trailing zeros ("12.50" gives "12.5", "300.00" gives "300"); a blank or
     * non-numeric amount gives [defaultValue].
     */
    @JvmStatic
    fun formatAmount(amount: String?, defaultValue: String): String {
        if (amount.isNullOrBlank()) return defaultValue
        return try {
            BigDecimal(amount.trim()).stripTrailingZeros().toPlainString()
        } catch (e: NumberFormatException) {
            defaultValue
        }
    }
}
