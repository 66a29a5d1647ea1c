package ru.fenvavo.mpos.service.transactions.execution.strategy.cash;

import ru.fenvavo.mpos.service.data.dynamic.DynamicDataHolder;
import ru.fenvavo.mpos.service.transactions.LocationListenerImpl;
import ru.fenvavo.mpos.service.transactions.data.TransactionData;
import ru.fenvavo.mpos.service.transactions.dto.TransactionDto;

/**
 * Cash refund: the steps of the cash payment; the DTO's type makes it a refund on the server.
 */
public class CashRefundTransactionExecutionStrategy extends CashPaymentTransactionExecutionStrategy {

	public CashRefundTransactionExecutionStrategy(DynamicDataHolder dynamicDataHolder, TransactionDto transactionDto,
			TransactionData transactionData, LocationListenerImpl locationListener) {
		super(dynamicDataHolder, transactionDto, transactionData, locationListener);
	}
}
