/*
 * Adapts card-transaction engine callbacks to a CardTransactionFlowHandler. PIN pad, keyboard,
 * card-presence and step events are forwarded directly or mapped to TransactionExecutionStatus
 * values. Each host result and the final transaction data are also turned into an
 * ExtAppTransactionResponseDto and saved through ExternalApplicationService with an operation type
 * and a ProcessStep, so progress can be reported to an external application. The three host
 * results are then passed to a session-prolongation proxy. The counter callbacks keep the counters
 * holder, the printer counters holder and the shared TransactionDto in step, and a successful
 * result also records the last successful transaction number.
 */
package ru.fenvavo.mpos.service.internal.impl.handling;

import java.util.List;

import ru.fenvavo.mpos.service.data.dynamic.DynamicDataHolder;
import ru.fenvavo.mpos.service.data.dynamic.objects.ProcessStep;
import ru.fenvavo.mpos.service.data.dynamic.objects.result.ResultCode;
import ru.fenvavo.mpos.service.externalapplication.enums.ExtAppTypeOperation;
import ru.fenvavo.mpos.service.externalapplication.json.object.dto.ExtAppTransactionResponseDto;
import ru.fenvavo.mpos.service.handling.transactions.CardTransactionFlowHandler;
import ru.fenvavo.mpos.service.hardware.error.ErrorHandler;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.ApplicationIdConv;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.enums.TransactionTypeConv;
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
import ru.fenvavo.mpos.service.transactions.handling.CardTransactionInternalHandler;
import ru.fenvavo.mpos.service.transactions.internal.ConfirmOutputData;
import ru.fenvavo.mpos.service.transactions.internal.StatusOutputData;

import timber.log.Timber;

public class CardTransactionInternalHandlerImpl implements CardTransactionInternalHandler
{
    /**
     * Target of all forwarded events and of the statuses this class derives.
     */
    private final CardTransactionFlowHandler transactionFlowHandler;
    private final DynamicDataHolder dynamicDataHolder;
    private final SessionExpiringController sessionExpiringController;
    private final ExternalApplicationService externalApplicationService;
    /**
     * Shared transaction state read when building external responses and written by the counter
     * callbacks. The result methods and onTransactionDataReceived read it without a null check, so
     * it must be non-null when they run.
     */
    private final TransactionDto transactionDto;

    public CardTransactionInternalHandlerImpl(final CardTransactionFlowHandler cardTransactionFlowHandler,
                                              final DynamicDataHolder dynamicDataHolder,
                                              final SessionExpiringController sessionExpiringController,
                                              final ExternalApplicationService externalApplicationService,
                                              TransactionDto transactionDto)
    {
        this.transactionFlowHandler = cardTransactionFlowHandler;
        this.dynamicDataHolder = dynamicDataHolder;
        this.sessionExpiringController = sessionExpiringController;
        this.externalApplicationService = externalApplicationService;
        this.transactionDto = transactionDto;
    }

    @Override
    public void onTransactionStarted()
    {
        transactionFlowHandler.onTransactionExecutionStatusChanged(TransactionExecutionStatus.STARTED);
    }

    @Override
    public void onCreatePinPadButtons()
    {
        transactionFlowHandler.onCreatePinPadButtons();
    }

    @Override
    public void onShowPinPadKeyBoard(MessageButtonData messageButtonData)
    {
        transactionFlowHandler.onShowPinPadKeyBoard(messageButtonData);
    }

    @Override
    public void onUpdateElementPin(int countDigit)
    {
        transactionFlowHandler.onUpdateElementPin(countDigit);
    }

    @Override
    public void onCloseKeyboard()
    {
        transactionFlowHandler.onCloseKeyboard();
    }

    @Override
    public void onPleaseInsertCard()
    {
        transactionFlowHandler.onTransactionExecutionStatusChanged(TransactionExecutionStatus.PLEASE_INSERT_CARD);
    }

    @Override
    public void onPleaseRemoveCard()
    {
        transactionFlowHandler.onTransactionExecutionStatusChanged(TransactionExecutionStatus.PLEASE_REMOVE_CARD);
    }

    @Override
    public void onStatusChanged()
    {
        // This callback carries no detail, and it always reports PINPAD_ENTER_PIN_STARTED.
        transactionFlowHandler.onTransactionExecutionStatusChanged(TransactionExecutionStatus.PINPAD_ENTER_PIN_STARTED);
    }

    @Override
    public void onCardInserted()
    {
        transactionFlowHandler.onTransactionExecutionStatusChanged(TransactionExecutionStatus.CARD_INSERTED);
    }

    @Override
    public void useChip()
    {
        transactionFlowHandler.onTransactionExecutionStatusChanged(TransactionExecutionStatus.USE_CHIP);
    }

    @Override
    public void onNeedToCompleteMobileInstructionsAndTapAgain()
    {
        transactionFlowHandler
                .onTransactionExecutionStatusChanged(TransactionExecutionStatus.COMPLETE_MOBILE_INSTRUCTIONS_AND_TAP);
    }

    @Override
    public void onReceiveCardDataForParsing()
    {
        transactionFlowHandler
                .onTransactionExecutionStatusChanged(TransactionExecutionStatus.CARD_DATA_PROCESSING);
    }

    @Override
    public void onReceiveCardData(OnlineCardDataDto onlineCardDataDto, boolean isBarcodeScanned)
    {
        // The barcode flag is passed through unchanged, so the flow handler can tell a scanned
        // barcode from card-reader data.
        transactionFlowHandler.onReceiveCardData(onlineCardDataDto, isBarcodeScanned);
    }

    @Override
    public void onRequiredHostAddress()
    {
        transactionFlowHandler.onRequiredHostAddress();
    }

    @Override
    public void onConfigurationCompleted()
    {
        // Unlike a handler that ignores this event, the card flow reports configuration completion
        // as its own status.
        transactionFlowHandler.onTransactionExecutionStatusChanged(TransactionExecutionStatus.CONFIGURATION_COMPLETED);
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
        // The result code and text come from the host response, and the amount is the DTO amount
        // written as a whole-number string; for example, 1500 becomes "1500". The authorization
        // code is left empty, and the reader type is the reader's code, or null when no reader
        // type is set.
        ExtAppTransactionResponseDto extAppTransactionResponseDto
                = new ExtAppTransactionResponseDto(registerTransactionOutputData.getResultCode(),
                registerTransactionOutputData.getResponse().getResultString())
                .setAmount(Long.toString(transactionDto.getTransactionAmount().longValue()))
                .setMaskCardNumber(transactionDto.getCardNumber())
                .setReaderType(transactionDto.getCardReaderType() != null ? transactionDto.getCardReaderType().getCode() : null)
                .setReaderNumber(transactionDto.getSavedCardReaderName())
                .setRrn(transactionDto.getRrn())
                .setAuthorizationCode("")
                .setCardHolderName(transactionDto.getCardHolderName());

        // Saved as ProcessStep.PROCESS, marking an intermediate stage rather than the end of the
        // operation.
        externalApplicationService.saveServerInformationForExternalApplication(extAppTransactionResponseDto,
                dynamicDataHolder,
                getExtAppTypeOperation(transactionDto.getTransactionType()),
                ProcessStep.PROCESS);

        // The status is reported after the external-application data has been saved.
        transactionFlowHandler.onTransactionExecutionStatusChanged(TransactionExecutionStatus.WORKING_WITH_HOST);
        // The session proxy receives the result last, after the save and the status update.
        SessionProlongationInternalHandlerProxy.stub(sessionExpiringController).onResult(registerTransactionOutputData);
    }

    @Override
    public void onResult(TransactionOutputData transactionOutputData)
    {
        // Built the same way as for the register result, but from this result's code and response
        // text.
        ExtAppTransactionResponseDto extAppTransactionResponseDto =
                new ExtAppTransactionResponseDto(transactionOutputData.getResultCode(),
                        transactionOutputData.getResponse().getResultString())
                        .setAmount(Long.toString(transactionDto.getTransactionAmount().longValue()))
                        .setMaskCardNumber(transactionDto.getCardNumber())
                        .setReaderType(transactionDto.getCardReaderType() != null ? transactionDto.getCardReaderType().getCode() : null)
                        .setReaderNumber(transactionDto.getSavedCardReaderName())
                        .setRrn(transactionDto.getRrn())
                        .setAuthorizationCode("")
                        .setCardHolderName(transactionDto.getCardHolderName());

        // Only a cancellation is saved as COMPLETE at this point. For example, a CANCEL type maps
        // to ExtAppTypeOperation.CANCEL and gives COMPLETE, a PAYMENT maps to CARD_PAYMENT and
        // gives PROCESS, and a null type maps to null and also gives PROCESS.
        externalApplicationService.saveServerInformationForExternalApplication(extAppTransactionResponseDto,
                dynamicDataHolder,
                getExtAppTypeOperation(transactionDto.getTransactionType()),
                getExtAppTypeOperation(transactionDto.getTransactionType()) == ExtAppTypeOperation.CANCEL
                        ?   ProcessStep.COMPLETE : ProcessStep.PROCESS   );

        SessionProlongationInternalHandlerProxy.stub(sessionExpiringController).onResult(transactionOutputData);
    }

    @Override
    public void onResult(ConfirmOutputData confirmOutputData) {
        // Confirm results fill the response the same way, again with an empty authorization code.
        ExtAppTransactionResponseDto extAppTransactionResponseDto =
                new ExtAppTransactionResponseDto(confirmOutputData.getResultCode(),
                        confirmOutputData.getResponse().getResultString())
                        .setAmount(Long.toString(transactionDto.getTransactionAmount().longValue()))
                        .setMaskCardNumber(transactionDto.getCardNumber())
                        .setReaderType(transactionDto.getCardReaderType() != null ? transactionDto.getCardReaderType().getCode() : null)
                        .setReaderNumber(transactionDto.getSavedCardReaderName())
                        .setRrn(transactionDto.getRrn())
                        .setAuthorizationCode("")
                        .setCardHolderName(transactionDto.getCardHolderName());

        // Even after confirmation the step stays PROCESS; only onTransactionDataReceived and a
        // cancellation's transaction result save COMPLETE.
        externalApplicationService.saveServerInformationForExternalApplication(extAppTransactionResponseDto,
                dynamicDataHolder,
                getExtAppTypeOperation(transactionDto.getTransactionType()),
                ProcessStep.PROCESS);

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
        // Unlike a flow that forces the signature flag off, the caller's signature requirement is
        // passed through as given.
        transactionFlowHandler.onUserInformationRequested(signatureRequired, requiredAmountInputByUser);
    }

    @Override
    public void onTransactionDataReceivedError(final TransactionData transactionData)
    {
        // Only non-null DTO values are copied, so transactionData keeps its own values where the
        // DTO has none.
        if (this.transactionDto != null && this.transactionDto.getTransactionNumber() != null) {
            transactionData.setTransactionNumber(this.transactionDto.getTransactionNumber());
        }
        if (this.transactionDto != null && this.transactionDto.getOperationalDayNumber() != null) {
            transactionData.setOperationalDayNumber(this.transactionDto.getOperationalDayNumber());
        }
        transactionFlowHandler.onTransactionDataReceivedError(transactionData);
    }

    @Override
    public void onTransactionDataReceived(final TransactionData transactionData)
    {
        // The success response takes its code from ResultCode.SUCCESS with the text "OK". Amount,
        // card number, RRN, authorization code and holder name come from the received
        // transactionData, not from the DTO; only the reader type and reader name still come from
        // the DTO.
        ExtAppTransactionResponseDto extAppTransactionResponseDto
                = new ExtAppTransactionResponseDto(Integer.toString(ResultCode.SUCCESS.getCode()), "OK")
                .setAmount(Long.toString(transactionData.getTransactionAmount()))
                .setMaskCardNumber(transactionData.getCardNumber())
                .setReaderType(this.transactionDto.getCardReaderType() != null
                        ? this.transactionDto.getCardReaderType().getCode() : null)
                .setReaderNumber(this.transactionDto.getSavedCardReaderName())
                .setRrn(transactionData.getRrn())
                .setAuthorizationCode(transactionData.getAuthorizationCode())
                .setCardHolderName(transactionData.getCardHolderName());

        // This is the step that saves the operation as COMPLETE for non-cancel transactions.
        externalApplicationService.saveServerInformationForExternalApplication(extAppTransactionResponseDto,
                dynamicDataHolder,
                getExtAppTypeOperation(this.transactionDto.getTransactionType()),
                ProcessStep.COMPLETE);

        // The current counter value is recorded as the last successful number; for example, a
        // counter at 42 makes 42 the last successful number.
        dynamicDataHolder.getCountersDataHolder()
                .setLastSuccessfulTransactionNumber(dynamicDataHolder.getCountersDataHolder().getTransactionNumber());

        // The DTO numbers are stamped after the external save, so they reach the flow handler but
        // not the saved response.
        if (this.transactionDto != null && this.transactionDto.getTransactionNumber() != null) {
            transactionData.setTransactionNumber(this.transactionDto.getTransactionNumber());
        }
        if (this.transactionDto != null && this.transactionDto.getOperationalDayNumber() != null) {
            transactionData.setOperationalDayNumber(this.transactionDto.getOperationalDayNumber());
        }
        Timber.d("Completing onTransactionDataReceived");
        // Forwarded last, after the external save and the counter update have run.
        transactionFlowHandler.onTransactionDataReceived(transactionData);
    }

    @Override
    public void onTransactionCompleted()
    {
        transactionFlowHandler.onTransactionCompleted();
    }

    @Override
    public void onReconnectNeeded()
    {
        transactionFlowHandler.onReconnectNeededToProcess();
    }

    @Override
    public void onReconciliationRequired()
    {
        transactionFlowHandler.onReconciliationRequired();
    }

    @Override
    public void onSendingStatusRequest()
    {
        transactionFlowHandler.onTransactionExecutionStatusChanged(TransactionExecutionStatus.SENDING_STATUS);
    }

    @Override
    public void onResult(StatusOutputData statusOutputData)
    {
        // A status response is treated as a wait for confirmation, the same status a register
        // result leads to in other flows.
        transactionFlowHandler.onTransactionExecutionStatusChanged(TransactionExecutionStatus.WAITING_FOR_CONFIRM);
        SessionProlongationInternalHandlerProxy.stub(sessionExpiringController).onResult(statusOutputData);
    }

    @Override
    public void onReversalRequired(String description, String resultCode)
    {
        transactionFlowHandler.onReversalRequired(description, resultCode);
    }

    /**
     * This event neither changes the status nor reaches the flow handler.
     */
    @Override
    public void onSendingReversalLastRequest() {
    }

    @Override
    public void onActivityUpdateUiThread() {
        transactionFlowHandler.onActivityUpdateUiThread();
    }

    @Override
    public void onSendConfirmRequest()
    {
        transactionFlowHandler.onTransactionExecutionStatusChanged(TransactionExecutionStatus.CONFIRMING);
    }

    @Override
    public void onRepeat(int attempt)
    {
        transactionFlowHandler.onRepeat(attempt);
    }

    @Override
    public void onRequiredApplicationSelection(List<ApplicationIdConv> applicationIds) {
        transactionFlowHandler.onRequiredApplicationSelection(applicationIds);
    }

    @Override
    public void onAppendTransactionDayAndNumberForReversal() {
        // Saves the live counters as reversal values; running it after the increase callback would
        // record the new number instead.
        if (dynamicDataHolder != null && dynamicDataHolder.getCountersDataHolder() != null) {
            dynamicDataHolder.getCountersDataHolder().setOperationalDayNumberForReversal(
                    dynamicDataHolder.getCountersDataHolder().getOperationalDayNumber());
            dynamicDataHolder.getCountersDataHolder().setTransactionNumberForReversal(
                    dynamicDataHolder.getCountersDataHolder().getTransactionNumber());
        }

        // Uses the DTO's own numbers, so it works even when the counters holder is absent.
        if (transactionDto != null) {
            transactionDto.setTransactionNumberForReversal(transactionDto.getTransactionNumber());
            transactionDto.setOperationalDayNumberForReversal(transactionDto.getOperationalDayNumber());
        }
    }

    @Override
    public void onIncreaseTransactionNumberAndOperDay() {
        if (dynamicDataHolder != null && dynamicDataHolder.getCountersDataHolder() != null) {
            // Increase first, then copy, so the printer holder and the DTO both see the new
            // number; for example, 41 becomes 42 in all three places.
            dynamicDataHolder.getCountersDataHolder().increaseTransactionNumber();
            dynamicDataHolder.getCountersPrinterDataHolder().setOperationalDayNumber(
                    dynamicDataHolder.getCountersDataHolder().getOperationalDayNumber());
            dynamicDataHolder.getCountersPrinterDataHolder().setTransactionNumber(
                    dynamicDataHolder.getCountersDataHolder().getTransactionNumber());
        }

        // When the counters holder is missing, the DTO keeps its old numbers.
        if (transactionDto != null && dynamicDataHolder != null && dynamicDataHolder.getCountersDataHolder() != null) {
            transactionDto.setTransactionNumber(dynamicDataHolder.getCountersDataHolder().getTransactionNumber());
            transactionDto.setOperationalDayNumber(dynamicDataHolder.getCountersDataHolder().getOperationalDayNumber());
        }
    }

    @Override
    public void onUpdateStarted() {
        transactionFlowHandler.onTransactionExecutionStatusChanged(TransactionExecutionStatus.UPDATE_STARTED);
    }

    @Override
    public void onRequiredAdditionalVirtualKeyboardSettings(VirtualKeyboardStyleTypeConv styleType) {
        transactionFlowHandler.onRequiredAdditionalVirtualKeyboardSettings(styleType);
    }

    /**
     * Maps the reader's transaction type to the external operation type. A null type gives null,
     * and any type not listed here gives UNKNOWN; for example, EXPENSE_REFUND gives
     * CARD_EXPENSE_REFUND.
     */
    private ExtAppTypeOperation getExtAppTypeOperation(TransactionTypeConv transactionTypeConv) {
        if (transactionTypeConv == null) {
            return null;
        }
        switch (transactionTypeConv) {
            case CANCEL:
                return ExtAppTypeOperation.CANCEL;
            case PAYMENT:
                return ExtAppTypeOperation.CARD_PAYMENT;
            case REFUND:
                return ExtAppTypeOperation.CARD_REFUND;
            case EXPENSE:
                return ExtAppTypeOperation.CARD_EXPENSE;
            case EXPENSE_REFUND:
                return ExtAppTypeOperation.CARD_EXPENSE_REFUND;
            default:
                return ExtAppTypeOperation.UNKNOWN;
        }
    }
}
