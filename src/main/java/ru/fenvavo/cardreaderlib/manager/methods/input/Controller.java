/*
 * The operations the business layer asks of a card reader: connecting, card reads and their
 * completion, reconciliation and reversal, configuration, key and firmware loading, and MAC,
 * encryption and KCV work. Results mostly come back through the handler objects passed in.
 * encryptByCustomSessionKey and checkKcv return a Single of a Result instead, and
 * createConfigurationFile returns the file's bytes. A card read reports its data, and any need for
 * online verification, to CardReaderResponseExternalHandler. The host's answer then comes back
 * through setOnlineVerificationResult so the reader can finish the transaction on the card.
 */
package ru.fenvavo.cardreaderlib.manager.methods.input;

import android.app.Activity;

import io.reactivex.Single;

import java.util.List;

import ru.fenvavo.cardreaderlib.architecture.Result;
import ru.fenvavo.cardreaderlib.data.AdditionalData;
import ru.fenvavo.cardreaderlib.data.ApplicationId;
import ru.fenvavo.cardreaderlib.data.ApplicationIdComponents;
import ru.fenvavo.cardreaderlib.data.ButtonKeyboardData;
import ru.fenvavo.cardreaderlib.data.CheckKcvData;
import ru.fenvavo.cardreaderlib.data.CheckKcvResultData;
import ru.fenvavo.cardreaderlib.data.ConfigurationDataFile;
import ru.fenvavo.cardreaderlib.data.EncryptByCustomSessionKeyData;
import ru.fenvavo.cardreaderlib.data.EncryptByCustomSessionKeyResultData;
import ru.fenvavo.cardreaderlib.data.MacCalculationData;
import ru.fenvavo.cardreaderlib.data.ParserComponents;
import ru.fenvavo.cardreaderlib.data.PublicKey;
import ru.fenvavo.cardreaderlib.data.ReversalTransactionComponents;
import ru.fenvavo.cardreaderlib.data.ScanBarCodeScreenData;
import ru.fenvavo.cardreaderlib.data.TerminalKeyData;
import ru.fenvavo.cardreaderlib.data.TransactionComponents;
import ru.fenvavo.cardreaderlib.data.VerificationComponents;
import ru.fenvavo.cardreaderlib.dictionary.DictionaryReaders;
import ru.fenvavo.cardreaderlib.enums.TransactionType;
import ru.fenvavo.cardreaderlib.enums.TypeUploadFirmware;
import ru.fenvavo.cardreaderlib.enums.reader.ErrorEnumInterface;
import ru.fenvavo.cardreaderlib.manager.callbacks.ForceDisconnectCallback;
import ru.fenvavo.cardreaderlib.manager.callbacks.MacCalculationCallbackHandler;
import ru.fenvavo.cardreaderlib.manager.methods.output.CardDataStatusTransactionHandler;
import ru.fenvavo.cardreaderlib.manager.methods.output.CardReaderProgressHandler;
import ru.fenvavo.cardreaderlib.manager.methods.output.CardReaderResponseExternalHandler;
import ru.fenvavo.cardreaderlib.manager.methods.output.ConfigurationStatusTransactionHandler;
import ru.fenvavo.cardreaderlib.manager.methods.output.GetMerchantIdGroupHandler;
import ru.fenvavo.cardreaderlib.manager.methods.output.PinCodeResponseHandler;
import ru.fenvavo.cardreaderlib.manager.methods.output.ReaderInfoStatusTransactionHandler;
import ru.fenvavo.cardreaderlib.manager.methods.output.ScanBarCodeResultHandler;
import ru.fenvavo.cardreaderlib.manager.methods.output.StatusTransactionHandler;
import ru.fenvavo.cardreaderlib.manager.methods.output.WaitReaderHandler;

/**
 * What the business layer asks of a reader.
 */
public interface Controller {
    /**
     * CardReaderAisino's reader is built in, so its connect reports the connection straight away.
     */
    void connect();

    void disconnect();

    void selectedReader(String reader);

    /**
     * The overloads add, in turn, a ForceDisconnectCallback and a timeout for it; the connection
     * handler has its own onReaderDisconnectedWithOutCallbacks event.
     */
    void disconnectWithOutCallBacks();

    void disconnectWithOutCallBacks(ForceDisconnectCallback forceDisconnectCallbackHandler);

    void disconnectWithOutCallBacks(ForceDisconnectCallback forceDisconnectCallbackHandler, Integer timeout);

    /**
     * The transaction types this reader can read a card for.
     */
    TransactionType[] getSupportedTransactionTypes();

    /**
     * Progress goes to cardReaderProgressHandler, and a read without card data ends in
     * cardDataStatusTransactionHandler. Card data and the online request go to
     * cardReaderResponseExternalHandler, and PIN requests go to responseHandler.
     */
    void readCard(TransactionComponents transactionComponents, CardReaderResponseExternalHandler cardReaderResponseExternalHandler, CardReaderProgressHandler cardReaderProgressHandler, CardDataStatusTransactionHandler cardDataStatusTransactionHandler, PinCodeResponseHandler responseHandler);

    void getCommonCardData(CardReaderResponseExternalHandler cardReaderResponseExternalHandler, CardReaderProgressHandler cardReaderProgressHandler, CardDataStatusTransactionHandler cardDataStatusTransactionHandler);

    /**
     * Answers with a ReaderInfo (serial number, KSN, firmware version) or with unsupportedMethod.
     */
    void getCardReaderInformation(ReaderInfoStatusTransactionHandler readerInfoStatusTransactionHandler);

    /**
     * The first list holds the remote service's applications and the second the additional
     * terminal configuration. CardReaderAisino loads only the second, as contactless applications,
     * and stops at the first one refused.
     */
    void writeAids(List<ApplicationId> aidsRemoteService, List<ApplicationId> additionalTerminalConfiguration, ApplicationIdComponents identifierComponents, StatusTransactionHandler statusTransactionHandler);

    /**
     * Unlike the other loaders, these two report through ConfigurationStatusTransactionHandler.
     */
    void writePublicKeys(List<PublicKey> publicKeys, ConfigurationStatusTransactionHandler handler);

    void writeKey(TerminalKeyData keyData, ConfigurationStatusTransactionHandler handler);

    void enableContactLess(StatusTransactionHandler statusTransactionHandler);

    void disableContactLess(StatusTransactionHandler statusTransactionHandler);

    void installFirmWare(byte[] firmWare, StatusTransactionHandler statusTransactionHandler);

    void reconciliationNotCloseDay(CardReaderResponseExternalHandler cardReaderResponseExternalHandler);

    void tidRequest(GetMerchantIdGroupHandler getMerchantIdGroupHandler);

    void reconciliation(CardReaderResponseExternalHandler cardReaderResponseExternalHandler);

    void revertLastOperation(CardReaderResponseExternalHandler cardReaderResponseExternalHandler);

    void revertLastOperation();

    void reversalOperation(CardReaderResponseExternalHandler cardReaderResponseExternalHandler, ReversalTransactionComponents components);

    void enterServiceMenu(CardReaderResponseExternalHandler cardReaderResponseExternalHandler);

    /**
     * The caller is resumed through WaitReaderHandler once the reader has finished.
     */
    void completeTransaction(boolean success, WaitReaderHandler waitReaderHandler);

    void scanBarCode(ScanBarCodeResultHandler barcodeResultHandler, ScanBarCodeScreenData screenData);

    void rebootTerminal(StatusTransactionHandler statusTransactionHandler);

    /**
     * Uploads one configuration file, its kind given by TypeUploadFirmware.
     */
    void updateConfigurationFirmware(byte[] firmWare, TypeUploadFirmware typeUploadFirmware, StatusTransactionHandler statusTransactionHandler);

    void getLastTransactionInformation(CardReaderResponseExternalHandler cardReaderResponseExternalHandler, StatusTransactionHandler statusTransactionHandler);

    /**
     * On the A90 this is an X9.19 MAC made with a key the host gives under the master key.
     */
    void calculateMac(MacCalculationCallbackHandler handler, MacCalculationData macCalculationData);

    /**
     * The Result carries either the encrypted data or an ErrorEnumInterface. On the A90 every
     * failure comes back as a FAIL Result, never as a Single error.
     */
    Single<Result<EncryptByCustomSessionKeyResultData, ErrorEnumInterface>> encryptByCustomSessionKey(EncryptByCustomSessionKeyData data);

    /**
     * On the A90 the success data tells whether the key's computed check value matched the
     * expected one. A FAIL Result there means the key could not be loaded to compute it.
     */
    Single<Result<CheckKcvResultData, ErrorEnumInterface>> checkKcv(CheckKcvData checkKcvData);

    void addAdditionalData(AdditionalData additionalData);

    void addPinPadButtons(ButtonKeyboardData buttonKeyboardData);

    void addPinpadClickListener(Activity activity);

    /**
     * On the A90 it stops the current read or payment, and nothing further is reported.
     */
    void cancelOperation();

    void completeSwipedTransaction();

    byte[] createConfigurationFile(ConfigurationDataFile configurationDataFile, TypeUploadFirmware typeUploadFirmware);

    boolean isTypeContactLess();

    void selectedApplicationIdentifier(ApplicationId applicationId);

    boolean setCardDataProcessResultWithAdditionalSettings(ParserComponents parserComponents);

    void setHostAddress(String host, String port);

    /**
     * Gives the host's answer to the running transaction. On the A90 it uses the tags and card
     * interface left by the card read, so it belongs after onRequiredOnlineVerification.
     */
    void setOnlineVerificationResult(VerificationComponents verificationComponents);

    void updateDictionary(DictionaryReaders dictionaryReaders);
}
