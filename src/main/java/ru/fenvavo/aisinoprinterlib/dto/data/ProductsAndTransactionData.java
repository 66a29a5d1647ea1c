/*
 * Immutable bundle of the goods list with the currency and tax system that apply to it. The list
 * reference is kept as passed, not copied.
 */
package ru.fenvavo.aisinoprinterlib.dto.data;

import java.util.List;

import ru.fenvavo.aisinoprinterlib.dto.Goods;
import ru.fenvavo.aisinoprinterlib.enums.CurrencyCode;
import ru.fenvavo.aisinoprinterlib.enums.TaxSystem;

public class ProductsAndTransactionData {
    private final List<Goods> goodsList;
    private final CurrencyCode currencyCode;
    /**
     * A null tax system prints as an empty string through FormatTaxSystemHelper.
     */
    private final TaxSystem taxSystem;

    public ProductsAndTransactionData(List<Goods> goodsList, CurrencyCode currencyCode, TaxSystem taxSystem) {
        this.goodsList = goodsList;
        this.currencyCode = currencyCode;
        this.taxSystem = taxSystem;
    }

    public List<Goods> getGoodsList() {
        return goodsList;
    }

    public CurrencyCode getCurrencyCode() {
        return currencyCode;
    }

    public TaxSystem getTaxSystem() {
        return taxSystem;
    }
}
