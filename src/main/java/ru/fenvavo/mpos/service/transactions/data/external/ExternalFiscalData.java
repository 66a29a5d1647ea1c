/*
 * Holds the four parts of a fiscal print, each final and set once in the constructor, so an
 * instance stays as built once it reaches printing. ExternalRepeatData extends this class to carry
 * the same four parts for a copy.
 */
package ru.fenvavo.mpos.service.transactions.data.external;

import ru.fenvavo.aisinoprinterlib.dto.operations.StubData;
import ru.fenvavo.mpos.service.data.dynamic.objects.OperationType;
import ru.fenvavo.mpos.service.data.dynamic.objects.ProductsAndTransactionData;

/**
 * A fiscal receipt: the operation, its goods and totals, the fiscal and merchant data printed with
 * them, and the merchant's phone.
 */
public class ExternalFiscalData extends ExternalData {

    private final OperationType operationType;
    private final ProductsAndTransactionData productsAndTransactionData;
    /**
     * StubData is a printer-library type; it is kept as given and returned by getStubData without
     * change.
     */
    private final StubData stubData;
    private final String phone;

    public ExternalFiscalData(OperationType operationType, ProductsAndTransactionData productsAndTransactionData,
                              StubData stubData, String phone) {
        this.operationType = operationType;
        this.productsAndTransactionData = productsAndTransactionData;
        this.stubData = stubData;
        this.phone = phone;
    }

    public OperationType getOperationType() {
        return operationType;
    }

    public ProductsAndTransactionData getProductsAndTransactionData() {
        return productsAndTransactionData;
    }

    public StubData getStubData() {
        return stubData;
    }

    public String getPhone() {
        return phone;
    }
}
