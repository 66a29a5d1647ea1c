package ru.fenvavo.aisino_a90lib.utils;

import java.math.BigDecimal;

public class AmountUtils {

    /**
     * Minor units shown with the exponent's decimals, e.g. 12345 with 2 gives "123.45".
     */
    public static String formatAmount(long amount, int exponent) {
        return BigDecimal.valueOf(amount, exponent).toPlainString();
    }

    /**
     * The amount as the 12 digits of the EMV amount field (6 BCD bytes).
     */
    public static String getCorrectLengthAmount(long amount) {
        return String.format("%012d", amount);
    }
}
