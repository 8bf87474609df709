/*
 * Rounds a float to scale decimal places half-up through BigDecimal, then narrows back to float.
 */
package com.ellelor.utils;

import java.math.BigDecimal;

/**
 * 功能作用：算法类
 */

public class MathUtils {

    public static float floatFormat(float f, int scale) {
        BigDecimal bigDecimal = new BigDecimal(f);
        bigDecimal = bigDecimal.setScale(scale, BigDecimal.ROUND_HALF_UP);
        return bigDecimal.floatValue();
    }

}
