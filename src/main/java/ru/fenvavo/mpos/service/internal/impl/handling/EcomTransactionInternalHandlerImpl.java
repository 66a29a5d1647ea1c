/*
 * Receives the callbacks of one transaction and forwards them to the TransactionFlowHandler,
 * mostly as TransactionExecutionStatus changes. The form-URL and preview callbacks need that
 * handler to be an EcomTransactionFlowHandler. The onResult overloads store nothing for the
 * external application: they only pass the output to the session proxy built on the
 * SessionExpiringController. The registration result first moves the status to
 * WAITING_FOR_CONFIRM. The counter methods keep the DynamicDataHolder counters, the printer
 * counters and the shared TransactionDto in step, and received transaction data is stamped with
 * the DTO's numbers.
 */
package ru.fenvavo.mpos.service.internal.impl.handling;

import ru.fenvavo.mpos.service.data.dynamic.DynamicDataHolder;
import ru.fenvavo.mpos.service.handling.transactions.EcomTransactionFlowHandler;
import ru.fenvavo.mpos.service.handling.transactions.TransactionFlowHandler;
import ru.fenvavo.mpos.service.hardware.error.ErrorHandler;
import ru.fenvavo.mpos.service.internal.ExternalApplicationService;
import ru.fenvavo.mpos.service.internal.SessionExpiringController;
import ru.fenvavo.mpos.service.transactions.data.RegisterTransactionOutputData;
import ru.fenvavo.mpos.service.transactions.data.TransactionData;
import ru.fenvavo.mpos.service.transactions.data.TransactionExecutionStatus;
import ru.fenvavo.mpos.service.transactions.data.TransactionOutputData;
import ru.fenvavo.mpos.service.transactions.data.error.TransactionErrorData;
import ru.fenvavo.mpos.service.transactions.dto.TransactionDto;
import ru.fenvavo.mpos.service.transactions.handling.EcomTransactionInternalHandler;
import ru.fenvavo.mpos.service.transactions.internal.ConfirmOutputData;

/**
 * Обработчик результатов транзакции
 */
public class EcomTransactionInternalHandlerImpl implements EcomTransactionInternalHandler {

    /**
     * Declared as the plain interface, but cast to EcomTransactionFlowHandler by
     * onFormUrlRequested and onPreviewTransactionDataReceived.
     */
    private final TransactionFlowHandler transactionFlowHandler;
    private final SessionExpiringController sessionExpiringController;
    private final ExternalApplicationService externalApplicationService;
    private final DynamicDataHolder dynamicDataHolder;
    /**
     * Written by the counter methods and read by onTransactionDataReceived when stamping numbers.
     */
    private final TransactionDto transactionDto;

    public EcomTransactionInternalHandlerImpl(TransactionFlowHandler transactionFlowHandler,
                                              SessionExpiringController sessionExpiringController,
                                              ExternalApplicationService externalApplicationService,
                                              DynamicDataHolder dynamicDataHolder,
                                              TransactionDto transactionDto) {
        this.transactionFlowHandler = transactionFlowHandler;
        this.sessionExpiringController = sessionExpiringController;
        this.externalApplicationService = externalApplicationService;
        this.dynamicDataHolder = dynamicDataHolder;
        this.transactionDto = transactionDto;
    }

    @Override
    public void onConfigurationCompleted() {

    }

    @Override
    public void onTransactionStarted() {
        transactionFlowHandler.onTransactionExecutionStatusChanged(TransactionExecutionStatus.STARTED);
    }

    @Override
    public void onError(ErrorHandler handler, TransactionErrorData resultData) {
        transactionFlowHandler.onError(handler, resultData);
    }

    @Override
    public void onErrorWithPossibilityToRetry(ErrorHandler handler) {
        transactionFlowHandler.onErrorWithPossibilityToRetry(handler);
    }

    @Override
    public void onSendOnlineRequest() {
        transactionFlowHandler.onTransactionExecutionStatusChanged(TransactionExecutionStatus.GO_ONLINE);
    }

    @Override
    public void onSendRegisterRequest() {
        transactionFlowHandler.onTransactionExecutionStatusChanged(TransactionExecutionStatus.REGISTERING_OPERATION);
    }

    @Override
    public void onResult(RegisterTransactionOutputData outputData) {
        // The status changes before the session proxy sees the result. No response is stored for
        // the external application in this handler.
        transactionFlowHandler.onTransactionExecutionStatusChanged(TransactionExecutionStatus.WAITING_FOR_CONFIRM);
        SessionProlongationInternalHandlerProxy.stub(sessionExpiringController).onResult(outputData);
    }

    @Override
    public void onResult(TransactionOutputData outputData) {
        // Only the session proxy receives this result; the execution status is left as it is.
        SessionProlongationInternalHandlerProxy.stub(sessionExpiringController).onResult(outputData);
    }

    @Override
    public void onResult(ConfirmOutputData outputData) {
        // Confirmation results likewise go only to the session proxy, with no COMPLETE step
        // stored.
        SessionProlongationInternalHandlerProxy.stub(sessionExpiringController).onResult(outputData);
    }

    @Override
    public void onSendOrderComplete() {
        transactionFlowHandler.onSendOrderComplete();
    }

    @Override
    public void onTransactionInit() {
        transactionFlowHandler.onTransactionInit();
    }

    @Override
    public void onUserInformationRequested(boolean signatureRequired, boolean pinRequired) {
        // The flow handler is always told that no signature is needed; only the PIN flag is passed
        // through as received.
        transactionFlowHandler.onUserInformationRequested(false, pinRequired);
    }

    @Override
    public void onTransactionDataReceivedError(TransactionData transactionData) {
    }

    /**
     * Throws ClassCastException unless the flow handler given to the constructor is an
     * EcomTransactionFlowHandler. The form URL is passed on unchanged.
     */
    @Override
    public void onFormUrlRequested(String formUrl) {
        ((EcomTransactionFlowHandler) transactionFlowHandler).onFormUrlRequested(formUrl);
    }

    /**
     * Preview data goes on exactly as received, without the DTO numbers that
     * onTransactionDataReceived stamps onto final data.
     */
    @Override
    public void onPreviewTransactionDataReceived(TransactionData transactionData) {
        ((EcomTransactionFlowHandler) transactionFlowHandler).onPreviewTransactionDataReceived(transactionData);
    }

    @Override
    public void onTransactionDataReceived(TransactionData transactionData) {
        // Numbers in the DTO override those in the data; for example, a DTO holding transaction 42
        // and day 7 turns 0 and 0 into 42 and 7. A null DTO or null field keeps the data's own
        // value.
        if (transactionDto != null && transactionDto.getTransactionNumber() != null) {
            transactionData.setTransactionNumber(transactionDto.getTransactionNumber());
        }
        if (transactionDto != null && transactionDto.getOperationalDayNumber() != null) {
            transactionData.setOperationalDayNumber(transactionDto.getOperationalDayNumber());
        }
        transactionFlowHandler.onTransactionDataReceived(transactionData);
    }

    @Override
    public void onTransactionCompleted() {
        transactionFlowHandler.onTransactionCompleted();
    }

    @Override
    public void onSendConfirmRequest() {
        transactionFlowHandler.onTransactionExecutionStatusChanged(TransactionExecutionStatus.CONFIRMING);
    }

    @Override
    public void onRepeat(int attempt) {
        transactionFlowHandler.onRepeat(attempt);
    }

    @Override
    public void onAppendTransactionDayAndNumberForReversal() {
        // Saves the current day and transaction number into the reversal fields of the counters
        // holder. The DTO is handled below under its own guard, so either can be updated without
        // the other.
        if (dynamicDataHolder != null && dynamicDataHolder.getCountersDataHolder() != null) {
            dynamicDataHolder.getCountersDataHolder()
                    .setOperationalDayNumberForReversal(
                            dynamicDataHolder.getCountersDataHolder().getOperationalDayNumber());
            dynamicDataHolder.getCountersDataHolder()
                    .setTransactionNumberForReversal(
                            dynamicDataHolder.getCountersDataHolder().getTransactionNumber());
        }
        if (this.transactionDto != null) {
            this.transactionDto.setTransactionNumberForReversal(this.transactionDto.getTransactionNumber());
            this.transactionDto.setOperationalDayNumberForReversal(this.transactionDto.getOperationalDayNumber());
        }
    }

    @Override
    public void onIncreaseTransactionNumberAndOperDay() {
        // The increase happens before the copies, so the printer holder and the DTO get the new
        // number; for example, 41 becomes 42 in all three places. The printer holder must be
        // non-null whenever the counters holder is.
        if (dynamicDataHolder != null && dynamicDataHolder.getCountersDataHolder() != null) {
            dynamicDataHolder.getCountersDataHolder().increaseTransactionNumber();
            dynamicDataHolder.getCountersPrinterDataHolder()
                    .setOperationalDayNumber(dynamicDataHolder.getCountersDataHolder().getOperationalDayNumber());
            dynamicDataHolder.getCountersPrinterDataHolder()
                    .setTransactionNumber(dynamicDataHolder.getCountersDataHolder().getTransactionNumber());
        }
        // With no counters holder, the DTO keeps its previous numbers, and later data callbacks
        // stamp those older values.
        if (this.transactionDto != null && dynamicDataHolder != null && dynamicDataHolder.getCountersDataHolder() != null) {
            this.transactionDto.setTransactionNumber(dynamicDataHolder.getCountersDataHolder().getTransactionNumber());
            this.transactionDto
                    .setOperationalDayNumber(dynamicDataHolder.getCountersDataHolder().getOperationalDayNumber());
        }
    }

}
