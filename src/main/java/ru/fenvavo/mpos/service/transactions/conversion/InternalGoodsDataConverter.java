/*
 * Copies the price, quantity and quantity exponent of each goods line, in list order, into the
 * reader's goods type; names are not carried over.
 */
package ru.fenvavo.mpos.service.transactions.conversion;

import java.util.ArrayList;
import java.util.List;

import ru.fenvavo.mpos.service.commons.miscellaneous.NullableConverter;
import ru.fenvavo.mpos.service.data.dynamic.objects.GoodsData;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.GoodsDataConv;

/**
 * The goods of the transaction for a reader that shows them.
 */
public class InternalGoodsDataConverter extends NullableConverter<List<GoodsData>, List<GoodsDataConv>> {

    @Override
    protected List<GoodsDataConv> convertForward(List<GoodsData> source) {
        // A new list is built on each call, with one entry per source item; an empty source gives
        // an empty list.
        List<GoodsDataConv> goods = new ArrayList<>();
        for (GoodsData goodsData : source) {
            goods.add(new GoodsDataConv(goodsData.getOriginalPrice(), goodsData.getQuantity(), goodsData.getQuantityExponent()));
        }
        return goods;
    }
}
