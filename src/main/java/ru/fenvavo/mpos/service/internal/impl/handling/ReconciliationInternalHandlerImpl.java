/*
 * Reacts to transaction-engine callbacks during a reconciliation and turns them into progress,
 * completion or error calls on the ReconciliationFlowHandler. The register, transaction and
 * confirm result callbacks each build an ExtAppTransactionResponseDto from the server result plus
 * reader details in transactionDto, and store it through ExternalApplicationService under the
 * RECONCILIATION operation. Register and confirm results then pass through the
 * session-prolongation proxy before their result type picks the flow call. Counter callbacks copy
 * operational day and transaction numbers between the CountersDataHolder, the printer counters and
 * the shared transactionDto. Most other callbacks only log.
 */
package ru.fenvavo.mpos.service.internal.impl.handling;

import android.annotation.SuppressLint;

import java.util.List;

import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.commons.utils.EmptyUtils;
import ru.fenvavo.mpos.service.data.dynamic.DynamicDataHolder;
import ru.fenvavo.mpos.service.data.dynamic.objects.ProcessStep;
import ru.fenvavo.mpos.service.data.dynamic.objects.result.ResultCode;
import ru.fenvavo.mpos.service.externalapplication.enums.ExtAppTypeOperation;
import ru.fenvavo.mpos.service.externalapplication.json.object.dto.ExtAppTransactionResponseDto;
import ru.fenvavo.mpos.service.handling.transactions.ReconciliationFlowHandler;
import ru.fenvavo.mpos.service.hardware.error.AllError;
import ru.fenvavo.mpos.service.hardware.error.ErrorHandler;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.ApplicationIdConv;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.enums.VirtualKeyboardStyleTypeConv;
import ru.fenvavo.mpos.service.internal.ExternalApplicationService;
import ru.fenvavo.mpos.service.internal.SessionExpiringController;
import ru.fenvavo.mpos.service.transactions.data.MessageButtonData;
import ru.fenvavo.mpos.service.transactions.data.RegisterTransactionOutputData;
import ru.fenvavo.mpos.service.transactions.data.TransactionData;
import ru.fenvavo.mpos.service.transactions.data.TransactionExecutionStatus;
import ru.fenvavo.mpos.service.transactions.data.TransactionOutputData;
import ru.fenvavo.mpos.service.transactions.data.error.TransactionErrorData;
import ru.fenvavo.mpos.service.transactions.dto.OnlineCardDataDto;
import ru.fenvavo.mpos.service.transactions.dto.TransactionDto;
import ru.fenvavo.mpos.service.transactions.handling.ReconciliationInternalHandler;
import ru.fenvavo.mpos.service.transactions.internal.ConfirmOutputData;
import ru.fenvavo.mpos.service.transactions.internal.StatusOutputData;
import ru.fenvavo.mpos.service.transactions.network.reconciliation.ReconciliationRegisterResponse;
import ru.fenvavo.mpos.service.transactions.network.reconciliation.ReconciliationStatusResponse;

import timber.log.Timber;

/**
 * Suppresses the lint check on Timber argument counts, since most log calls here pass the class
 * name as an extra argument with no matching placeholder in the message.
 */
@SuppressLint("TimberArgCount")
public class ReconciliationInternalHandlerImpl implements ReconciliationInternalHandler {

    private final ReconciliationFlowHandler reconciliationFlowHandler;
    private final DynamicDataHolder dynamicDataHolder;
    private final SessionExpiringController sessionExpiringController;
    private final ExternalApplicationService externalApplicationService;
    /**
     * Transaction DTO that this handler both reads and writes: reader type and name for the stored
     * response, the reconciliation ID, current transaction and day numbers, and their reversal
     * copies.
     */
    private final TransactionDto transactionDto;

    public ReconciliationInternalHandlerImpl(
            ReconciliationFlowHandler reconciliationFlowHandler,
            DynamicDataHolder dynamicDataHolder,
            SessionExpiringController sessionExpiringController,
            ExternalApplicationService externalApplicationService,
            TransactionDto transactionDto
    ) {
        this.reconciliationFlowHandler = reconciliationFlowHandler;
        this.dynamicDataHolder = dynamicDataHolder;
        this.sessionExpiringController = sessionExpiringController;
        this.externalApplicationService = externalApplicationService;
        this.transactionDto = transactionDto;
    }

    @Override
    public void onResult(RegisterTransactionOutputData registerTransactionOutputData) {
        Timber.d("onResult", "ReconciliationInternalHandlerImpl");
        // The response is dereferenced without a check, so a register result must carry a
        // response; the reader type is null when transactionDto has no card reader type set.
        ExtAppTransactionResponseDto extAppTransactionResponseDto =
                new ExtAppTransactionResponseDto(registerTransactionOutputData.getResultCode(),
                        registerTransactionOutputData.getResponse().getResultString())
                        .setReaderType(
                                transactionDto.getCardReaderType() != null ? transactionDto.getCardReaderType().getCode() : null
                        )
                        .setReaderNumber(transactionDto.getSavedCardReaderName());

        // The cast assumes the register response is a ReconciliationRegisterResponse; the
        // supplier's value goes to EmptyUtils.setNotNullGotValue, which hands it to
        // transactionDto.setReconciliationId.
        EmptyUtils.setNotNullGotValue(() -> ((ReconciliationRegisterResponse) registerTransactionOutputData.getResponse()).getReconciliationID(),
                transactionDto::setReconciliationId);

        // Saved before the result type is examined, so the server answer reaches the external
        // application whether or not the register succeeded.
        externalApplicationService.saveServerInformationForExternalApplication(extAppTransactionResponseDto,
                dynamicDataHolder, ExtAppTypeOperation.RECONCILIATION, ProcessStep.PROCESS);

        // The session proxy sees the result before the flow handler is told the outcome.
        SessionProlongationInternalHandlerProxy.stub(sessionExpiringController).onResult(registerTransactionOutputData);
        // SUCCESSFUL moves the flow to WORKING_WITH_HOST. WITH_ERROR gives a fatal error, and any
        // other result type gives a retryable one. When the code parses to
        // NEED_LAST_OPERATION_STATUS, neither error branch runs, so a non-successful result with
        // that code reports nothing to the flow handler here.
        if (registerTransactionOutputData.getResultType() == ResultType.SUCCESSFUL) {
            reconciliationFlowHandler.onTransactionExecutionStatusChanged(TransactionExecutionStatus.WORKING_WITH_HOST);
        } else if (registerTransactionOutputData.getResultType() == ResultType.WITH_ERROR
                && ResultCode.fromStringCode(registerTransactionOutputData.getResultCode()) != ResultCode.NEED_LAST_OPERATION_STATUS) {
            // The error is built from the server description and result code; the transaction
            // error data carries no values because none exist at the register step.
            reconciliationFlowHandler.onError(AllError.getErrorHandlerServer(registerTransactionOutputData.getDescription(),
                    registerTransactionOutputData.getResultCode()), new TransactionErrorData(null, null));
        } else if (ResultCode.fromStringCode(registerTransactionOutputData.getResultCode()) != ResultCode.NEED_LAST_OPERATION_STATUS) {
            reconciliationFlowHandler.onErrorWithPossibilityToRetry(AllError.getErrorHandlerServer(registerTransactionOutputData.getDescription(),
                    registerTransactionOutputData.getResultCode()));
        }
    }

    @Override
    public void onResult(TransactionOutputData transactionOutputData) {
        Timber.d("onResult", "ReconciliationInternalHandlerImpl");
        ExtAppTransactionResponseDto extAppTransactionResponseDto =
                new ExtAppTransactionResponseDto(transactionOutputData.getResultCode(),
                        transactionOutputData.getResponse().getResultString())
                        .setReaderType(
                                transactionDto.getCardReaderType() != null ? transactionDto.getCardReaderType().getCode() : null
                        )
                        .setReaderNumber(transactionDto.getSavedCardReaderName());
        externalApplicationService.saveServerInformationForExternalApplication(extAppTransactionResponseDto,
                dynamicDataHolder, ExtAppTypeOperation.RECONCILIATION, ProcessStep.PROCESS);
    }

    @Override
    public void onResult(ConfirmOutputData confirmOutputData) {
        Timber.d("onResult", "ReconciliationInternalHandlerImpl");
        ExtAppTransactionResponseDto extAppTransactionResponseDto =
                new ExtAppTransactionResponseDto(confirmOutputData.getResultCode(),
                        confirmOutputData.getResponse().getResultString())
                        .setReaderType(
                                transactionDto.getCardReaderType() != null ? transactionDto.getCardReaderType().getCode() : null
                        )
                        .setReaderNumber(transactionDto.getSavedCardReaderName());
        externalApplicationService.saveServerInformationForExternalApplication(extAppTransactionResponseDto,
                dynamicDataHolder, ExtAppTypeOperation.RECONCILIATION, ProcessStep.COMPLETE);

        // As with the register result, the session is prolonged before the outcome is dispatched.
        SessionProlongationInternalHandlerProxy.stub(sessionExpiringController).onResult(confirmOutputData);
        // On success, the counters take the new operational day and transaction number from the
        // server before onTransactionCompleted, so the flow handler and later operations see the
        // updated values.
        if (confirmOutputData.getResultType() == ResultType.SUCCESSFUL) {
            // The cast assumes a successful confirm response is a ReconciliationStatusResponse.
            ReconciliationStatusResponse reconciliationStatusResponse = (ReconciliationStatusResponse) confirmOutputData.getResponse();
            dynamicDataHolder.getCountersDataHolder().setOperationalDayNumber(reconciliationStatusResponse.getNewOperationalDay());
            dynamicDataHolder.getCountersDataHolder().setTransactionNumber(reconciliationStatusResponse.getNewTransactionNumber());
            reconciliationFlowHandler.onTransactionCompleted();
        } else if (confirmOutputData.getResultType() == ResultType.WITH_ERROR) {
            reconciliationFlowHandler.onError(AllError.getErrorHandlerServer(confirmOutputData.getDescription(),
                    confirmOutputData.getResultCode()), new TransactionErrorData(null, null));
        } else {
            reconciliationFlowHandler.onErrorWithPossibilityToRetry(AllError.getErrorHandlerServer(confirmOutputData.getDescription(),
                    confirmOutputData.getResultCode()));
        }
    }

    @Override
    public void onTransactionStarted() {
        Timber.d("TransactionExecutionStatus.STARTED", "ReconciliationInternalHandlerImpl");
        // Reports STARTED to the flow handler as soon as the engine begins the reconciliation.
        reconciliationFlowHandler.onTransactionExecutionStatusChanged(TransactionExecutionStatus.STARTED);
    }

    @Override
    public void onError(ErrorHandler errorHandler, TransactionErrorData transactionErrorData) {
        Timber.d("onError", "ReconciliationInternalHandlerImpl");
        // Engine errors are passed on unchanged, with the engine's own transaction error data.
        reconciliationFlowHandler.onError(errorHandler, transactionErrorData);
    }

    @Override
    public void onErrorWithPossibilityToRetry(ErrorHandler errorHandler) {
        Timber.d("onErrorWithPossibilityToRetry", "ReconciliationInternalHandlerImpl");
        // Retryable engine errors go to the flow handler's retry path unchanged.
        reconciliationFlowHandler.onErrorWithPossibilityToRetry(errorHandler);
    }

    @Override
    public void onSendOnlineRequest() {
        // Only logs; sending the online request does not change the reconciliation status.
        Timber.d("onSendOnlineRequest", "ReconciliationInternalHandlerImpl");
    }

    @Override
    public void onSendConfirmRequest() {
        Timber.d("onSendConfirmRequest", "ReconciliationInternalHandlerImpl");
        // Marks the flow as CONFIRMING when the confirm request goes out, before
        // onResult(ConfirmOutputData) arrives.
        reconciliationFlowHandler.onTransactionExecutionStatusChanged(TransactionExecutionStatus.CONFIRMING);
    }

    @Override
    public void onSendRegisterRequest() {
        Timber.d("onSendRegisterRequest", "ReconciliationInternalHandlerImpl");
        // Marks the flow as REGISTERING_OPERATION when the register request goes out; a successful
        // register result later moves it to WORKING_WITH_HOST.
        reconciliationFlowHandler.onTransactionExecutionStatusChanged(TransactionExecutionStatus.REGISTERING_OPERATION);
    }

    @Override
    public void onUserInformationRequested(boolean signatureRequired, boolean secondFlag) {
        // User information requests only log in reconciliation; no signature or prompt is handled
        // here.
        Timber.d("onUserInformationRequested", "ReconciliationInternalHandlerImpl");
    }

    @Override
    public void onTransactionDataReceivedError(TransactionData transaction) {
        Timber.d("onTransactionDataReceivedError", "ReconciliationInternalHandlerImpl");
    }

    @Override
    public void onTransactionDataReceived(TransactionData transactionData) {
        Timber.d("onTransactionDataReceived", "ReconciliationInternalHandlerImpl");
        // Numbers held in transactionDto override the ones in the engine's transaction data only
        // when they are non-null; otherwise the engine's values stay.
        if (transactionDto != null && transactionDto.getTransactionNumber() != null) {
            transactionData.setTransactionNumber(transactionDto.getTransactionNumber());
        }
        if (transactionDto != null && transactionDto.getOperationalDayNumber() != null) {
            transactionData.setOperationalDayNumber(transactionDto.getOperationalDayNumber());
        }
        // Records the current counter transaction number as the last successful one before the
        // data is handed to the flow handler.
        dynamicDataHolder.getCountersDataHolder().setLastSuccessfulTransactionNumber(dynamicDataHolder.
                getCountersDataHolder().getTransactionNumber());
        reconciliationFlowHandler.onTransactionDataReceived(transactionData);

    }

    @Override
    public void onTransactionCompleted() {
        Timber.d("onTransactionCompleted", "ReconciliationInternalHandlerImpl");
        // Completion reported by the engine is forwarded directly to the flow handler.
        reconciliationFlowHandler.onTransactionCompleted();
    }

    @Override
    public void onConfigurationCompleted() {
        // Configuration completion only logs; it does not change the flow.
        Timber.d("onConfigurationCompleted", "ReconciliationInternalHandlerImpl");
    }

    @Override
    public void onReceiveCardData(OnlineCardDataDto onlineCardDataDto, boolean isBarcodeScanned) {
        // Card data is not used by reconciliation and is only logged.
        Timber.d("onReceiveCardData", "ReconciliationInternalHandlerImpl");
    }

    @Override
    public void onReceiveCardDataForParsing() {
        Timber.d("onReceiveCardDataForParsing", "ReconciliationInternalHandlerImpl");
    }

    @Override
    public void onReconnectNeeded() {
        Timber.d("onReconnectNeeded", "ReconciliationInternalHandlerImpl");
        // Forwarded under the flow handler's own name, onReconnectNeededToProcess.
        reconciliationFlowHandler.onReconnectNeededToProcess();
    }

    @Override
    public void onSendOrderComplete() {
        //not used
    }

    @Override
    public void onReconciliationRequired() {
        // Only logs; this handler starts no new reconciliation when one is requested.
        Timber.d("onReconciliationRequired", "ReconciliationInternalHandlerImpl");
    }

    @Override
    public void onSendingStatusRequest() {
        Timber.d("onSendingStatusRequest", "ReconciliationInternalHandlerImpl");
    }

    @Override
    public void onResult(StatusOutputData statusOutputData) {
        // Status results are only logged; unlike the other result callbacks, nothing is stored for
        // the external application.
        Timber.d("onResult", "ReconciliationInternalHandlerImpl");
    }

    @Override
    public void onSendingReversalLastRequest() {
        Timber.d("onSendingReversalLastRequest", "ReconciliationInternalHandlerImpl");
    }

    @Override
    public void onReversalRequired(String description, String resultCode) {
        // Reversal requests only log; the description and result code are not used.
        Timber.d("onReversalRequired", "ReconciliationInternalHandlerImpl");
    }

    @Override
    public void onActivityUpdateUiThread() {
        Timber.d("onActivityUpdateUiThread", "ReconciliationInternalHandlerImpl");
    }

    @Override
    public void onCreatePinPadButtons() {
        Timber.d("onCreatePinPadButtons", "ReconciliationInternalHandlerImpl");
    }

    @Override
    public void onShowPinPadKeyBoard(MessageButtonData messageButtonData) {
        // PIN pad and keyboard callbacks only log, as reconciliation involves no PIN entry.
        Timber.d("onShowPinPadKeyBoard", "ReconciliationInternalHandlerImpl");
    }

    @Override
    public void onUpdateElementPin(int countDigit) {
        Timber.d("onUpdateElementPin", "ReconciliationInternalHandlerImpl");
    }

    @Override
    public void onCloseKeyboard() {
        Timber.d("onCloseKeyboard", "ReconciliationInternalHandlerImpl");
    }

    @Override
    public void onRequiredHostAddress() {
        Timber.d("onRequiredHostAddress", "ReconciliationInternalHandlerImpl");
    }

    @Override
    public void onRequiredApplicationSelection(List<ApplicationIdConv> applicationIds) {
        Timber.d("onRequiredApplicationSelection", "ReconciliationInternalHandlerImpl");
    }

    @Override
    public void onRepeat(int repeat) {
        Timber.d("onRepeat", "ReconciliationInternalHandlerImpl");
        // The repeat count is passed through unchanged to the flow handler.
        reconciliationFlowHandler.onRepeat(repeat);
    }


    @Override
    public void onAppendTransactionDayAndNumberForReversal() {
        // Snapshots the current operational day and transaction number into the reversal fields of
        // both the counters holder and transactionDto, so a later reversal refers to this
        // operation.
        Timber.d("onAppendTransactionDayAndNumberForReversal", "ReconciliationInternalHandlerImpl");
        // Each of the two blocks has its own null checks, so the counters snapshot is skipped when
        // there is no holder while transactionDto is still updated, and the other way round.
        if (dynamicDataHolder != null && dynamicDataHolder.getCountersDataHolder() != null) {
            dynamicDataHolder.getCountersDataHolder()
                    .setOperationalDayNumberForReversal(dynamicDataHolder.getCountersDataHolder().getOperationalDayNumber());
            dynamicDataHolder.getCountersDataHolder()
                    .setTransactionNumberForReversal(dynamicDataHolder.getCountersDataHolder().getTransactionNumber());
        }

        if (transactionDto != null) {
            transactionDto.setTransactionNumberForReversal(transactionDto.getTransactionNumber());
            transactionDto.setOperationalDayNumberForReversal(transactionDto.getOperationalDayNumber());
        }
    }

    @Override
    public void onIncreaseTransactionNumberAndOperDay() {
        // Moves the counter to the next transaction number and spreads the result. For example, if
        // increaseTransactionNumber takes the counter from 41 to 42, the printer counters and
        // transactionDto both receive 42 together with the unchanged operational day.
        Timber.d("onIncreaseTransactionNumberAndOperDay", "ReconciliationInternalHandlerImpl");
        if (dynamicDataHolder != null && dynamicDataHolder.getCountersDataHolder() != null) {
            // The increment must come before the copies below, which read the counter after it has
            // changed.
            dynamicDataHolder.getCountersDataHolder().increaseTransactionNumber();
            dynamicDataHolder.getCountersPrinterDataHolder().setOperationalDayNumber(dynamicDataHolder.getCountersDataHolder().getOperationalDayNumber());
            dynamicDataHolder.getCountersPrinterDataHolder().setTransactionNumber(dynamicDataHolder.getCountersDataHolder().getTransactionNumber());
        }

        // transactionDto is only synced when the counters holder exists, because its values are
        // read from that holder.
        if (transactionDto != null && dynamicDataHolder != null && dynamicDataHolder.getCountersDataHolder() != null) {
            transactionDto.setTransactionNumber(dynamicDataHolder.getCountersDataHolder().getTransactionNumber());
            transactionDto.setOperationalDayNumber(dynamicDataHolder.getCountersDataHolder().getOperationalDayNumber());
        }
    }

    @Override
    public void onTransactionInit() {
        //not used
    }

    @Override
    public void onPleaseInsertCard() {
        // Card prompts log without the class-name argument used elsewhere and trigger no flow
        // change.
        Timber.d("onPleaseInsertCard");
    }

    @Override
    public void onPleaseRemoveCard() {
        Timber.d("onPleaseRemoveCard");
    }

    @Override
    public void onCardInserted() {
        Timber.d("onCardInserted");
    }

    @Override
    public void useChip() {
        Timber.d("useChip");
    }

    @Override
    public void onNeedToCompleteMobileInstructionsAndTapAgain() {
        Timber.d("onNeedToCompleteMobileInstructionsAndTapAgain");
    }

    @Override
    public void onStatusChanged() {
        // Status changes reported here are only logged; flow status is driven by the send and
        // result callbacks instead.
        Timber.d("onStatusChanged");
    }

    @Override
    public void onUpdateStarted() {
        Timber.d("onUpdateStarted", "ReconciliationInternalHandlerImpl");
    }

    @Override
    public void onRequiredAdditionalVirtualKeyboardSettings(VirtualKeyboardStyleTypeConv virtualKeyboardStyleTypeConv) {
        // Virtual keyboard style settings are ignored apart from the log entry.
        Timber.d("onRequiredAdditionalVirtualKeyboardSettings");
    }
}
