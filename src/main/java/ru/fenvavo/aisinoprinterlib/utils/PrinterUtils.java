package ru.fenvavo.aisinoprinterlib.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import ru.fenvavo.aisinoprinterlib.dto.Goods;

public class PrinterUtils {

    public static String getCurrentDateAndTimeString() {
        return new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.US).format(new Date());
    }

    public static float getFullQuantity(List<Goods> goodsList) {
        float quantity = 0;
        for (Goods goods : goodsList) {
            quantity += goods.getQuantity();
        }
        return quantity;
    }

    public static long getFullPrice(List<Goods> goodsList) {
        long price = 0;
        for (Goods goods : goodsList) {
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
