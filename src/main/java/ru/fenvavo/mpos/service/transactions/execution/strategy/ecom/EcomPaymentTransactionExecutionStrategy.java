/*
 * The payment variant of the e-commerce strategy, adding nothing of its own: every step, from
 * startTransaction through sendOnline, runs in EcomTransactionExecutionStrategy with the DTO and
 * data given here.
 */
package ru.fenvavo.mpos.service.transactions.execution.strategy.ecom;

import ru.fenvavo.mpos.service.data.dynamic.DynamicDataHolder;
import ru.fenvavo.mpos.service.transactions.LocationListenerImpl;
import ru.fenvavo.mpos.service.transactions.data.TransactionData;
import ru.fenvavo.mpos.service.transactions.dto.TransactionDto;

/**
 * E-commerce payment: the buyer pays on the server's form, then the payment is confirmed.
 */
public class EcomPaymentTransactionExecutionStrategy extends EcomTransactionExecutionStrategy {

    public EcomPaymentTransactionExecutionStrategy(DynamicDataHolder dynamicDataHolder, TransactionDto transactionDto,
                                                 TransactionData transactionData, LocationListenerImpl locationListener) {
        // The superclass constructor is package-private, which keeps its subclasses in this
        // package.
        super(dynamicDataHolder, transactionDto, transactionData, locationListener);
    }
}
