/*
 * Runs a card payment across the server and the reader. startTransaction(handler) fills the
 * transaction data and either reverses a saved failed transaction or goes straight to registering.
 * After registration, startTransaction(boolean) configures the reader through a new reader
 * callback handler, and parseCardReaderData masks the number and flags an expired card. sendOnline
 * then sends the authorisation or stops on an expired card, and onCompleteTransaction either
 * confirms through sendFinalRequest or saves the transaction and stops. The DTO and the
 * transaction data are shared mutable state written by every step, and the reader callback handler
 * must exist before sendOnline meets a reconciliation answer.
 */
package ru.fenvavo.mpos.service.transactions.execution.strategy.card;

import java.util.Date;

import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.commons.handler.InternalHandler;
import ru.fenvavo.mpos.service.data.ServerTimeHolder;
import ru.fenvavo.mpos.service.data.dynamic.DynamicDataHolder;
import ru.fenvavo.mpos.service.data.dynamic.objects.SavedLastTransactionData;
import ru.fenvavo.mpos.service.data.dynamic.objects.Status;
import ru.fenvavo.mpos.service.data.dynamic.objects.TransactionRequest;
import ru.fenvavo.mpos.service.data.dynamic.objects.result.ResultCode;
import ru.fenvavo.mpos.service.hardware.ForceDisconnectCallbackWithAutoTimeout;
import ru.fenvavo.mpos.service.hardware.configuration.CardReaderConfigurationManager;
import ru.fenvavo.mpos.service.hardware.error.AllError;
import ru.fenvavo.mpos.service.hardware.error.ErrorHandler;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.CardDataConv;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.CardReaderConv;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.CompletionTransactionDataConv;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.TransactionCompletionDataConv;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.enums.AllReaderErrorConv;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.enums.CompleteActionConv;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.enums.CompleteTypeConv;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.enums.TransactionTypeConv;
import ru.fenvavo.mpos.service.network.NetworkCallbackReceiver;
import ru.fenvavo.mpos.service.network.retrofit.RetrofitNetworkManager;
import ru.fenvavo.mpos.service.transactions.LocationListenerImpl;
import ru.fenvavo.mpos.service.transactions.data.LastTransactionHolder;
import ru.fenvavo.mpos.service.transactions.data.RevertMode;
import ru.fenvavo.mpos.service.transactions.data.TransactionData;
import ru.fenvavo.mpos.service.transactions.data.TransactionMoneyInteractionType;
import ru.fenvavo.mpos.service.transactions.data.TransactionOutputData;
import ru.fenvavo.mpos.service.transactions.data.error.TransactionErrorData;
import ru.fenvavo.mpos.service.transactions.dto.TransactionDto;
import ru.fenvavo.mpos.service.transactions.execution.CardTransactionCardReaderCallbackHandler;
import ru.fenvavo.mpos.service.transactions.execution.CardTransactionConfigurationComponent;
import ru.fenvavo.mpos.service.transactions.execution.TransactionRegisterInternalCallbackHandler;
import ru.fenvavo.mpos.service.transactions.execution.confirm.CardConfirmRequestExecutionStrategy;
import ru.fenvavo.mpos.service.transactions.execution.online.CardOnlineRequestExecutionStrategy;
import ru.fenvavo.mpos.service.transactions.execution.online.OnlineRequestExecutionStrategy;
import ru.fenvavo.mpos.service.transactions.execution.online.ReversalRequestExecutionStrategy;
import ru.fenvavo.mpos.service.transactions.execution.online.TransactionRegisterRequestExecutionStrategy;
import ru.fenvavo.mpos.service.transactions.execution.strategy.AbstractCardTransactionExecutionStrategy;
import ru.fenvavo.mpos.service.transactions.handling.CardTransactionCompletionCallbackHandler;
import ru.fenvavo.mpos.service.transactions.handling.CardTransactionInternalHandler;
import ru.fenvavo.mpos.service.transactions.internal.CardOnlineTransactionResponseHandlerImpl;
import ru.fenvavo.mpos.service.transactions.internal.management.cvm.validators.ValidatorExpDate;
import ru.fenvavo.mpos.service.transactions.network.RegisterTransactionResponse;
import ru.fenvavo.mpos.service.transactions.network.ReversalTransactionRequest;
import ru.fenvavo.mpos.service.transactions.network.TransactionResponse;
import ru.fenvavo.mpos.service.transactions.util.CardUtils;

/**
 * Card payment: a card transaction the last-transaction store still holds open is reversed first;
 * then the payment is registered on the server; the reader is configured and reads the card; the
 * host authorises it online and the reader finishes with the host's answer; the server confirms
 * it. A swiped card is confirmed once the caller gave the user's information.
 */
public class CardPaymentTransactionExecutionStrategy
        extends AbstractCardTransactionExecutionStrategy<CardTransactionInternalHandler, RegisterTransactionResponse, TransactionRegisterInternalCallbackHandler>
        implements CardTransactionCompletionCallbackHandler {

    protected final TransactionDto transactionDto;
    protected final TransactionData transactionData;
    protected final TransactionRegisterInternalCallbackHandler transactionRegisterInternalCallbackHandler;
    private final CardOnlineRequestExecutionStrategy cardOnlineRequestExecutionStrategy;
    /**
     * Replaced on each startTransaction(boolean). sendOnline's reconciliation branch uses it, so
     * it is null until the reader's part has been started once.
     */
    private CardTransactionCardReaderCallbackHandler cardReaderCallbackHandler;
    /**
     * Written by parseCardReaderData and read by sendOnline; volatile makes a write from one
     * thread visible to a read on another. It starts false, so a card whose data never arrived is
     * not treated as expired.
     */
    private volatile boolean cardExpired;

    public CardPaymentTransactionExecutionStrategy(DynamicDataHolder dynamicDataHolder, CardReaderConv cardReader, TransactionDto transactionDto,
                                                   TransactionData transactionData, LocationListenerImpl locationListener) {
        // The public path registers with a register request strategy built for a card interaction.
        // Subclasses that need another request, such as the cancel's full reversal, use the
        // protected constructor.
        this(dynamicDataHolder, cardReader, transactionDto, transactionData, locationListener,
                new TransactionRegisterRequestExecutionStrategy(transactionDto, null, TransactionMoneyInteractionType.CARD));
    }

    /**
     * Takes the request strategy as a raw type, hence the suppressed warnings. The confirm side is
     * always a card confirm strategy on the same reader, DTO and transaction data.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected CardPaymentTransactionExecutionStrategy(DynamicDataHolder dynamicDataHolder, CardReaderConv cardReader, TransactionDto transactionDto,
                                                      TransactionData transactionData, LocationListenerImpl locationListener,
                                                      OnlineRequestExecutionStrategy registerRequestExecutionStrategy) {
        super(dynamicDataHolder, registerRequestExecutionStrategy,
                new CardConfirmRequestExecutionStrategy(cardReader, transactionDto, transactionData), locationListener, cardReader);
        this.transactionDto = transactionDto;
        this.transactionData = transactionData;
        // Each strategy instance owns its register callback handler and online strategy, bound to
        // the same transaction data or DTO as the strategy itself.
        transactionRegisterInternalCallbackHandler = new TransactionRegisterInternalCallbackHandler(transactionData);
        cardOnlineRequestExecutionStrategy = new CardOnlineRequestExecutionStrategy(transactionDto);
    }

    @Override
    public void startTransaction(CardTransactionInternalHandler handler) {
        setHandler(handler);
        locationListener.init();
        // The type and amount come from the DTO, while the date is the device's clock at start,
        // not the server time used for the expiry check.
        transactionData.setTransactionType(transactionDto.getTransactionType());
        transactionData.setTransactionAmount(transactionDto.getTransactionAmount());
        transactionData.setTransactionDate(new Date());
        transactionRegisterInternalCallbackHandler.setTransactionExecutionStrategy(this);
        transactionRegisterInternalCallbackHandler.setHandler(this.handler);
        // Example: a saved failed transaction of day 3, number 7 is reversed first, and this
        // payment is registered only after that reversal is answered. With nothing saved,
        // registration starts at once.
        SavedLastTransactionData failedTransaction = LastTransactionHolder.getInstance().getSavedFailTransaction();
        if (failedTransaction != null) {
            reverseFailedTransaction(failedTransaction);
        } else {
            registerTransaction();
        }
    }

    private void registerTransaction() {
        locationListener.tearDown();
        // The numbers are copied here rather than at start, so after a reversal they are read only
        // once the handler has been told to increase the transaction number and operational day.
        transactionData.setTransactionNumber(transactionDto.getTransactionNumber());
        transactionData.setOperationalDayNumber(transactionDto.getOperationalDayNumber());
        setLastExecutedRequest(TransactionRequest.REGISTER);
        handler.onSendRegisterRequest();
        onlineRequestExecutionStrategy.createAndExecuteTransactionRegisterRequest(transactionRegisterInternalCallbackHandler);
    }

    /**
     * The card transaction the host may still hold is reversed under this transaction's number,
     * which the terminal then moves past; an answered reversal settles it in the store.
     */
    private void reverseFailedTransaction(final SavedLastTransactionData failedTransaction) {
        setLastExecutedRequest(TransactionRequest.REVERSAL_OF_LAST);
        handler.onSendingReversalLastRequest();
        // The reversal reuses this transaction's DTO, putting the failed transaction's day and
        // number into its reversal fields. These are not cleared afterwards, so a later
        // sendTransactionReversalRequest on this DTO targets them instead of the default.
        transactionDto.setOperationalDayNumberForReversal(failedTransaction.getOperationalDayNumber());
        transactionDto.setTransactionNumberForReversal(failedTransaction.getTransactionNumber());
        // The auto-reversal flag is true only while the request object is built and false again
        // right after, so requests built later from this DTO do not carry it.
        transactionDto.setAutoReversal(true);
        ReversalTransactionRequest request = new ReversalTransactionRequest(RevertMode.AUTO_REQUEST, transactionDto);
        transactionDto.setAutoReversal(false);
        RetrofitNetworkManager.getInstance().executePostRequest(request, TransactionResponse.class, new NetworkCallbackReceiver<TransactionResponse>() {
            @Override
            public void onResult(ResultType resultType, String description, String resultCode, TransactionResponse response) {
                // A failed call leaves the saved transaction as it is and offers a retry. Any
                // other result type counts as an answer: the saved entry is marked SUCCESS, the
                // handler is told to move the numbers on, and registration follows.
                if (resultType == ResultType.WITH_EXCEPTION) {
                    handler.onErrorWithPossibilityToRetry(AllError.getErrorHandlerServer(description, resultCode));
                    return;
                }
                LastTransactionHolder.getInstance().setLastTransaction(failedTransaction.setStatus(Status.SUCCESS));
                handler.onIncreaseTransactionNumberAndOperDay();
                registerTransaction();
            }

            @Override
            public void onRepeat(int attempt) {
                handler.onRepeat(attempt);
            }
        });
    }

    /**
     * Configures the reader, which then reads the card.
     */
    @Override
    public void startTransaction(boolean openInputScreen) {
        // This strategy is passed twice, as the strategy and as the completion callback, so the
        // reader's completion can reach onCompleteTransaction here.
        cardReaderCallbackHandler = new CardTransactionCardReaderCallbackHandler(this, handler, transactionDto, cardReader, transactionData, this);
        CardTransactionConfigurationComponent configurationComponent = new CardTransactionConfigurationComponent(transactionDto, transactionData,
                cardReader, handler, cardReaderCallbackHandler, null);
        // Without configuration data, the component's success is invoked directly, so the flow
        // continues exactly as after a successful configuration.
        if (transactionDto.getConfigurationData() != null) {
            new CardReaderConfigurationManager().configure(cardReader, transactionDto.getConfigurationData(), configurationComponent);
        } else {
            configurationComponent.onSuccess();
        }
    }

    /**
     * The card's number is kept masked. An expired card (against the server's time) does not go
     * online: the reader goes on to the cardholder verification by itself, and the transaction
     * stops with the error once it asks to go online.
     */
    @Override
    public void parseCardReaderData(CardReaderConv cardReader, CardDataConv cardData, TransactionDto transactionDto,
                                    CardTransactionInternalHandler handler) {
        // The mask depends on the server chosen in the HTTP client configuration. The same masked
        // value goes to both the transaction data and the DTO, and this method does not store the
        // clear number.
        String maskedPan = CardUtils.maskPan(cardData.getClearCardNumber(),
                RetrofitNetworkManager.getInstance().getHttpClientConfiguration().getServerChoose());
        transactionData.setCardNumber(maskedPan);
        transactionDto.setCardNumber(maskedPan);
        String expiry = cardData.getCardExpireDate();
        // The expiry is read as year then month and rebuilt as month/year for the validator, then
        // checked against the server's date; for example "2712" becomes "12/27". A null value, or
        // one shorter than four characters, is not flagged as expired.
        cardExpired = expiry != null && expiry.length() >= 4 && !new ValidatorExpDate(expiry.substring(2, 4) + "/" + expiry.substring(0, 2),
                false, ServerTimeHolder.getInstance().getDate()).isExpDateValid();
    }

    /**
     * The host's answer goes to the reader. A day the server says is full ends the transaction as
     * the host's completion with that code: the reader stops, and the handler is asked for a
     * reconciliation.
     */
    @Override
    public void sendOnline() {
        // An expired card never reaches the host: the reader is disconnected and the handler gets
        // the expiry error, without onSendOnlineRequest being called.
        if (cardExpired) {
            stopWithError(AllError.convertByErrorHandler(AllReaderErrorConv.EXP_DATE));
            return;
        }
        handler.onSendOnlineRequest();
        // One response handler is built per online request and shared by the result and repeat
        // callbacks.
        final CardOnlineTransactionResponseHandlerImpl responseHandler =
                new CardOnlineTransactionResponseHandlerImpl(cardReader, transactionDto, transactionData, handler, this);
        cardOnlineRequestExecutionStrategy.createAndExecuteTransactionRequest(new InternalHandler<TransactionOutputData>() {
            @Override
            public void onResult(final TransactionOutputData transactionOutputData) {
                // Every result code other than reconciliation-required, approvals and declines
                // alike, goes to the response handler unchanged.
                if (ResultCode.fromStringCode(transactionOutputData.getResultCode()) != ResultCode.RECONCILIATION_REQUIRED) {
                    responseHandler.onResult(transactionOutputData);
                    return;
                }
                // The reader's operation is cancelled and the reader disconnected before the
                // completion is built. The completion carries the reconciliation code and the
                // server's description.
                cardReader.cancelOperation();
                cardReader.disconnectWithOutCallBacks(new ForceDisconnectCallbackWithAutoTimeout() {
                    @Override
                    public void onCardReaderForceDisconnected() {
                        cardReaderCallbackHandler.onTransactionWithHostCompleted(new TransactionCompletionDataConv()
                                .setResultCode(ResultCode.RECONCILIATION_REQUIRED.getCode())
                                .setErrorMessage(transactionOutputData.getDescription()));
                    }
                }, null);
            }

            @Override
            public void onRepeat(int attempt) {
                responseHandler.onRepeat(attempt);
            }
        });
    }

    /**
     * The reader approved the host's approval: the transaction is confirmed. Otherwise it ends in
     * the host's error; one the reader refused after the host approved stays open in the
     * last-transaction store, and the next card transaction reverses it.
     */
    @Override
    public void onCompleteTransaction(CompleteTypeConv completeType, CompletionTransactionDataConv completionData) {
        // Only COMPLETE leads to the confirm; every other completion type ends in an error.
        if (completeType == CompleteTypeConv.COMPLETE) {
            sendFinalRequest(completionData);
            return;
        }
        // Any completion action other than NONE saves the card number, amount, day and number with
        // the flag set to true. With NONE, nothing is saved and the error is raised alone.
        if (completionData.getCompleteAction() != CompleteActionConv.NONE) {
            LastTransactionHolder.getInstance().setLastTransaction(new SavedLastTransactionData(transactionData.getCardNumber(),
                    transactionData.getTransactionAmount(), transactionData.getOperationalDayNumber(), transactionData.getTransactionNumber(),
                    true));
        }
        // The error takes the result code and description the DTO holds at this point.
        stopWithError(AllError.getErrorHandlerHostReader(transactionDto.getDescriptionResultCode(), transactionDto.getResultCode()));
    }

    @Override
    public void sendFinalRequest(CompletionTransactionDataConv completionData) {
        // A null completion, as from the cancel strategy, keeps whatever TLV the DTO already has.
        // The confirm then runs through setUserInformation with no user information.
        if (completionData != null) {
            transactionDto.setTlv(completionData.getTlv());
        }
        setUserInformation(null);
    }

    /**
     * Reverses the transaction the DTO names for reversal, by default the previous one of the day.
     */
    @Override
    public void sendTransactionReversalRequest(RevertMode revertMode) {
        setLastExecutedRequest(TransactionRequest.REVERSAL_OF_LAST);
        handler.onSendingReversalLastRequest();
        // The transaction data's type becomes REVERSAL_OF_LAST for this request, and only
        // AUTO_REQUEST sets the auto-reversal flag on the DTO.
        transactionData.setTransactionType(TransactionTypeConv.REVERSAL_OF_LAST);
        if (revertMode == RevertMode.AUTO_REQUEST) {
            transactionDto.setAutoReversal(true);
        }
        // The defaults fill only fields that are still null: for transaction number 15 on day 4
        // with none set, number 14 on day 4 is reversed; number 1 would give 0.
        if (transactionDto.getTransactionNumberForReversal() == null) {
            transactionDto.setTransactionNumberForReversal(transactionDto.getTransactionNumber() - 1);
        }
        if (transactionDto.getOperationalDayNumberForReversal() == null) {
            transactionDto.setOperationalDayNumberForReversal(transactionDto.getOperationalDayNumber());
        }
        // A new reversal request strategy is built per call, and the handler receives its result
        // directly rather than through this strategy.
        new ReversalRequestExecutionStrategy(revertMode, transactionDto, transactionData).createAndExecuteTransactionRequest(handler);
    }

    @Override
    public void setSkipCompleteTransaction(boolean isSkip) {
        // The flag lives in the shared transaction data, not in this strategy.
        transactionData.setSkipCompleteTransaction(isSkip);
    }

    /**
     * The reader is disconnected first; the handler hears the error once it is.
     */
    private void stopWithError(final ErrorHandler errorHandler) {
        // The error data is built inside the callback, so it holds the transaction data and the
        // DTO's result code as they are once the reader is disconnected.
        cardReader.disconnectWithOutCallBacks(new ForceDisconnectCallbackWithAutoTimeout() {
            @Override
            public void onCardReaderForceDisconnected() {
                handler.onError(errorHandler, new TransactionErrorData(transactionData, transactionDto.getResultCode()));
            }
        }, null);
    }
}
