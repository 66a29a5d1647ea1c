/*
 * Runs an Alipay payment. startTransaction copies the amount and the current date into the shared
 * transaction data, points the register callback handler at this strategy and the current handler,
 * and signals init. sendOnline then stops location tracking, records REGISTER as the last request
 * and sends the register request. The online and confirm strategies are built once in the
 * constructor from the same dto and data. Reversal fills in any missing reversal numbers from the
 * current ones before sending. setData writes the transaction and operational-day numbers into
 * both the dto and the data object.
 */
package ru.fenvavo.mpos.service.transactions.execution.strategy.alipay;

import java.util.Date;

import ru.fenvavo.mpos.service.data.dynamic.DynamicDataHolder;
import ru.fenvavo.mpos.service.data.dynamic.objects.TransactionRequest;
import ru.fenvavo.mpos.service.transactions.LocationListenerImpl;
import ru.fenvavo.mpos.service.transactions.data.RevertMode;
import ru.fenvavo.mpos.service.transactions.data.TransactionData;
import ru.fenvavo.mpos.service.transactions.dto.TransactionDto;
import ru.fenvavo.mpos.service.transactions.execution.TransactionRegisterInternalCallbackHandler;
import ru.fenvavo.mpos.service.transactions.execution.confirm.AlipayPaymentConfirmRequestExecutionStrategy;
import ru.fenvavo.mpos.service.transactions.execution.online.AlipayPaymentRequestExecutionStrategy;
import ru.fenvavo.mpos.service.transactions.execution.online.ReversalRequestExecutionStrategy;
import ru.fenvavo.mpos.service.transactions.execution.strategy.AbstractTransactionExecutionStrategy;
import ru.fenvavo.mpos.service.transactions.handling.TransactionInternalHandler;
import ru.fenvavo.mpos.service.transactions.network.RegisterTransactionResponse;

public class AlipayPaymentTransactionExecutionStrategy
        extends AbstractTransactionExecutionStrategy<TransactionInternalHandler, RegisterTransactionResponse, TransactionRegisterInternalCallbackHandler> {

    private final TransactionRegisterInternalCallbackHandler transactionRegisterInternalCallbackHandler;
    private final TransactionDto transactionDto;
    private final TransactionData transactionData;

    public AlipayPaymentTransactionExecutionStrategy(DynamicDataHolder dynamicDataHolder, TransactionDto transactionDto, TransactionData transactionData, LocationListenerImpl locationListener) {
        // The online strategy receives the payment instrument parameters for the dto's instrument
        // type; these are null when the holder grants no access to that type.
        super(dynamicDataHolder,
                new AlipayPaymentRequestExecutionStrategy(transactionDto, getParametersFromDataHolder(dynamicDataHolder, transactionDto.getPiDataType())),
                new AlipayPaymentConfirmRequestExecutionStrategy(transactionDto, transactionData),
                locationListener);

        this.transactionDto = transactionDto;
        this.transactionData = transactionData;
        // Created once and reused across retries; its strategy and handler references are
        // refreshed on every startTransaction.
        transactionRegisterInternalCallbackHandler = new TransactionRegisterInternalCallbackHandler(transactionData);
    }

    @Override
    public void startTransaction(TransactionInternalHandler handler) {
        if (handler != null) {
            this.handler = handler;
        }
        // Location tracking starts here and is torn down when the register request is sent, so it
        // runs only between these two steps.
        locationListener.init();
        transactionData.setTransactionAmount(transactionDto.getTransactionAmount());
        transactionData.setTransactionDate(new Date());

        transactionRegisterInternalCallbackHandler.setTransactionExecutionStrategy(this);
        transactionRegisterInternalCallbackHandler.setHandler(this.handler);

        // Needs a handler, either passed in this call or set earlier; with neither, this.handler
        // is null here.
        this.handler.onTransactionInit();
    }

    @Override
    public void sendOnline() {
        registerTransaction(transactionRegisterInternalCallbackHandler);
    }

    private void registerTransaction(TransactionRegisterInternalCallbackHandler registerHandler) {
        locationListener.tearDown();
        // Recorded before sending, so tryToRepeatExecuteLastRequest can restart registration if
        // the request fails.
        setLastExecutedRequest(TransactionRequest.REGISTER);
        this.handler.onSendRegisterRequest();
        onlineRequestExecutionStrategy.createAndExecuteTransactionRegisterRequest(registerHandler);
    }

    @Override
    public void sendTransactionReversalRequest(RevertMode revertMode) {
        setLastExecutedRequest(TransactionRequest.REVERSAL_OF_LAST);
        // The reversal request uses the card number captured in the transaction data.
        transactionDto.setCardNumber(transactionData.getCardNumber());

        if (transactionDto.getTransactionNumberForReversal() == null) {
            // By default the reversal targets the previous transaction number, for example 15
            // gives 14; this unboxes getTransactionNumber(), which must therefore be non-null.
            transactionDto.setTransactionNumberForReversal(transactionDto.getTransactionNumber() - 1);
        }
        if (transactionDto.getOperationalDayNumberForReversal() == null) {
            transactionDto.setOperationalDayNumberForReversal(transactionDto.getOperationalDayNumber());
        }

        // A new reversal strategy is built for each call and reports to the current handler.
        new ReversalRequestExecutionStrategy(revertMode, transactionDto, transactionData).createAndExecuteTransactionRequest(this.handler);
    }

    public void setData(Integer operationalDayNumber, Integer transactionNumber) {
        // The dto is written first and the data object is then copied from it, so both hold the
        // same numbers.
        transactionDto.setTransactionNumber(transactionNumber);
        transactionDto.setOperationalDayNumber(operationalDayNumber);

        transactionData.setTransactionNumber(transactionDto.getTransactionNumber());
        transactionData.setOperationalDayNumber(transactionDto.getOperationalDayNumber());
    }
}
