/*
 * Adds no fields or behaviour of its own, so the only thing that sets it apart from a first fiscal
 * receipt is its type.
 */
package ru.fenvavo.mpos.service.transactions.data.external;

import ru.fenvavo.aisinoprinterlib.dto.operations.StubData;
import ru.fenvavo.mpos.service.data.dynamic.objects.OperationType;
import ru.fenvavo.mpos.service.data.dynamic.objects.ProductsAndTransactionData;

/**
 * A fiscal receipt printed before, to be printed again as a copy.
 */
public class ExternalRepeatData extends ExternalFiscalData {

    public ExternalRepeatData(OperationType operationType, ProductsAndTransactionData productsAndTransactionData,
                              StubData stubData, String phone) {
        // The arguments go through in the same order, with no check here.
        super(operationType, productsAndTransactionData, stubData, phone);
    }
}
