package ru.fenvavo.mpos.service.transactions.execution.strategy.cash;

import ru.fenvavo.mpos.service.data.dynamic.DynamicDataHolder;
import ru.fenvavo.mpos.service.transactions.LocationListenerImpl;
import ru.fenvavo.mpos.service.transactions.data.TransactionData;
import ru.fenvavo.mpos.service.transactions.data.TransactionMoneyInteractionType;
import ru.fenvavo.mpos.service.transactions.dto.TransactionDto;
import ru.fenvavo.mpos.service.transactions.execution.TransactionRegisterInternalCallbackHandler;
import ru.fenvavo.mpos.service.transactions.execution.confirm.TransactionConfirmRequestExecutionStrategy;
import ru.fenvavo.mpos.service.transactions.execution.online.TransactionRegisterRequestExecutionStrategy;

/**
 * Cash refund: register on the server, the user's information, confirm.
 */
public class CashRefundTransactionExecutionStrategy extends CashTransactionExecutionStrategy {

	public CashRefundTransactionExecutionStrategy(DynamicDataHolder dynamicDataHolder, TransactionDto transactionDto,
			TransactionData transactionData, LocationListenerImpl locationListener) {
		super(dynamicDataHolder,
				new TransactionRegisterRequestExecutionStrategy(transactionDto, null, TransactionMoneyInteractionType.CASH),
				new TransactionConfirmRequestExecutionStrategy(transactionDto, transactionData),
				locationListener);
		this.transactionDto = transactionDto;
		this.transactionData = transactionData;
		transactionRegisterInternalCallbackHandler = new TransactionRegisterInternalCallbackHandler(transactionData);
	}
}
