/*
 * The refund variant of the e-commerce strategy, adding no code: startTransaction and sendOnline
 * run in EcomTransactionExecutionStrategy with the DTO and data given here.
 */
package ru.fenvavo.mpos.service.transactions.execution.strategy.ecom;

import ru.fenvavo.mpos.service.data.dynamic.DynamicDataHolder;
import ru.fenvavo.mpos.service.transactions.LocationListenerImpl;
import ru.fenvavo.mpos.service.transactions.data.TransactionData;
import ru.fenvavo.mpos.service.transactions.dto.TransactionDto;

/**
 * E-commerce refund: complete once the server registered it.
 */
public class EcomRefundTransactionExecutionStrategy extends EcomTransactionExecutionStrategy {

    public EcomRefundTransactionExecutionStrategy(DynamicDataHolder dynamicDataHolder, TransactionDto transactionDto,
                                                 TransactionData transactionData, LocationListenerImpl locationListener) {
        // Passes everything on unchanged to the package-private superclass constructor.
        super(dynamicDataHolder, transactionDto, transactionData, locationListener);
    }
}
