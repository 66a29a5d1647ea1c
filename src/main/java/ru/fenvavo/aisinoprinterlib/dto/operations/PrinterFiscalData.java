/*
 * Immutable input to FiscalReceiptInstruction, which hands it to FiscalReceiptHelper.
 * LastFiscalReceiptData keeps one, so a copy can be printed later from the same object.
 */
package ru.fenvavo.aisinoprinterlib.dto.operations;

import ru.fenvavo.aisinoprinterlib.dto.data.ProductsAndTransactionData;
import ru.fenvavo.aisinoprinterlib.enums.TransactionType;

/**
 * What a fiscal receipt prints: the operation, its goods, the fiscal data and the merchant's phone.
 */
public class PrinterFiscalData {
    /**
     * Its Message names the operation; Instruction.getOperationTypeMessage turns a null type into
     * a null name.
     */
    private final TransactionType transactionType;
    private final ProductsAndTransactionData productsAndTransactionData;
    /**
     * A shared reference: a receipt or copy reads these values as they stand when it prints, not
     * as they were when this object was built.
     */
    private final StubData stubData;
    private final String phone;

    public PrinterFiscalData(TransactionType transactionType, ProductsAndTransactionData productsAndTransactionData,
                             StubData stubData, String phone) {
        this.transactionType = transactionType;
        this.productsAndTransactionData = productsAndTransactionData;
        this.stubData = stubData;
        this.phone = phone;
    }

    public TransactionType getTransactionType() {
        return transactionType;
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
