/*
 * Base flow for cash transactions. startTransaction writes the amount and the current date into
 * the shared TransactionData. It then links the register callback handler to this strategy and its
 * handler and signals init. sendOnline ends location tracking, records REGISTER as the last
 * request and passes the register request to the online strategy. sendTransactionReversalRequest
 * fills in default reversal targets and runs a new ReversalRequestExecutionStrategy. This
 * constructor does not assign transactionDto, transactionData or the callback handler, so all
 * three must be set before startTransaction is called.
 */
package ru.fenvavo.mpos.service.transactions.execution.strategy.cash;

import java.util.Date;

import ru.fenvavo.mpos.service.data.dynamic.DynamicDataHolder;
import ru.fenvavo.mpos.service.data.dynamic.objects.TransactionRequest;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.enums.TransactionTypeConv;
import ru.fenvavo.mpos.service.transactions.LocationListenerImpl;
import ru.fenvavo.mpos.service.transactions.data.RevertMode;
import ru.fenvavo.mpos.service.transactions.data.TransactionData;
import ru.fenvavo.mpos.service.transactions.dto.ConfirmDto;
import ru.fenvavo.mpos.service.transactions.dto.TransactionDto;
import ru.fenvavo.mpos.service.transactions.execution.TransactionRegisterInternalCallbackHandler;
import ru.fenvavo.mpos.service.transactions.execution.confirm.ConfirmRequestExecutionStrategy;
import ru.fenvavo.mpos.service.transactions.execution.online.OnlineRequestExecutionStrategy;
import ru.fenvavo.mpos.service.transactions.execution.online.ReversalRequestExecutionStrategy;
import ru.fenvavo.mpos.service.transactions.execution.strategy.AbstractTransactionExecutionStrategy;
import ru.fenvavo.mpos.service.transactions.handling.TransactionInternalHandler;
import ru.fenvavo.mpos.service.transactions.network.RegisterTransactionResponse;

public abstract class CashTransactionExecutionStrategy
		extends AbstractTransactionExecutionStrategy<TransactionInternalHandler, RegisterTransactionResponse, TransactionRegisterInternalCallbackHandler> {
	
	/**
	 * Shared with the request strategies and the callback handler, and never assigned in this
	 * class; every public method here dereferences at least one of them.
	 */
	protected TransactionDto transactionDto;
	protected TransactionData transactionData;
	protected TransactionRegisterInternalCallbackHandler transactionRegisterInternalCallbackHandler;
	
	CashTransactionExecutionStrategy(DynamicDataHolder dynamicDataHolder, OnlineRequestExecutionStrategy<TransactionInternalHandler, RegisterTransactionResponse, TransactionRegisterInternalCallbackHandler> onlineRequestExecutionStrategy, ConfirmRequestExecutionStrategy<TransactionInternalHandler, ConfirmDto> confirmRequestExecutionStrategy, LocationListenerImpl locationListener) {
		super(dynamicDataHolder, onlineRequestExecutionStrategy, confirmRequestExecutionStrategy, locationListener);
	}
	
	@Override
	public void startTransaction(TransactionInternalHandler handler) {
		// A null argument keeps the handler already stored, so this.handler must be non-null by
		// then or onTransactionInit below fails.
		if (handler != null)
			this.handler = handler;
		// Location tracking started here is stopped in registerTransaction when the register
		// request is sent.
		locationListener.init();
		transactionData.setTransactionAmount(transactionDto.getTransactionAmount());
		transactionData.setTransactionDate(new Date());
		// The callback handler gets this strategy and the handler before onTransactionInit fires,
		// so both links are in place before any register response arrives.
		transactionRegisterInternalCallbackHandler.setTransactionExecutionStrategy(CashTransactionExecutionStrategy.this);
		transactionRegisterInternalCallbackHandler.setHandler(this.handler);
		this.handler.onTransactionInit();
	}
	
	@Override
	public void sendOnline() {
		registerTransaction(transactionRegisterInternalCallbackHandler);
	}

	private void registerTransaction(TransactionRegisterInternalCallbackHandler registerInternalCallbackHandler) {
		locationListener.tearDown();
		// The last request is recorded and the handler notified before the request is executed, so
		// both are set before any response callback.
		setLastExecutedRequest(TransactionRequest.REGISTER);
		handler.onSendRegisterRequest();
		onlineRequestExecutionStrategy.createAndExecuteTransactionRegisterRequest(registerInternalCallbackHandler);
	}
	
	@Override
	public void sendTransactionReversalRequest(RevertMode revertMode) {
		setLastExecutedRequest(TransactionRequest.REVERSAL_OF_LAST);
		transactionData.setTransactionType(TransactionTypeConv.REVERSAL_OF_LAST);
		// Only AUTO_REQUEST sets autoReversal; other modes leave the flag as it was.
		if (revertMode == RevertMode.AUTO_REQUEST)
			transactionDto.setAutoReversal(true);

		// Without an explicit target, reverse the previous transaction of the current operational day
		if (transactionDto.getTransactionNumberForReversal() == null)
			transactionDto.setTransactionNumberForReversal(transactionDto.getTransactionNumber() - 1);
		// Example: transaction 15 on operational day 3 with no explicit targets reverses
		// transaction 14 on day 3.
		if (transactionDto.getOperationalDayNumberForReversal() == null)
			transactionDto.setOperationalDayNumberForReversal(transactionDto.getOperationalDayNumber());
		// A fresh reversal strategy is built for each call from the same dto and data, which now
		// carry type REVERSAL_OF_LAST, and it reports to the current handler.
		new ReversalRequestExecutionStrategy(revertMode, transactionDto, transactionData).createAndExecuteTransactionRequest(handler);
	}
	
	/**
	 * The parameter order is day first, then number. Values go into the dto first and are then
	 * copied from the dto into transactionData, so both hold the same pair.
	 */
	public void setData(Integer operDayNumber, Integer transactionNumber) {
		transactionDto.setTransactionNumber(transactionNumber);
		transactionDto.setOperationalDayNumber(operDayNumber);
		transactionData.setTransactionNumber(transactionDto.getTransactionNumber());
		transactionData.setOperationalDayNumber(transactionDto.getOperationalDayNumber());
	}
}
