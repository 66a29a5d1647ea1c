package ru.fenvavo.mpos.service.data.dynamic.objects;

/**
 * One goods line: price in minor units and a quantity scaled by 10^quantityExponent.
 */
public class GoodsData {

    private Long originalPrice;
    private Long quantity;
    private Integer quantityExponent;

    public Long getOriginalPrice() {
        return originalPrice;
    }

    public Long getQuantity() {
        return quantity;
    }

    public Integer getQuantityExponent() {
        return quantityExponent;
    }
}
