package ru.fenvavo.mpos.service.transactions.execution.strategy.alipay;

import ru.fenvavo.mpos.service.data.dynamic.DynamicDataHolder;
import ru.fenvavo.mpos.service.transactions.LocationListenerImpl;
import ru.fenvavo.mpos.service.transactions.data.TransactionData;
import ru.fenvavo.mpos.service.transactions.dto.TransactionDto;

/**
 * Alipay refund: the steps of the payment; the DTO's type and original numbers make it a refund
 * on the server.
 */
public class AlipayRefundTransactionExecutionStrategy extends AlipayPaymentTransactionExecutionStrategy {

    public AlipayRefundTransactionExecutionStrategy(DynamicDataHolder dynamicDataHolder, TransactionDto transactionDto,
                                                    TransactionData transactionData, LocationListenerImpl locationListener) {
        super(dynamicDataHolder, transactionDto, transactionData, locationListener);
    }
}
