/*
 * Handles the card reader library's callbacks for one card transaction and copies what the reader
 * reports into two shared objects. The transaction DTO is what the execution strategy and the
 * online-data filler read. TransactionData gathers card and host details and is wrapped into error
 * data on failure. Card data goes to the strategy for parsing. Online verification data goes to
 * the internal handler, and confirmation triggers an online request or a reversal. A host result
 * records the last transaction in LastTransactionHolder and asks the strategy for a status or
 * reversal request. Completion finishes the reader session before the force-disconnect callback
 * runs.
 */
package ru.fenvavo.mpos.service.transactions.execution;

import java.util.List;

import ru.fenvavo.mpos.service.commons.utils.VirtualDeviceUtils;
import ru.fenvavo.mpos.service.data.dynamic.objects.SavedLastTransactionData;
import ru.fenvavo.mpos.service.data.dynamic.objects.result.ResultCode;
import ru.fenvavo.mpos.service.hardware.error.AllError;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.ApplicationIdConv;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.CardDataConv;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.CardReaderConv;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.CompletionTransactionDataConv;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.TransactionCompletionDataConv;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.enums.CardTransTypeConv;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.enums.CompleteActionConv;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.enums.CompleteTypeConv;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.enums.TransactionTypeConv;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.interfaces.CardReaderResponseExternalHandlerConv;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.interfaces.ForceDisconnectCallbackConv;
import ru.fenvavo.mpos.service.network.request.enums.ErrorStatus;
import ru.fenvavo.mpos.service.transactions.conversion.MifareDataConverter;
import ru.fenvavo.mpos.service.transactions.conversion.hardware.CardTransactionTypeConverter;
import ru.fenvavo.mpos.service.transactions.data.LastReversalData;
import ru.fenvavo.mpos.service.transactions.data.LastTransactionHolder;
import ru.fenvavo.mpos.service.transactions.data.ReversalStep;
import ru.fenvavo.mpos.service.transactions.data.RevertMode;
import ru.fenvavo.mpos.service.transactions.data.TransactionData;
import ru.fenvavo.mpos.service.transactions.data.VerificationType;
import ru.fenvavo.mpos.service.transactions.data.error.TransactionErrorData;
import ru.fenvavo.mpos.service.transactions.dto.OnlineCardDataDto;
import ru.fenvavo.mpos.service.transactions.dto.TransactionDto;
import ru.fenvavo.mpos.service.transactions.execution.strategy.card.CardPaymentTransactionExecutionStrategy;
import ru.fenvavo.mpos.service.transactions.execution.strategy.card.CardTransactionExecutionStrategy;
import ru.fenvavo.mpos.service.transactions.handling.CardTransactionCompletionCallbackHandler;
import ru.fenvavo.mpos.service.transactions.handling.CardTransactionInternalHandler;
import ru.fenvavo.mpos.service.transactions.util.OnlineCardDataFiller;
import ru.fenvavo.mpos.service.transactions.util.TransactionVerificationTypeDetermination;

import timber.log.Timber;

/**
 * Transaction callback handler from card reader.
 */
public class CardTransactionCardReaderCallbackHandler implements CardReaderResponseExternalHandlerConv {

    /**
     * Decides how card data is parsed and which host request follows; confirmOnlineVerification
     * also checks its concrete type.
     */
    private final CardTransactionExecutionStrategy<CardTransactionInternalHandler>
            transactionExecutionStrategy;
    private final CardTransactionInternalHandler handler;
    private final CardReaderConv cardReader;
    /**
     * Both objects belong to the caller and are filled in place by the callbacks; nothing here
     * copies them.
     */
    private final TransactionDto transactionDto;
    private final TransactionData transactionData;
    private final CardTransactionCompletionCallbackHandler cardTransactionCompletionCallbackHandler;

    /**
     * Cached once so host result codes can be compared as plain ints in
     * onTransactionWithHostCompleted.
     */
    private static final int RECONCILIATION_REQUIRED_RESULT_CODE = ResultCode.RECONCILIATION_REQUIRED.getCode();

    /**
     * Stores references only; the reader may be null, which onCompleteTransaction tolerates by
     * treating it as unconnected without reversal support.
     */
    public CardTransactionCardReaderCallbackHandler(final CardTransactionExecutionStrategy<CardTransactionInternalHandler> transactionExecutionStrategy,
                                                    final CardTransactionInternalHandler cardTransactionHandler,
                                                    final TransactionDto transactionDto,
                                                    final CardReaderConv cardReader,
                                                    final TransactionData transactionData,
                                                    final CardTransactionCompletionCallbackHandler cardTransactionCompletionCallbackHandler) {
        this.transactionExecutionStrategy = transactionExecutionStrategy;
        this.handler = cardTransactionHandler;
        this.cardReader = cardReader;
        this.transactionDto = transactionDto;
        this.transactionData = transactionData;
        this.cardTransactionCompletionCallbackHandler = cardTransactionCompletionCallbackHandler;
    }


    @Override
    public void onReceiveCardData(final CardDataConv cardData) {
        // The handler hears about incoming card data before any branching, MIFARE cards included.
        handler.onReceiveCardDataForParsing();

        // A MIFARE card skips DTO filling and strategy parsing. It is sent straight to the handler
        // marked as needing its operation finished, with false passed as the second argument.
        if (cardData.getCardType() == CardTransTypeConv.MIFARE) {
            final OnlineCardDataDto onlineCardDataDto = new OnlineCardDataDto();
            onlineCardDataDto.setNeedFinishOperation(true);
            onlineCardDataDto.setCardTransType(new CardTransactionTypeConverter()
                                                       .convert(cardData.getCardType()));
            onlineCardDataDto.setMifareData(new MifareDataConverter()
                                                    .convert(cardData.getMifareData()));
            handler.onReceiveCardData(onlineCardDataDto, false);
            return;
        }

        // Copies the reader's card details into the DTO before parsing, so the strategy sees them
        // in the same object it is given below.
        transactionDto.setFallback(cardData.getFallback());
        transactionDto.setEncryptedTrack2Data(cardData.getEncryptData());
        transactionDto.setDiscretionaryData(cardData.getDiscretionaryData());
        // A missing track length becomes 0, and "37" becomes 37. Text that is not a number makes
        // Integer.parseInt throw, which ends this callback before the strategy is called.
        transactionDto.setTrackLength(cardData.getTrackLen() != null ? Integer.parseInt(cardData
                                                                                                .getTrackLen()) : 0);
        transactionDto.setTlv(cardData.getTlv());
        transactionDto.setTerminalCapabilities(cardData.getTerminalCapabilities());
        transactionDto.setTerminalVerificationResults(cardData.getTerminalVerificationResults());
        transactionDto.setTransactionStatusInformation(cardData.getTransactionStatusInformation());
        transactionDto.setKeySerialNumber(cardData.getKsn());
        transactionDto.setPinKsn(cardData.getPinKsn());
        transactionDto.setCardMethod(cardData.getCardType());
        transactionDto.setMifareData(cardData.getMifareData());
        transactionDto.setClearPan(cardData.getClearCardNumber());

        // The same terminal and card values, plus application and card-holder details, are
        // mirrored into TransactionData. Card format is read through getCardFormat().getCode().
        transactionData.setTerminalCapabilities(cardData.getTerminalCapabilities());
        transactionData.setTerminalVerificationResults(cardData.getTerminalVerificationResults());
        transactionData.setTransactionStatusInformation(cardData.getTransactionStatusInformation());
        transactionData.setApplicationId(cardData.getApplicationID());
        transactionData.setApplicationLabel(cardData.getApplicationLabel());
        transactionData.setCardPaymentSystemType(cardData.getCardFormat().getCode());
        transactionData.setCardExpiryDate(cardData.getCardExpireDate());
        transactionData.setCardHolderName(cardData.getCardHolder());
        transactionData.setCardNumber(cardData.getCardNumber());
        transactionData.setTerminalId(cardData.getTerminalID());
        transactionData.setCardMethod(cardData.getCardType());
        transactionData.setMifareData(cardData.getMifareData());

        // Called last, so every field above is already set when parsing starts.
        transactionExecutionStrategy.parseCardReaderData(cardReader, cardData, transactionDto, handler);
    }

    @Override
    public void onRequiredOnlineVerification(final CardDataConv cardData, final boolean isNeedFinishOperation) {
        // Refreshes the verification-related fields from the reader's second pass over the card
        // before the data goes online.
        Timber.d("onRequiredOnlineVerification");

        transactionDto.setPinBlock(cardData.getPinData());
        transactionDto.setSign(cardData.getSignature());
        // Pin-entered and signature flags are reduced to one verification type, and the same
        // result is stored in both the DTO and TransactionData.
        transactionDto.setVerificationType(TransactionVerificationTypeDetermination
                                                   .determinate(cardData.getPinEntered(), cardData.getSignature()));
        transactionData.setVerificationType(TransactionVerificationTypeDetermination
                                                    .determinate(cardData.getPinEntered(), cardData.getSignature()));
        transactionDto.setTlv(cardData.getTlv());
        transactionDto.setTerminalCapabilities(cardData.getTerminalCapabilities());
        transactionDto.setTerminalVerificationResults(cardData.getTerminalVerificationResults());
        transactionDto.setTransactionStatusInformation(cardData.getTransactionStatusInformation());
        transactionDto.setPinKsn(cardData.getPinKsn());
        transactionDto.setEncryptedHashesContainer(cardData.getEncryptedHashesContainer());
        transactionDto.setFallback(cardData.getFallback());
        transactionData.setTerminalVerificationResults(cardData.getTerminalVerificationResults());
        transactionData.setTransactionStatusInformation(cardData.getTransactionStatusInformation());

        // The filler converts the DTO only after all setters above have run, so the handler gets
        // the updated PIN block, signature, TLV and fallback values.
        handler.onReceiveCardData(new OnlineCardDataFiller().convert(transactionDto),
                                  isNeedFinishOperation);
    }

    @Override
    public void confirmOnlineVerification() {
        // A CANCEL running under the payment strategy is carried out as a full reversal instead of
        // a normal online request.
        if (transactionExecutionStrategy instanceof CardPaymentTransactionExecutionStrategy &&
                transactionData.getTransactionType() == TransactionTypeConv.CANCEL) {
            transactionExecutionStrategy.sendTransactionReversalRequest(RevertMode.FULL);
        } else {
            transactionExecutionStrategy.sendOnline();
        }
    }

    @Override
    public void onCompleteTransaction(final CompleteTypeConv completeType,
                                      final CompletionTransactionDataConv completionData) {
        // Reversal is needed only for a DECLINE whose completion action asks for reversal, with or
        // without capture; a DECLINE with any other action does not count.
        final boolean needRevert =
                completeType == CompleteTypeConv.DECLINE &&

                        (completionData.getCompleteAction() == CompleteActionConv.REVERSAL_REQUIRED ||
                                completionData.getCompleteAction() == CompleteActionConv.REVERSAL_AND_CAPTURE_REQUIRED);
        final boolean isTransactionIsRevOfLast =
                transactionData.getTransactionType() == TransactionTypeConv.REVERSAL_OF_LAST ||
                        transactionData.getTransactionType() == TransactionTypeConv.CANCEL;
        // A missing reader counts as neither supporting forced reversal nor connected.
        final boolean readerSupportForForceRevEmv =
                cardReader != null && cardReader.isSupportReversal();
        final boolean isReaderConnected =
                cardReader != null && cardReader.isConnected();

        // The same callback ends all three branches below, so completion handling always goes
        // through it, after or without closing the reader.
        final ForceDisconnectCallbackConv callback =
                new CardTransactionCardReaderForceDisconnectCallbackHandler(completeType,
                                                                            cardTransactionCompletionCallbackHandler,
                                                                            completionData);

        // Reversal-of-last or cancel on a connected reader that needs or supports reversal: the
        // reader is completed with false, and then disconnected without its own callbacks, passing
        // this callback. E.g. an approved CANCEL on a reader with reversal support takes this
        // path.
        if ((needRevert || readerSupportForForceRevEmv) &&

                isTransactionIsRevOfLast && isReaderConnected) {
            cardReader.completeTransaction(false,
                                           () -> cardReader.disconnectWithOutCallBacks(callback, null));
        } else if (needRevert && !isTransactionIsRevOfLast && isReaderConnected) {
            // Any other transaction type that needs reversal, e.g. a PAYMENT declined with
            // REVERSAL_REQUIRED on a connected reader: the reader is completed with false and the
            // callback runs once it finishes, with no disconnect.
            Timber.d("onComplete (Reversal with cardReader)");
            cardReader.completeTransaction(false, callback::onCardReaderForceDisconnected);
        } else {
            // No reader work is needed or possible, e.g. a disconnected or null reader, so
            // completion handling runs at once.
            callback.onCardReaderForceDisconnected();
        }
    }

    @Override
    public void onTransactionWithHostCompleted(final TransactionCompletionDataConv completionData) {
        // A result code of 0 means the host accepted the operation; any other code goes to the
        // error branch.
        if (completionData.getResultCode() == 0) {
            if (transactionData.getTransactionType() == TransactionTypeConv.REVERSAL_OF_LAST) {
                // For a reversal of last, the current day and transaction numbers become the
                // original ones unless the reversal was started externally. A null flag counts as
                // not external.
                final int operationalDayNumber = transactionDto.getOperationalDayNumber();
                final int transactionNumber = transactionDto.getTransactionNumber();
                final Boolean isExternalReversalOfLastOperation =
                        transactionData.getExternalReversalOfLastOperation();
                if (isExternalReversalOfLastOperation == null || !isExternalReversalOfLastOperation) {
                    transactionDto.setOriginalOperationalDayNumber(operationalDayNumber);
                    transactionDto.setOriginalTransactionNumber(transactionNumber);
                    transactionData.setTerminalId(completionData.getTerminalNumber());
                }

                transactionDto.setStatus(ErrorStatus.OK.getCode());
                // Half-host readers skip the local last-transaction record. Others save it, with
                // the payment flag taken from the DTO's transaction type, and mark reversal as at
                // its SECOND step.
                if (!cardReader.isHalfHostReader()) {
                    final SavedLastTransactionData saveLastTransactionData =
                            new SavedLastTransactionData(transactionDto.getCardNumber(),
                                                         transactionDto.getTransactionAmount(),
                                                         transactionDto.getOperationalDayNumber(),
                                                         transactionDto.getTransactionNumber(),
                                                         transactionDto.getTransactionType() == TransactionTypeConv.PAYMENT);
                    LastTransactionHolder.getInstance().setLastTransaction(saveLastTransactionData);
                    LastTransactionHolder.getInstance().setLastReversalData(
                            new LastReversalData().setReversalStep(ReversalStep.SECOND));
                }
                // A successful reversal-of-last host step is followed by a full reversal request,
                // not a status request.
                transactionExecutionStrategy.sendTransactionReversalRequest(RevertMode.FULL);
            } else {
                // Normal path: confirms processing, then replaces card and receipt details with
                // the host's values, including the masked card number in both objects.
                transactionData.processingConfirmation();
                transactionData.setHostResultCode(String.valueOf(completionData.getResultCode()));
                transactionData.setAuthorizationCode(completionData.getAuthorizationCode());
                transactionData.setRrn(completionData.getRrn());
                transactionData.setCardNumber(completionData.getMaskedCardNumber());
                transactionData.setCardExpiryDate(completionData.getCardExpiryDate());
                transactionData.setTransactionDate(completionData.getOperationDateTime());
                transactionData.setTerminalId(completionData.getTerminalNumber());
                transactionData
                        .setCardPaymentSystemType(completionData.getPaymentSystemName());
                transactionData.setReceiptNumber(completionData.getTransactionNumber());
                transactionData.setTerminalReceipt(completionData.getReceipt());
                transactionData.setCardHolderName(completionData.getCardHolderName());
                transactionDto.setCardMethod(completionData.getCardEntryType());
                transactionDto.setCardNumber(completionData.getMaskedCardNumber());
                transactionDto.setStatus(ErrorStatus.OK.getCode());

                // Verification type is recomputed from the host's pin and signature flags,
                // overriding the value set during online verification.
                final VerificationType verificationType =
                        TransactionVerificationTypeDetermination.determinate(completionData.isPinEntered(),
                                                                             completionData.isSign());
                transactionDto.setVerificationType(verificationType);
                transactionData.setVerificationType(verificationType);
                if (!cardReader.isHalfHostReader()) {
                    final SavedLastTransactionData saveLastTransactionData =
                            new SavedLastTransactionData(transactionData.getCardNumber(),
                                                         transactionData.getTransactionAmount(),
                                                         transactionData.getOperationalDayNumber(),
                                                         transactionData.getTransactionNumber(),
                                                         transactionData.getTransactionType() == TransactionTypeConv.PAYMENT);
                    LastTransactionHolder.getInstance().setLastTransaction(saveLastTransactionData);
                    // Only a PAYMENT gets fresh reversal data; for any other type null is stored,
                    // which clears the reversal data left by a previous transaction.
                    final LastReversalData lastReversalData = transactionData.getTransactionType() == TransactionTypeConv.PAYMENT ?
                            new LastReversalData() :
                            null;
                    LastTransactionHolder.getInstance().setLastReversalData(lastReversalData);
                }

                // Sent after the last-transaction record is saved, so the record is in place
                // before the status step.
                transactionExecutionStrategy.sendStatusRequest();
            }
        } else {
            // The terminal number is kept even on failure, so the error data built below carries
            // it.
            if (completionData != null && completionData.getTerminalNumber() != null) {
                transactionData.setTerminalId(completionData.getTerminalNumber());
            }
            // Reconciliation-required is checked before the error message, so it wins even when a
            // message is present. The handler is told first, then a host error status is sent.
            if (completionData.getResultCode() == RECONCILIATION_REQUIRED_RESULT_CODE) {
                handler.onReconciliationRequired();
                sendStatusErrorIsHost(ErrorStatus.HOST_ERROR);
            } else if ((completionData.getErrorMessage() != null) &&
                    (completionData.getErrorMessage().length() > 0)) {
                // On this virtual device the message and the numeric result code go to the error
                // factory as separate arguments, and the method returns early.
                if (VirtualDeviceUtils.isV1B18()) {
                    sendStatusErrorIsHost(ErrorStatus.HOST_ERROR);

                    handler.onError(AllError
                                            .getErrorHandlerHostReader(completionData.getErrorMessage(),
                                                                       Integer.toString(completionData
                                                                                                .getResultCode()),
                                                                       completionData.getHostResultCode()),
                                    new TransactionErrorData(transactionData, null));
                    return;
                }
                // Elsewhere the result code is prefixed to the message, e.g. code 5 and message
                // "X" give "5, X", and no separate code is passed.
                sendStatusErrorIsHost(ErrorStatus.HOST_ERROR);

                handler.onError(AllError
                                        .getErrorHandlerHostReader(completionData.getResultCode() + ", " +
                                                                           completionData.getErrorMessage(),
                                                                   null,
                                                                   completionData.getHostResultCode()),
                                new TransactionErrorData(transactionData,

                                                         null));
            } else {
                // A non-zero code with an empty or missing message is reported as a reader error
                // rather than a host error.
                sendStatusErrorIsHost(ErrorStatus.READER_ERROR);

                handler.onError(AllError.getErrorHandlerHostReader(completionData.getErrorMessage(),
                                                                   Integer.toString(completionData
                                                                                            .getResultCode()),
                                                                   completionData.getHostResultCode()),
                                new TransactionErrorData(transactionData,
                                                         null));
            }
        }
    }

    @Override
    public void onRequiredApplicationSelection(final List<ApplicationIdConv> applicationIds) {
        // Application selection is passed straight to the internal handler, which chooses among
        // the candidate application IDs.
        handler.onRequiredApplicationSelection(applicationIds);
    }

    @Override
    public void onRequiredHostAddress() {
        // The reader's request for a host address is left to the internal handler.
        handler.onRequiredHostAddress();
    }

    public String getPanOnlineCard() {
        return transactionData.getCardNumber();
    }

    public TransactionTypeConv getTransactionType() {
        return transactionData.getTransactionType();
    }

    /**
     * The code is stored on the DTO before the strategy is asked to send the error status.
     */
    private void sendStatusError(final ErrorStatus errorStatus) {
        transactionDto.setStatus(errorStatus.getCode());
        transactionExecutionStrategy.sendStatusError();
    }

    /**
     * Error statuses are sent only when the DTO's card reader type is a host reader; for other
     * readers nothing is sent.
     */
    private void sendStatusErrorIsHost(final ErrorStatus errorStatus) {
        if (transactionDto.getCardReaderType().isHost()) {
            sendStatusError(errorStatus);
        }
    }
}
