package ru.fenvavo.aisinoprinterlib.dto;

import ru.fenvavo.aisinoprinterlib.enums.TaxRate;

/**
 * One goods line of a fiscal receipt. Price and discount are in minor units; the discount is for
 * the whole line.
 */
public class Goods {
    private final String name;
    private final long price;
    private final float quantity;
    private final long discount;
    private final TaxRate taxRate;

    public Goods(String name, long price, float quantity, long discount, TaxRate taxRate) {
        this.name = name;
        this.price = price;
        this.quantity = quantity;
        this.discount = discount;
        this.taxRate = taxRate;
    }

    public String getName() {
        return name;
    }

    public long getPrice() {
        return price;
    }

    public float getQuantity() {
        return quantity;
    }

    public TaxRate getTaxRate() {
        return taxRate;
    }

    /** Price times quantity, rounded to the minor unit. */
    public long getFullPrice() {
        return Math.round(price * (double) quantity);
    }

    public long getFullPriceWithDiscount() {
        return getFullPrice() - discount;
    }
}
