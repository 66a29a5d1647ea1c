package ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data;

/**
 * One goods line for a reader that shows them: price in minor units and a quantity scaled by
 * 10^quantityExponent.
 */
public class GoodsDataConv {
    private final Long price;
    private final Long quantity;
    private final Integer quantityExponent;

    public GoodsDataConv(Long price, Long quantity, Integer quantityExponent) {
        this.price = price;
        this.quantity = quantity;
        this.quantityExponent = quantityExponent;
    }

    public Long getPrice() {
        return price;
    }

    public Long getQuantity() {
        return quantity;
    }

    public Integer getQuantityExponent() {
        return quantityExponent;
    }
}
