package ru.fenvavo.mpos.service.data.dynamic.objects;

/**
 * One goods line: its name, price in minor units and a quantity scaled by 10^quantityExponent.
 */
public class GoodsData {

    private String name;
    private Long originalPrice;
    private Long quantity;
    private Integer quantityExponent;

    public String getName() {
        return name;
    }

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
