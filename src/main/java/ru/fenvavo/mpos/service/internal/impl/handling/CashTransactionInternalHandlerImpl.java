/*
 * Receives the step-by-step callbacks of one transaction and turns most of them into calls on the
 * TransactionFlowHandler, often as a TransactionExecutionStatus change. The three onResult
 * overloads first store a server response for the external application. That response is built
 * from the result code, the response text and the amount in the shared TransactionDto, and is
 * tagged with the operation type from getExtAppTypeOperation. Each overload then passes the output
 * to the session proxy built on the SessionExpiringController. The two counter methods keep the
 * DynamicDataHolder counters, the printer counters and the TransactionDto in step. The data
 * callbacks stamp the DTO's numbers onto the TransactionData before forwarding it.
 */
package ru.fenvavo.mpos.service.internal.impl.handling;

import ru.fenvavo.mpos.service.data.dynamic.DynamicDataHolder;
import ru.fenvavo.mpos.service.data.dynamic.objects.ProcessStep;
import ru.fenvavo.mpos.service.externalapplication.enums.ExtAppTypeOperation;
import ru.fenvavo.mpos.service.externalapplication.json.object.dto.ExtAppTransactionResponseDto;
import ru.fenvavo.mpos.service.handling.transactions.TransactionFlowHandler;
import ru.fenvavo.mpos.service.hardware.error.ErrorHandler;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.enums.TransactionTypeConv;
import ru.fenvavo.mpos.service.internal.ExternalApplicationService;
import ru.fenvavo.mpos.service.internal.SessionExpiringController;
import ru.fenvavo.mpos.service.transactions.data.RegisterTransactionOutputData;
import ru.fenvavo.mpos.service.transactions.data.TransactionData;
import ru.fenvavo.mpos.service.transactions.data.TransactionExecutionStatus;
import ru.fenvavo.mpos.service.transactions.data.TransactionOutputData;
import ru.fenvavo.mpos.service.transactions.data.error.TransactionErrorData;
import ru.fenvavo.mpos.service.transactions.dto.TransactionDto;
import ru.fenvavo.mpos.service.transactions.handling.TransactionInternalHandler;
import ru.fenvavo.mpos.service.transactions.internal.ConfirmOutputData;

/**
 * Обработчик результатов транзакции
 */
public class CashTransactionInternalHandlerImpl implements TransactionInternalHandler {

    /**
     * Receives every forwarded callback and status change; it is dereferenced without a check, so
     * it must be supplied.
     */
    private final TransactionFlowHandler transactionFlowHandler;
    private final SessionExpiringController sessionExpiringController;
    private final ExternalApplicationService externalApplicationService;
    private final DynamicDataHolder dynamicDataHolder;
    /**
     * Shared with the caller and changed here: the counter methods write transaction and day
     * numbers into it, and the result and data callbacks read them back.
     */
    private final TransactionDto transactionDto;

    public CashTransactionInternalHandlerImpl(TransactionFlowHandler transactionFlowHandler,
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
        // The response text is read from getResponse() without a check, so a result with no
        // response throws NullPointerException here. The amount is written as the decimal string
        // of its long value; for example, an amount of 1500 becomes "1500".
        ExtAppTransactionResponseDto response = new ExtAppTransactionResponseDto(outputData.getResultCode(),
                outputData.getResponse().getResultString())
                .setAmount(Long.toString(transactionDto.getTransactionAmount().longValue()));
        // Saved as ProcessStep.PROCESS. Of the three overloads, only the ConfirmOutputData one
        // saves with COMPLETE.
        externalApplicationService.saveServerInformationForExternalApplication(response,
                dynamicDataHolder,
                getExtAppTypeOperation(transactionDto.getTransactionType()),
                ProcessStep.PROCESS);
        // The status moves to WAITING_FOR_CONFIRM only after the registration response has been
        // stored. This means the flow handler sees the waiting state once the external application
        // data for this step exists.
        transactionFlowHandler.onTransactionExecutionStatusChanged(TransactionExecutionStatus.WAITING_FOR_CONFIRM);
        // Handed to the session proxy last; every onResult overload ends with this same call on
        // its own output type.
        SessionProlongationInternalHandlerProxy.stub(sessionExpiringController).onResult(outputData);
    }

    @Override
    public void onResult(TransactionOutputData outputData) {
        // Built the same way as the registration response and with the same need for a non-null
        // getResponse(). Unlike registration, no status change follows.
        ExtAppTransactionResponseDto response = new ExtAppTransactionResponseDto(outputData.getResultCode(),
                outputData.getResponse().getResultString())
                .setAmount(Long.toString(transactionDto.getTransactionAmount().longValue()));
        externalApplicationService.saveServerInformationForExternalApplication(response,
                dynamicDataHolder,
                getExtAppTypeOperation(transactionDto.getTransactionType()),
                ProcessStep.PROCESS);
        SessionProlongationInternalHandlerProxy.stub(sessionExpiringController).onResult(outputData);
    }

    @Override
    public void onResult(ConfirmOutputData outputData) {
        ExtAppTransactionResponseDto response = new ExtAppTransactionResponseDto(outputData.getResultCode(),
                outputData.getResponse().getResultString())
                .setAmount(Long.toString(transactionDto.getTransactionAmount().longValue()));
        // Saved as ProcessStep.COMPLETE, the final step recorded for the external application in
        // this handler.
        externalApplicationService.saveServerInformationForExternalApplication(response,
                dynamicDataHolder,
                getExtAppTypeOperation(transactionDto.getTransactionType()),
                ProcessStep.COMPLETE);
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
        // signatureRequired is dropped: the flow handler is always told that no signature is
        // needed, while the PIN flag passes through unchanged.
        transactionFlowHandler.onUserInformationRequested(false, pinRequired);
    }

    @Override
    public void onTransactionDataReceivedError(TransactionData transactionData) {
        // Numbers held in the DTO replace those in the incoming data. For example, a DTO with
        // transaction 42 and day 7 turns data carrying 0 and 0 into 42 and 7. A null DTO or a null
        // field leaves the data's own value in place.
        if (transactionDto != null && transactionDto.getTransactionNumber() != null) {
            transactionData.setTransactionNumber(transactionDto.getTransactionNumber());
        }
        if (transactionDto != null && transactionDto.getOperationalDayNumber() != null) {
            transactionData.setOperationalDayNumber(transactionDto.getOperationalDayNumber());
        }
        transactionFlowHandler.onTransactionDataReceivedError(transactionData);
    }

    @Override
    public void onTransactionDataReceived(TransactionData transactionData) {
        // Applies the same stamping as the error variant, so both paths report the numbers set by
        // onIncreaseTransactionNumberAndOperDay.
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
        // Copies the current operational day and transaction number into the reversal fields of
        // the counters holder. The DTO's reversal fields are filled separately below. Each target
        // has its own guard, so one can be updated while the other is null.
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
        // The transaction number is increased first, so the printer counters and the DTO both
        // receive the new value; for example, 41 becomes 42 and 42 is copied to both.
        // getCountersPrinterDataHolder() is used directly, so it must be non-null whenever the
        // counters holder is.
        if (dynamicDataHolder != null && dynamicDataHolder.getCountersDataHolder() != null) {
            dynamicDataHolder.getCountersDataHolder().increaseTransactionNumber();
            dynamicDataHolder.getCountersPrinterDataHolder()
                    .setOperationalDayNumber(dynamicDataHolder.getCountersDataHolder().getOperationalDayNumber());
            dynamicDataHolder.getCountersPrinterDataHolder()
                    .setTransactionNumber(dynamicDataHolder.getCountersDataHolder().getTransactionNumber());
        }
        // Uses the same holder checks as the block above, so the DTO changes only when the
        // counters exist. With a null holder the DTO keeps its old numbers.
        if (this.transactionDto != null && dynamicDataHolder != null && dynamicDataHolder.getCountersDataHolder() != null) {
            this.transactionDto.setTransactionNumber(dynamicDataHolder.getCountersDataHolder().getTransactionNumber());
            this.transactionDto
                    .setOperationalDayNumber(dynamicDataHolder.getCountersDataHolder().getOperationalDayNumber());
        }
    }

    /**
     * Maps the reader's transaction type to the operation code stored with each result. A null
     * type yields null, which is then passed to saveServerInformationForExternalApplication. For
     * example, REFUND gives CASH_REFUND, and any constant not listed gives UNKNOWN.
     */
    private ExtAppTypeOperation getExtAppTypeOperation(TransactionTypeConv transactionTypeConv) {
        if (transactionTypeConv == null) {
            return null;
        }
        switch (transactionTypeConv) {
            case EXPENSE:
                return ExtAppTypeOperation.CASH_EXPENSE;
            case REFUND:
                return ExtAppTypeOperation.CASH_REFUND;
            case PAYMENT:
                return ExtAppTypeOperation.CASH_PAYMENT;
            case EXPENSE_REFUND:
                return ExtAppTypeOperation.CASH_EXPENSE_REFUND;
            default:
                return ExtAppTypeOperation.UNKNOWN;
        }
    }
}
