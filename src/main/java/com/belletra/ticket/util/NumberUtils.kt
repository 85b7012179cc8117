/*
 * Adds and formats decimal strings with BigDecimal, truncating toward zero instead of rounding,
 * and prints results without an exponent or trailing zeros.
 */
package com.belletra.ticket.util

import android.text.TextUtils
import java.math.BigDecimal

object NumberUtils {

    /**
     * An empty vararg returns "0"; any string BigDecimal can't parse throws NumberFormatException.
     */
    @JvmStatic
    fun sumNumbers(scale: Int, vararg vars: String): String {
        if (vars.size <= 0) {
            return "0"
        }
        var sum = BigDecimal(vars[0])
        val size = vars.size
        (1 until size).forEach { sum = sum.plus(BigDecimal(vars[it])) }
        // Example: scale 1 with "1.25" and "2.30" sums to 3.55, is cut down to 3.5 and prints
        // "3.5".
        return sum.setScale(scale, BigDecimal.ROUND_DOWN).stripTrailingZeros().toPlainString()
    }

    /**
     * @param scale 保留小数位，默认-1原样输出，小于等于0时不做处理
     */
    @JvmStatic
    fun formatNumber(number: String?, scale: Int = -1): String {
        if (TextUtils.isEmpty(number)) {
            return "";
        }
        // Anything parsing to 0f returns "0", including "0.000", tiny values such as "1e-50" and
        // unparsable text, because toFloatSafe maps parse failures to 0.
        if(ValueUtils.toFloatSafe(number ?: "0") == 0f){
            return "0"
        }
        var bigDecimal = BigDecimal(number)
        // Scale 0 or below skips truncation; with scale 2, "3.1499" becomes "3.14".
        if (scale > 0) {
            bigDecimal = bigDecimal.setScale(scale, BigDecimal.ROUND_DOWN)
        }
        return bigDecimal.stripTrailingZeros().toPlainString()
    }


    @JvmStatic
    fun stripZeros(number: String?): String = formatNumber(number)
}
