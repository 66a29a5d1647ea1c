/*
 * Static helpers for printed documents: a timestamp taken from the device clock, and sums over a
 * goods list of the quantities, the full prices and the discounted prices.
 */
package ru.fenvavo.aisinoprinterlib.utils;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import ru.fenvavo.aisinoprinterlib.dto.Goods;

public class PrinterUtils {

    public static String getCurrentDateAndTimeString() {
        // The locale is fixed so the output does not follow the device's language settings; the
        // time zone is the device default.
        return new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.US).format(new Date());
    }

    /** Summed as the decimals the quantities print as, so 1.2 + 0.35 + 2 gives 3.55. */
    public static float getFullQuantity(List<Goods> goodsList) {
        BigDecimal quantity = BigDecimal.ZERO;
        for (Goods goods : goodsList) {
            // Float.toString gives the shortest decimal for the float, so 0.35f adds as 0.35
            // rather than its binary value 0.3499999940395355.
            quantity = quantity.add(new BigDecimal(Float.toString(goods.getQuantity())));
        }
        return quantity.floatValue();
    }

    public static long getFullPrice(List<Goods> goodsList) {
        long price = 0;
        for (Goods goods : goodsList) {
            // An empty list gives 0; the long sum wraps past Long.MAX_VALUE.
            price += goods.getFullPrice();
        }
        return price;
    }

    public static long getFullPriceWithDiscount(List<Goods> goodsList) {
        long price = 0;
        for (Goods goods : goodsList) {
            price += goods.getFullPriceWithDiscount();
        }
        return price;
    }
}
