/*
 * Adapts the card-reading library's CardReader to the service. Each call builds the library's
 * arguments from the service's types. Each callback is wrapped so the service hears back in its
 * own types: errors go through AllReaderErrorConv.convert, and enums are mapped by constant name.
 * Configuration writes, firmware installs and reboots report through status handlers, while the
 * crypto calls return RxJava Singles of Result. A card transaction runs readCard, then
 * setOnlineVerificationResult, then completion. The one mutable field, hostAnswer, links those
 * steps.
 */
package ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

import ru.fenvavo.cardreaderlib.architecture.Result;
import ru.fenvavo.cardreaderlib.data.ApplicationId;
import ru.fenvavo.cardreaderlib.data.ApplicationIdComponents;
import ru.fenvavo.cardreaderlib.data.CheckKcvData;
import ru.fenvavo.cardreaderlib.data.CompletionTransactionData;
import ru.fenvavo.cardreaderlib.data.ConfigurationDataFile;
import ru.fenvavo.cardreaderlib.data.EncryptByCustomSessionKeyData;
import ru.fenvavo.cardreaderlib.data.MacCalculationData;
import ru.fenvavo.cardreaderlib.data.PublicKey;
import ru.fenvavo.cardreaderlib.data.TerminalKeyData;
import ru.fenvavo.cardreaderlib.data.TransactionComponents;
import ru.fenvavo.cardreaderlib.data.VerificationComponents;
import ru.fenvavo.cardreaderlib.enums.CompleteType;
import ru.fenvavo.cardreaderlib.enums.HostAnswerResult;
import ru.fenvavo.cardreaderlib.enums.TransactionType;
import ru.fenvavo.cardreaderlib.enums.TypeUploadFirmware;
import ru.fenvavo.cardreaderlib.enums.reader.AllReaderError;
import ru.fenvavo.cardreaderlib.enums.reader.ErrorEnumInterface;
import ru.fenvavo.cardreaderlib.manager.CardReader;
import ru.fenvavo.cardreaderlib.manager.callbacks.ForceDisconnectCallback;
import ru.fenvavo.cardreaderlib.manager.callbacks.MacCalculationCallbackHandler;
import ru.fenvavo.cardreaderlib.manager.methods.output.CardDataStatusTransactionHandler;
import ru.fenvavo.cardreaderlib.manager.methods.output.CardReaderProgressHandler;
import ru.fenvavo.cardreaderlib.manager.methods.output.CardReaderResponseExternalHandler;
import ru.fenvavo.cardreaderlib.manager.methods.output.ConfigurationStatusTransactionHandler;
import ru.fenvavo.cardreaderlib.manager.methods.output.PinCodeResponseHandler;
import ru.fenvavo.cardreaderlib.manager.methods.output.StatusTransactionHandler;
import ru.fenvavo.cardreaderlib.manager.methods.output.WaitReaderHandler;
import ru.fenvavo.cardreaderlib.parser.carddata.CardData;
import ru.fenvavo.cardreaderlib.parser.carddata.CommonCardData;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.enums.CompleteActionConv;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.enums.CompleteTypeConv;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.enums.AllReaderErrorConv;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.enums.TypeUploadFirmwareConv;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.interfaces.CardDataStatusTransactionHandlerConv;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.interfaces.CardReaderProgressHandlerConv;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.interfaces.CardReaderResponseExternalHandlerConv;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.interfaces.ConfigurationStatusTransactionHandlerConv;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.interfaces.ForceDisconnectCallbackConv;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.interfaces.PinCodeResponseHandlerConv;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.interfaces.StatusTransactionHandlerConv;
import ru.fenvavo.mpos.service.hardware.tid.CardReaderTIDInternalHandler;

/**
 * The service's side of one card reader, the CardReader that SelectCardReaderManager built: its
 * callbacks give the service's types; the reader library's own data (AIDs, keys, files) goes in
 * as it is.
 */
public class CardReaderConv {

    /**
     * The wrapped reader; every call is delegated to it.
     */
    private final CardReader cardReader;
    /**
     * The host's last answer the reader was given, so that a completion the reader declines after
     * the host's approval asks for a reversal.
     */
    private volatile HostAnswerResult hostAnswer;

    public CardReaderConv(CardReader cardReader) {
        this.cardReader = cardReader;
    }

    /**
     * The contact applications first, the contactless ones second.
     */
    public void writeAids(List<ApplicationId> aidList, List<ApplicationId> contactlessAidList, StatusTransactionHandlerConv handler) {
        // A fresh, empty ApplicationIdComponents goes with each write. The status handler is
        // wrapped so that the library's AllReaderError reaches the caller as AllReaderErrorConv.
        cardReader.writeAids(aidList, contactlessAidList, new ApplicationIdComponents(), convert(handler));
    }

    public void writePublicKeys(List<PublicKey> publicKeys, ConfigurationStatusTransactionHandlerConv handler) {
        // Uses the configuration-status wrapper, whose error callback is onError rather than
        // error.
        cardReader.writePublicKeys(publicKeys, convert(handler));
    }

    public void writeKey(TerminalKeyData keyData, ConfigurationStatusTransactionHandlerConv handler) {
        // The key goes to the reader exactly as the caller built it. The caller then hears
        // success, unsupportedMethod or onError.
        cardReader.writeKey(keyData, convert(handler));
    }

    public void enableContactLess(StatusTransactionHandlerConv handler) {
        // Answers through the status wrapper with success, unsupportedMethod or error, as reboot
        // and firmware calls do.
        cardReader.enableContactLess(convert(handler));
    }

    public void rebootTerminal(StatusTransactionHandlerConv handler) {
        cardReader.rebootTerminal(convert(handler));
    }

    public byte[] createConfigurationFile(ConfigurationDataFile configurationDataFile, TypeUploadFirmwareConv type) {
        // The type maps by constant name, so each TypeUploadFirmwareConv needs a
        // TypeUploadFirmware of the same name, or valueOf throws IllegalArgumentException.
        return cardReader.createConfigurationFile(configurationDataFile, TypeUploadFirmware.valueOf(type.name()));
    }

    public void updateConfigurationFirmware(byte[] firmware, TypeUploadFirmwareConv type, StatusTransactionHandlerConv handler) {
        // The file bytes go as given, with the type mapped by name as in createConfigurationFile.
        cardReader.updateConfigurationFirmware(firmware, TypeUploadFirmware.valueOf(type.name()), convert(handler));
    }

    public Single<Result<CheckKcvResultDataConv, AllReaderErrorConv>> checkKcv(CheckKcvDataConv data) {
        // Builds CheckKcvData from the four request fields and maps the library's Result. On
        // SUCCESS only the kcvCorrect flag is kept; otherwise the error is converted. An error
        // signalled on the Single itself passes through map unchanged.
        return cardReader.checkKcv(new CheckKcvData(data.getKcv(), data.getKeyType(), data.getKeyValue(), data.getMasterKeyType()))
                .map(result -> result.getResultType() == Result.ResultType.SUCCESS
                        ? Result.success(new CheckKcvResultDataConv(result.getSuccessData().isKcvCorrect()))
                        : Result.fail(AllReaderErrorConv.convert(result.getErrorData())));
    }

    public Single<Result<EncryptByCustomSessionKeyResultDataConv, AllReaderErrorConv>> encryptByCustomSessionKey(EncryptByCustomSessionKeyDataConv data) {
        // Follows the same pattern as checkKcv: data, key and algorithm go in, and only the
        // encrypted data is kept from a success.
        return cardReader.encryptByCustomSessionKey(new EncryptByCustomSessionKeyData(data.getData(), data.getKey(), data.getAlgorithm()))
                .map(result -> result.getResultType() == Result.ResultType.SUCCESS
                        ? Result.success(new EncryptByCustomSessionKeyResultDataConv(result.getSuccessData().getEncryptedData()))
                        : Result.fail(AllReaderErrorConv.convert(result.getErrorData())));
    }

    /**
     * The MAC (hex) of the data with the key, both hex. A reader without MAC ends the Single with
     * an error, as the other crypto calls do.
     */
    public Single<Result<String, AllReaderErrorConv>> calculateMac(String data, String key) {
        // Single.create starts the library call on each subscription. Nothing is sent until the
        // Single is subscribed, and each subscriber triggers its own MAC calculation.
        return Single.create(emitter -> cardReader.calculateMac(new MacCalculationCallbackHandler() {
            @Override
            public void unsupportedMethod() {
                // An unsupported reader is signalled as a Single error, not a failed Result, so
                // subscribers must handle onError.
                emitter.onError(new UnsupportedOperationException("UnsupportedMethod"));
            }

            @Override
            public void success(String macData) {
                emitter.onSuccess(Result.success(macData));
            }

            @Override
            public void onError(AllReaderError error) {
                // A reader error arrives as a successful emission carrying Result.fail; only the
                // unsupported case uses onError.
                emitter.onSuccess(Result.fail(AllReaderErrorConv.convert(error)));
            }
        }, new MacCalculationData(data, key)));
    }

    /**
     * The same disconnect as with a timeout, the reader's default one, so that the callback hears
     * back in either case.
     */
    public void disconnectWithOutCallBacks(ForceDisconnectCallbackConv callback) {
        disconnectWithOutCallBacks(callback, null);
    }

    /**
     * The callback hears the disconnect, or the timeout (null: the reader's default) if the
     * reader does not report it.
     */
    public void disconnectWithOutCallBacks(ForceDisconnectCallbackConv callback, Integer timeout) {
        // Each library callback forwards to the service's callback, and the timeout goes on as
        // given, null included.
        cardReader.disconnectWithOutCallBacks(new ForceDisconnectCallback() {
            @Override
            public void onCardReaderForceDisconnected() {
                callback.onCardReaderForceDisconnected();
            }

            @Override
            public void onTimeout() {
                callback.onTimeout();
            }
        }, timeout);
    }

    /**
     * Reads a card for the transaction; the reader's events come back in the service's types. A
     * reader goes on to the cardholder verification by itself and then asks for the online
     * verification: the handler is then asked to go online (confirmOnlineVerification).
     */
    public void readCard(TransactionComponentsConv components, CardReaderResponseExternalHandlerConv responseHandler,
                         CardReaderProgressHandlerConv progressHandler, CardDataStatusTransactionHandlerConv cardDataStatusHandler,
                         PinCodeResponseHandlerConv pinCodeHandler) {
        // A new library TransactionComponents is filled field by field; any value the service
        // leaves null is passed on as null.
        TransactionComponents transactionComponents = new TransactionComponents();
        // The name maps through transactionType(), which falls back to UNKNOWN instead of
        // throwing. A null type stays null.
        transactionComponents.setTransactionType(components.getTransactionType() == null ? null
                : transactionType(components.getTransactionType().name()));
        transactionComponents.setAmount(components.getAmount());
        transactionComponents.setCurrency(components.getCurrency());
        transactionComponents.setCountryCode(components.getCountryCode());
        transactionComponents.setCurrencyExponent(components.getCurrencyExponent());
        transactionComponents.setTerminalCapabilities(components.getTerminalCapabilities());
        transactionComponents.setAdditionalTerminalCapabilities(components.getAdditionalTerminalCapabilities());
        // When the qualifiers object is absent, the library gets null instead of the terminal
        // transaction qualifier value.
        transactionComponents.setTerminalTransactionQualifiers(components.getTransactionQualifiersConv() == null ? null
                : components.getTransactionQualifiersConv().getTerminalTransactionQualifier());
        transactionComponents.setTerminalType(components.getTerminalType());
        transactionComponents.setMerchantId(components.getMerchantId());
        transactionComponents.setMerchantNameAndLocation(components.getMerchantNameAndLocation());
        // Clears the previous transaction's host answer, so a completion in this transaction
        // cannot ask for a reversal because of an earlier approval.
        hostAnswer = null;
        // The response and progress handlers use the private wrappers below. The card-data status
        // handler is wrapped inline so that ErrorEnumInterface errors are converted.
        cardReader.readCard(transactionComponents, convert(responseHandler), convert(progressHandler), new CardDataStatusTransactionHandler() {
            @Override
            public void unsupportedMethod() {
                cardDataStatusHandler.unsupportedMethod();
            }

            @Override
            public void error(ErrorEnumInterface errorEnumInterface) {
                cardDataStatusHandler.error(AllReaderErrorConv.convert(errorEnumInterface));
            }
        }, new PinCodeResponseHandler() {
        });
    }

    /**
     * The reader's totals of the day, which it keeps with its own host; the day stays open.
     */
    public void reconciliationNotCloseDay(CardReaderResponseExternalHandlerConv handler) {
        // Answers through the same response wrapper as readCard.
        cardReader.reconciliationNotCloseDay(convert(handler));
    }

    /**
     * The reader's terminal ids. The readers of the card-reading library keep none (their
     * tidRequest has no answer), so the answer is an empty result.
     */
    public void tidRequest(CardReaderTIDInternalHandler handler) {
        // The empty result is delivered at once, before this method returns, without contacting
        // the reader.
        handler.onComplete(new TerminalIdResultConvData(null));
    }

    /**
     * Copies TLV, auth code, the skip-completion flag and the host answer into the library's
     * VerificationComponents.
     */
    public void setOnlineVerificationResult(VerificationComponentsConv verificationComponents) {
        VerificationComponents components = new VerificationComponents();
        components.setTlv(verificationComponents.getTlv());
        components.setAuthCode(verificationComponents.getAuthCode());
        components.setSkipCompleteTransaction(verificationComponents.isSkipCompleteTransaction());
        // The host answer maps by enum name, so the service's getHostAnswerResult must not be
        // null, or name() throws before anything reaches the reader.
        components.setHostAnswerResult(HostAnswerResult.valueOf(verificationComponents.getHostAnswerResult().name()));
        // Recorded before the reader is told, so it is already in place for any completion
        // callback the reader raises in response.
        hostAnswer = components.getHostAnswerResult();
        cardReader.setOnlineVerificationResult(components);
    }

    /**
     * Tells the reader how the transaction ended; the handler runs once the reader is done.
     */
    public void completeTransaction(boolean success, WaitReaderHandler handler) {
        // The library's WaitReaderHandler is passed directly, without a wrapper.
        cardReader.completeTransaction(success, handler);
    }

    public void completeSwipedTransaction() {
        cardReader.completeSwipedTransaction();
    }

    /**
     * Stops the reader's current operation. hostAnswer is left as it is until the next readCard
     * clears it.
     */
    public void cancelOperation() {
        cardReader.cancelOperation();
    }

    public void installFirmWare(byte[] firmWare, StatusTransactionHandlerConv handler) {
        // Firmware bytes go as given, and the outcome comes back through the status wrapper.
        cardReader.installFirmWare(firmWare, convert(handler));
    }

    public boolean isConnected() {
        return cardReader.isConnected();
    }

    public boolean isHostReader() {
        return cardReader.isHostReader();
    }

    public boolean isHalfHostReader() {
        return cardReader.isHalfHostReader();
    }

    public boolean isSupportReversal() {
        return cardReader.isSupportReversal();
    }

    /**
     * Searches by name instead of calling valueOf, so a name with no matching constant gives
     * TransactionType.UNKNOWN rather than an IllegalArgumentException.
     */
    private static TransactionType transactionType(String name) {
        for (TransactionType type : TransactionType.values()) {
            if (type.name().equals(name)) {
                return type;
            }
        }
        return TransactionType.UNKNOWN;
    }

    /**
     * A completion the reader does not approve after the host approved asks the host for a
     * reversal.
     */
    private CardReaderResponseExternalHandler convert(CardReaderResponseExternalHandlerConv handler) {
        // A new adapter is built on each call. It is not static because onCompleteTransaction
        // reads this instance's hostAnswer.
        return new CardReaderResponseExternalHandler() {
            @Override
            public void onReceiveCardData(CardData cardData) {
                handler.onReceiveCardData(new CardDataConv(cardData));
            }

            @Override
            public void onReceiveCommonCardData(CommonCardData commonCardData) {
            }

            @Override
            public void onRequiredOnlineVerification(CardData cardData, boolean onlineRequestRequested) {
                // The service gets the negation of the reader's flag. When the reader's flag is
                // true, the service is told false and then asked at once to confirm online
                // verification.
                handler.onRequiredOnlineVerification(new CardDataConv(cardData), !onlineRequestRequested);
                if (onlineRequestRequested) {
                    handler.confirmOnlineVerification();
                }
            }

            @Override
            public void onCompleteTransaction(CompleteType completeType, CompletionTransactionData info) {
                // The completion type maps by name to CompleteTypeConv. Worked cases: any
                // completeType other than COMPLETE while hostAnswer is COMPLETE yields
                // REVERSAL_REQUIRED. A COMPLETE completion, or any completion while hostAnswer is
                // null or another answer, yields NONE.
                handler.onCompleteTransaction(CompleteTypeConv.valueOf(completeType.name()), new CompletionTransactionDataConv(info.getTlv(),
                        completeType != CompleteType.COMPLETE && hostAnswer == HostAnswerResult.COMPLETE
                                ? CompleteActionConv.REVERSAL_REQUIRED : CompleteActionConv.NONE));
            }

            @Override
            public void onRequiredApplicationSelection(List<ApplicationId> aids) {
                List<ApplicationIdConv> list = new ArrayList<>();
                // A null list from the reader becomes an empty list, so the service always
                // receives a non-null list.
                if (aids != null) {
                    for (ApplicationId aid : aids) {
                        list.add(new ApplicationIdConv(aid.getRegisteredAppProviderId(), aid.getProprietaryAppIdExtension()));
                    }
                }
                handler.onRequiredApplicationSelection(list);
            }
        };
    }

    /**
     * The start of the PIN entry is the status change the service shows.
     */
    private static CardReaderProgressHandler convert(CardReaderProgressHandlerConv handler) {
        // Each progress event forwards one to one, except the start of PIN entry, which the
        // service sees only as onStatusChanged.
        return new CardReaderProgressHandler() {
            @Override
            public void onPleaseInsertCard() {
                handler.onPleaseInsertCard();
            }

            @Override
            public void onPleaseRemoveCard() {
                handler.onPleaseRemoveCard();
            }

            @Override
            public void onCardInserted() {
                handler.onCardInserted();
            }

            @Override
            public void useChip() {
                handler.useChip();
            }

            @Override
            public void onNeedToCompleteMobileInstructionsAndTapAgain() {
                handler.onNeedToCompleteMobileInstructionsAndTapAgain();
            }

            @Override
            public void onPinpadPinEnterStarted() {
                handler.onStatusChanged();
            }
        };
    }

    /**
     * Static because it needs no instance state. unsupportedMethod and success pass straight
     * through, and errors are converted.
     */
    private static StatusTransactionHandler convert(StatusTransactionHandlerConv handler) {
        return new StatusTransactionHandler() {
            @Override
            public void unsupportedMethod() {
                handler.unsupportedMethod();
            }

            @Override
            public void success() {
                handler.success();
            }

            @Override
            public void error(AllReaderError error) {
                handler.error(AllReaderErrorConv.convert(error));
            }
        };
    }

    /**
     * The configuration variant: the library's onError maps to the service's onError, which
     * ReaderConfigurationCommand sends on to its error reporting.
     */
    private static ConfigurationStatusTransactionHandler convert(ConfigurationStatusTransactionHandlerConv handler) {
        return new ConfigurationStatusTransactionHandler() {
            @Override
            public void success() {
                handler.success();
            }

            @Override
            public void unsupportedMethod() {
                handler.unsupportedMethod();
            }

            @Override
            public void onError(AllReaderError error) {
                handler.onError(AllReaderErrorConv.convert(error));
            }
        };
    }
}
