package unnamed

import java.math.BigDecimal

object FloatParser {
    // Returns the integer part, plus maxAdjust when the fractional part lies within [min, max].
    @JvmStatic
    fun parseAdjusted(timeString: String?, min: Float, max: Float, maxAdjust: Float): Float {
        // Null input counts as zero; a non-numeric string throws NumberFormatException.
        val time = timeString?.toFloat() ?: 0f
        val intPart = time.toInt()
        // BigDecimal of the decimal string avoids float subtraction error: 2.3 gives fraction 0.3
        // exactly, not 0.29999995.
        val floatPart = (BigDecimal(time.toString()).subtract(BigDecimal(intPart))).toFloat()
        return if (floatPart in min..max) intPart + maxAdjust else intPart.toFloat()
    }
}
