/*
 * Immutable snapshot of a sale: goods list, caller-supplied totals, discount type, currency and
 * tax system. It also holds a list-price total, computed once from the goods in the constructor.
 * getAmountWithDiscount subtracts the supplied discount from that computed sum and does not use
 * the supplied totalAmount.
 */
package ru.fenvavo.mpos.service.data.dynamic.objects;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

import java9.util.stream.StreamSupport;

import ru.fenvavo.mpos.service.data.dynamic.objects.printer.enums.TaxSystem;

public class ProductsAndTransactionData {

    private final List<GoodsData> goodsList;
    private final long totalAmount;
    private final long totalDiscount;
    private final int discountType;
    private final long totalListPrice;
    private final CurrencyEnum currency;
    private final TaxSystem taxSystem;

    public ProductsAndTransactionData(List<GoodsData> goodsList, long totalAmount,
                        long totalDiscount,int discountType,
                                      CurrencyEnum currency,TaxSystem taxSystem) {
        this.goodsList = goodsList;
        this.totalAmount = totalAmount;
        this.totalDiscount = totalDiscount;
        this.discountType = discountType;
        // getTotalPrice reads goodsList, so goodsList must be assigned above this line. Later
        // changes to the list do not update the stored total.
        this.totalListPrice = getTotalPrice();
        this.currency = currency;
        this.taxSystem = taxSystem;
    }

    public List<GoodsData> getGoodsList() {
        return goodsList;
    }

    private long getTotalPrice(){
        // Sums getFullPrice over the goods starting from 0, so an empty list gives 0.
        return StreamSupport.stream(goodsList).map(goodsData -> getFullPrice(goodsData)).reduce(0L, (previousItem,currentItem) -> previousItem+currentItem);
    }

    public long getFullPrice(GoodsData goodsData){
        // Quantity is fixed-point. Quantity 1500 with exponent 3 means 1.5, so price 199 gives
        // 298.5, which rounds half-even to 298.
        return new BigDecimal(goodsData.getOriginalPrice().longValue()).multiply(
                new BigDecimal(
                        goodsData.getQuantity().intValue()
                ).movePointLeft(goodsData.getQuantityExponent().intValue())
        ).setScale(0,RoundingMode.HALF_EVEN).longValue();
    }

    /**
     * The goods' full prices less the total discount, an amount in the same minor units.
     */
    public long getAmountWithDiscount(){
        // For example, goods summing to 1000 with totalDiscount 150 give 850. A discount above the
        // sum yields a negative value.
        return totalListPrice - totalDiscount;
    }

    public long getTotalAmount() {
        return totalAmount;
    }

    public long getTotalDiscount() {
        return totalDiscount;
    }

    public int getDiscountType() {
        return discountType;
    }

    public CurrencyEnum getCurrency() {
        return currency;
    }

    public TaxSystem getTaxSystem() {
        return taxSystem;
    }
}
