/*
 * Holds the price limits shared by the price config code: at most four significant fractional
 * digits and a range of 0.0001 to 99999999.9999, also given as a display string.
 */
package com.priberel.libcreateplant.priceconfig

class PriceConst {
    companion object {
        /**
         * 保留的有效小数位,区别于保留的小数位
         */
        const val MAX_FRACTIONDIGITS = 4

        /**
         * String 格式的范围
         */
        const val RANGE_PRICE_VALUE = "[0.0001, 99999999.9999]"

        /**
         * 最小价格
         */
        const val MIN_PRICE_VALUE = 0.0001

        /**
         * 最大价格
         */
        const val MAX_PRICE_VALUE = 99999999.9999
    }
}
