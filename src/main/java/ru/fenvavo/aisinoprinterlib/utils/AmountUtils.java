package ru.fenvavo.aisinoprinterlib.utils;

import java.math.BigDecimal;

public class AmountUtils {

    /** An amount in minor units as a decimal string: 12345 with exponent 2 gives "123.45". */
    public static String formatCopsAmountToComplexString(long amount, int exponent) {
        return BigDecimal.valueOf(amount, exponent).toPlainString();
    }
}
