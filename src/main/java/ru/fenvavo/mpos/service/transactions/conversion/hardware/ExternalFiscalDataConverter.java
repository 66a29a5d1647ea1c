package ru.fenvavo.mpos.service.transactions.conversion.hardware;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import ru.fenvavo.aisinoprinterlib.dto.Goods;
import ru.fenvavo.aisinoprinterlib.dto.operations.PrinterFiscalData;
import ru.fenvavo.aisinoprinterlib.enums.CurrencyCode;
import ru.fenvavo.aisinoprinterlib.enums.TaxSystem;
import ru.fenvavo.aisinoprinterlib.enums.TransactionType;
import ru.fenvavo.mpos.service.commons.miscellaneous.NullableConverter;
import ru.fenvavo.mpos.service.data.dynamic.objects.GoodsData;
import ru.fenvavo.mpos.service.data.dynamic.objects.ProductsAndTransactionData;
import ru.fenvavo.mpos.service.transactions.data.external.ExternalFiscalData;

/**
 * The printer's receipt of the goods: each goods line with its price and its quantity as a
 * decimal; the receipt's discount is taken off its last line. Operation, currency and tax system
 * go over by name; an unknown currency is the default one.
 */
public class ExternalFiscalDataConverter extends NullableConverter<ExternalFiscalData, PrinterFiscalData> {

    /**
     * @param repeatsNumber how often the print has been repeated; the printer prints a receipt
     *                      from its data alone, the same each time
     */
    public ExternalFiscalDataConverter(int repeatsNumber) {
    }

    @Override
    protected PrinterFiscalData convertForward(ExternalFiscalData source) {
        ProductsAndTransactionData products = source.getProductsAndTransactionData();
        return new PrinterFiscalData(
                byName(TransactionType.values(), source.getOperationType(), null),
                products == null ? null : new ru.fenvavo.aisinoprinterlib.dto.data.ProductsAndTransactionData(
                        convertGoods(products),
                        byName(CurrencyCode.values(), products.getCurrency(), CurrencyCode.DEFAULT),
                        byName(TaxSystem.values(), products.getTaxSystem(), null)),
                source.getStubData(),
                source.getPhone());
    }

    private static List<Goods> convertGoods(ProductsAndTransactionData products) {
        List<Goods> goods = new ArrayList<>();
        List<GoodsData> goodsList = products.getGoodsList();
        for (int i = 0; i < goodsList.size(); i++) {
            GoodsData goodsData = goodsList.get(i);
            goods.add(new Goods(goodsData.getName() == null ? "" : goodsData.getName(),
                    goodsData.getOriginalPrice(),
                    BigDecimal.valueOf(goodsData.getQuantity(), goodsData.getQuantityExponent()).floatValue(),
                    i == goodsList.size() - 1 ? products.getTotalDiscount() : 0,
                    null));
        }
        return goods;
    }

    private static <T extends Enum<T>> T byName(T[] values, Enum<?> value, T fallback) {
        if (value != null) {
            for (T candidate : values) {
                if (candidate.name().equals(value.name())) {
                    return candidate;
                }
            }
        }
        return fallback;
    }
}
