/*
 * Relays transaction lifecycle callbacks to a TransactionFlowHandler, turning step events such as
 * start, online, register and confirm into TransactionExecutionStatus values. The register,
 * transaction and confirm results go to a session-prolongation proxy built from the
 * SessionExpiringController, and the register result first reports WAITING_FOR_CONFIRM.
 * TransactionData passed on to the flow handler is first stamped with the transaction number and
 * operational day held in the shared TransactionDto. The two counter callbacks keep the counters
 * holder inside DynamicDataHolder, the printer counters holder and the TransactionDto in step. The
 * increase callback bumps the transaction number and copies it outward, and the reversal callback
 * saves the current values as reversal values.
 */
package ru.fenvavo.mpos.service.internal.impl.handling;

import ru.fenvavo.mpos.service.data.dynamic.DynamicDataHolder;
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
import ru.fenvavo.mpos.service.transactions.handling.TransactionInternalHandler;
import ru.fenvavo.mpos.service.transactions.internal.ConfirmOutputData;

public class AlipayTransactionInternalHandlerImpl implements TransactionInternalHandler
{
    /**
     * Receives every forwarded event, including the status changes this class derives from step
     * callbacks.
     */
    private final TransactionFlowHandler transactionFlowHandler;
    private final SessionExpiringController sessionExpiringController;
    private final ExternalApplicationService externalApplicationService;
    private final DynamicDataHolder dynamicDataHolder;
    /**
     * Shared transaction state that this class both reads and writes; it may be null, and every
     * use in this class is guarded by a null check.
     */
    private final TransactionDto transactionDto;

    public AlipayTransactionInternalHandlerImpl(final TransactionFlowHandler transactionFlowHandler,
                                                final SessionExpiringController sessionExpiringController,
                                                final ExternalApplicationService externalApplicationService,
                                                final DynamicDataHolder dynamicDataHolder,
                                                TransactionDto transactionDto)
    {
        this.transactionFlowHandler = transactionFlowHandler;
        this.sessionExpiringController = sessionExpiringController;
        this.externalApplicationService = externalApplicationService;
        this.dynamicDataHolder = dynamicDataHolder;
        this.transactionDto = transactionDto;
    }

    @Override
    public void onTransactionStarted()
    {
        transactionFlowHandler.onTransactionExecutionStatusChanged(TransactionExecutionStatus.STARTED);
    }

    @Override
    public void onConfigurationCompleted()
    {
        //Данные события Алиппэй не обрабатывает
    }

    @Override
    public void onError(ErrorHandler errorHandler, TransactionErrorData transactionErrorData)
    {
        transactionFlowHandler.onError(errorHandler, transactionErrorData);
    }

    @Override
    public void onErrorWithPossibilityToRetry(ErrorHandler errorHandler)
    {
        transactionFlowHandler.onErrorWithPossibilityToRetry(errorHandler);
    }

    @Override
    public void onSendOnlineRequest()
    {
        transactionFlowHandler.onTransactionExecutionStatusChanged(TransactionExecutionStatus.GO_ONLINE);
    }

    @Override
    public void onSendRegisterRequest()
    {
        transactionFlowHandler.onTransactionExecutionStatusChanged(TransactionExecutionStatus.REGISTERING_OPERATION);
    }

    @Override
    public void onResult(RegisterTransactionOutputData registerTransactionOutputData)
    {
        // The status is reported before the result is handed to the session proxy, so the flow
        // handler learns of WAITING_FOR_CONFIRM before any session handling runs.
        transactionFlowHandler.onTransactionExecutionStatusChanged(TransactionExecutionStatus.WAITING_FOR_CONFIRM);
        // The proxy is obtained from stub for this controller, and any session prolongation the
        // result triggers happens inside that proxy.
        SessionProlongationInternalHandlerProxy.stub(sessionExpiringController).onResult(registerTransactionOutputData);
    }

    @Override
    public void onResult(TransactionOutputData transactionOutputData)
    {
        // Unlike the register result, this result changes no status and is only passed to the
        // session proxy.
        SessionProlongationInternalHandlerProxy.stub(sessionExpiringController).onResult(transactionOutputData);
    }

    @Override
    public void onResult(ConfirmOutputData confirmOutputData) {
        SessionProlongationInternalHandlerProxy.stub(sessionExpiringController).onResult(confirmOutputData);
    }

    @Override
    public void onSendOrderComplete()
    {
        transactionFlowHandler.onSendOrderComplete();
    }

    @Override
    public void onTransactionInit()
    {
        transactionFlowHandler.onTransactionInit();
    }

    @Override
    public void onUserInformationRequested(boolean signatureRequired, boolean requiredAmountInputByUser)
    {
        // A signature is always reported as not required, whatever the caller passed. Only
        // the amount flag is passed through.
        transactionFlowHandler.onUserInformationRequested(false, requiredAmountInputByUser);
    }

    @Override
    public void onTransactionDataReceivedError(final TransactionData transactionData)
    {
        // Each value is copied only when both the DTO and the value are non-null, so a null in the
        // DTO never overwrites what the caller already put into transactionData.
        if (transactionDto != null && transactionDto.getTransactionNumber() != null)
        {
            transactionData.setTransactionNumber(transactionDto.getTransactionNumber());
        }
        if (transactionDto != null && transactionDto.getOperationalDayNumber() != null)
        {
            transactionData.setOperationalDayNumber(transactionDto.getOperationalDayNumber());
        }
        // The error path still gets the DTO numbers, so a failed transaction is reported under the
        // same number and day as a successful one would be.
        transactionFlowHandler.onTransactionDataReceivedError(transactionData);
    }

    @Override
    public void onTransactionDataReceived(final TransactionData transactionData)
    {
        // For example, with a DTO holding transaction number 42 and day 7, transactionData leaves
        // here carrying 42 and 7 whatever it held before.
        if (transactionDto != null && transactionDto.getTransactionNumber() != null)
        {
            transactionData.setTransactionNumber(transactionDto.getTransactionNumber());
        }
        if (transactionDto != null && transactionDto.getOperationalDayNumber() != null)
        {
            transactionData.setOperationalDayNumber(transactionDto.getOperationalDayNumber());
        }
        transactionFlowHandler.onTransactionDataReceived(transactionData);
    }

    @Override
    public void onTransactionCompleted()
    {
        transactionFlowHandler.onTransactionCompleted();
    }

    @Override
    public void onSendConfirmRequest()
    {
        transactionFlowHandler.onTransactionExecutionStatusChanged(TransactionExecutionStatus.CONFIRMING);
    }

    @Override
    public void onRepeat(int attempt) {
        transactionFlowHandler.onRepeat(attempt);
    }

    @Override
    public void onAppendTransactionDayAndNumberForReversal() {
        // Copies the live counters into the reversal slots. If this runs after
        // onIncreaseTransactionNumberAndOperDay, the reversal values will be the already increased
        // number, not the one being reversed.
        if (dynamicDataHolder != null && dynamicDataHolder.getCountersDataHolder() != null) {
            dynamicDataHolder.getCountersDataHolder().setOperationalDayNumberForReversal(
                    dynamicDataHolder.getCountersDataHolder().getOperationalDayNumber());
            dynamicDataHolder.getCountersDataHolder().setTransactionNumberForReversal(
                    dynamicDataHolder.getCountersDataHolder().getTransactionNumber());
        }

        // The DTO is updated from its own numbers, not from the counters holder, so it is updated
        // even when the holder is null.
        if (transactionDto != null) {
            transactionDto.setTransactionNumberForReversal(transactionDto.getTransactionNumber());
            transactionDto.setOperationalDayNumberForReversal(transactionDto.getOperationalDayNumber());
        }
    }

    @Override
    public void onIncreaseTransactionNumberAndOperDay() {
        if (dynamicDataHolder != null && dynamicDataHolder.getCountersDataHolder() != null) {
            // The number is increased first so that the printer holder and the DTO receive the new
            // value; for example, 41 becomes 42 and both then hold 42.
            dynamicDataHolder.getCountersDataHolder().increaseTransactionNumber();
            // The operational day is only copied to the printer holder, never changed by this
            // method.
            dynamicDataHolder.getCountersPrinterDataHolder().setOperationalDayNumber(
                    dynamicDataHolder.getCountersDataHolder().getOperationalDayNumber());
            dynamicDataHolder.getCountersPrinterDataHolder().setTransactionNumber(
                    dynamicDataHolder.getCountersDataHolder().getTransactionNumber());
        }

        // The DTO follows the counters holder only when the holder exists; otherwise it keeps its
        // previous numbers.
        if (transactionDto != null && dynamicDataHolder != null && dynamicDataHolder.getCountersDataHolder() != null) {
            transactionDto.setTransactionNumber(dynamicDataHolder.getCountersDataHolder().getTransactionNumber());
            transactionDto.setOperationalDayNumber(dynamicDataHolder.getCountersDataHolder().getOperationalDayNumber());
        }
    }
}
