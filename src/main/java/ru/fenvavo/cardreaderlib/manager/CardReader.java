/*
 * Provides the shared base for card reader drivers: it stores the handlers that callers pass with
 * each operation and forwards the reader's connection, progress, card data and completion events
 * to them. A card read stores its handlers, checks the requested transaction type against
 * getSupportedTransactionTypes and only then calls the abstract startCardReading. Card data
 * arriving from the reader is merged into the existing cardData, with TLV added for chip-style
 * reads, before it goes to the external handler. Operations a given reader cannot perform report
 * unsupportedMethod through their handler, or fail their Single. Disconnection can route its final
 * event to a force-disconnect callback, guarded by a timer and the reader's monitor lock, instead
 * of the connection handler.
 */
package ru.fenvavo.cardreaderlib.manager;

import android.app.Activity;
import android.content.Context;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import ru.fenvavo.cardreaderlib.architecture.Result;
import ru.fenvavo.cardreaderlib.data.AdditionalData;
import ru.fenvavo.cardreaderlib.data.ApplicationId;
import ru.fenvavo.cardreaderlib.data.ApplicationIdComponents;
import ru.fenvavo.cardreaderlib.data.ButtonKeyboardData;
import ru.fenvavo.cardreaderlib.data.CheckKcvData;
import ru.fenvavo.cardreaderlib.data.CheckKcvResultData;
import ru.fenvavo.cardreaderlib.data.CompletionTransactionData;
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
import ru.fenvavo.cardreaderlib.dictionary.DictionaryHolder;
import ru.fenvavo.cardreaderlib.dictionary.DictionaryReaders;
import ru.fenvavo.cardreaderlib.enums.CardTransType;
import ru.fenvavo.cardreaderlib.enums.CompleteType;
import ru.fenvavo.cardreaderlib.enums.ReaderTypeContact;
import ru.fenvavo.cardreaderlib.enums.TransactionType;
import ru.fenvavo.cardreaderlib.enums.TypeUploadFirmware;
import ru.fenvavo.cardreaderlib.enums.VerificationType;
import ru.fenvavo.cardreaderlib.enums.reader.ErrorEnumInterface;
import ru.fenvavo.cardreaderlib.manager.callbacks.ForceDisconnectCallback;
import ru.fenvavo.cardreaderlib.manager.callbacks.MacCalculationCallbackHandler;
import ru.fenvavo.cardreaderlib.manager.methods.input.Controller;
import ru.fenvavo.cardreaderlib.manager.methods.output.CardDataStatusTransactionHandler;
import ru.fenvavo.cardreaderlib.manager.methods.output.CardReaderConnectionHandler;
import ru.fenvavo.cardreaderlib.manager.methods.output.CardReaderProgressHandler;
import ru.fenvavo.cardreaderlib.manager.methods.output.CardReaderResponseExternalHandler;
import ru.fenvavo.cardreaderlib.manager.methods.output.CardReaderResponseInternalHandler;
import ru.fenvavo.cardreaderlib.manager.methods.output.ConfigurationStatusTransactionHandler;
import ru.fenvavo.cardreaderlib.manager.methods.output.GetMerchantIdGroupHandler;
import ru.fenvavo.cardreaderlib.manager.methods.output.PinCodeResponseHandler;
import ru.fenvavo.cardreaderlib.manager.methods.output.ReaderInfoStatusTransactionHandler;
import ru.fenvavo.cardreaderlib.manager.methods.output.ScanBarCodeResultHandler;
import ru.fenvavo.cardreaderlib.manager.methods.output.StatusTransactionHandler;
import ru.fenvavo.cardreaderlib.manager.methods.output.WaitReaderHandler;
import ru.fenvavo.cardreaderlib.parser.carddata.CardData;
import ru.fenvavo.cardreaderlib.parser.carddata.CommonCardData;
import ru.fenvavo.cardreaderlib.parser.readerinfo.ReaderInfo;
import ru.fenvavo.cardreaderlib.readers.allreader.Configuration;
import ru.fenvavo.cardreaderlib.readers.allreader.build.tlv.BuildTlv;
import ru.fenvavo.cardreaderlib.readers.spire.firmware.data.ConnectionType;

import timber.log.Timber;

/**
 * Этот абстрактный класс предназначен для обеспечения контракта между всеми кард-ридерами.
 */
public abstract class CardReader implements CardReaderResponseInternalHandler, CardReaderConnectionHandler, CardReaderProgressHandler, Controller {


    /**
     * Delay in milliseconds used by the timed disconnect when the caller passes a null timeout;
     * Timer.schedule takes milliseconds, so this is 30 seconds.
     */
    public static final int DEFAULT_DISCONNECT_TIMEOUT = 30000;
    /**
     * Обработчик для возобновления работы кардридера, после получения необходимых данных от пользователя.
     */
    protected WaitReaderHandler waitReaderHandler;
    /**
     * Обработчик основного события карт ридера, к данному обработчику применяются первичные операции - получение данных карты, онлайн верификации и т.п.
     */
    protected CardReaderResponseExternalHandler cardReaderResponseExternalHandler;
    /**
     * Обработчик запроса на ввод пинкода
     */
    protected PinCodeResponseHandler pinCodeResponseHandler;
    /**
     * Обработчик события получения данных карты.
     */
    protected CardDataStatusTransactionHandler cardDataStatusTransactionHandler;
    /**
     * Обработчик реализующий связь бизнес логики с кард риддером, данные обработчик применяется на этапе подключения к кард риддеру.
     */
    protected StatusTransactionHandler connectionStatusTransactionHandler;
    /**
     * Обработчик, через который бизнес логика получает сообщения о ходе работы кард ридера.
     */
    protected CardReaderProgressHandler cardReaderProgressHandler;
    /**
     * Обработчик позволяющий запросить Merchant Group ID у пользователя.
     */
    protected GetMerchantIdGroupHandler getMerchantIdGroupHandler;
    /**
     * Обработчик предназначен для подключения к событиям кард ридера с целью подключения устройтва к приложению.
     */
    private CardReaderConnectionHandler cardReaderConnectionHandler, lastCardReaderConnectionHandler;
    /**
     * Это поле хранит информацию о подключенном редере.
     */
    protected ReaderInfo readerInfo;
    /**
     * Тип выполняемой транзакции.
     */
    protected TransactionType transactionType;
    /**
     * Сопроводительные данные операции касающиеся суммы, статуса и т.п. транзакции.
     */
    protected TransactionComponents transactionComponents;
    /**
     * Список ошибок разбора данных карты.
     */
    protected List<String> parserError;
    /**
     * Поле предоставляет максимальный доступ данных по карте с последующией возможностью использования полей данных карты.
     */
    protected CardData cardData;
    /**
     * Тип контактного интерфейса ридера.
     */
    protected ReaderTypeContact readerTypeContact;
    /**
     * Статус подключения устройства.
     */
    protected boolean statusConnect = false;
    /**
     * поле реализует определение наличия пинпада
     */
    protected boolean pinPad = true;
    protected Context context;
    /**
     * таймер ожидания принудительного отключения
     */
    protected Timer disconnectTimer;
    /**
     * Set by the callback-taking disconnect overloads; while non-null, onReaderDisconnected
     * notifies it instead of the connection handler and then clears it, so it hears one final
     * event at most.
     */
    protected ForceDisconnectCallback forceDisconnectCallbackHandler;

    protected boolean virtualPinPad = false;
    /**
     * Starts false in the constructor and is reported through isHostReader.
     */
    protected boolean hostReader;
    /**
     * полухост ридер = сам берет карты от кард ридера, но при этом не имеет защищенного пинпада
     */
    protected boolean halfHostReader;
    /**
     * Each reader gets its own Configuration instance at construction.
     */
    protected Configuration configuration;
    /**
     * тип соединения
     */
    protected ConnectionType connectionType;


    /**
     * Per-reader process state; onlineVerificationResult records in it that an online request was
     * sent and which verification type the card used.
     */
    protected CardReaderProcessState state;

    /**
     * Starts false and is exposed through isSupportReversal().
     */
    protected boolean isSupportReversal = false;//отмена последней транзакции

    /**
     * Both handler fields receive the same handler; the second copy lets selectedReader restore
     * the active one after onReaderDisconnectedWithOutCallbacks has nulled it.
     * DictionaryHolder.init runs on every construction.
     */
    public CardReader(Context context, CardReaderConnectionHandler cardReaderConnectionHandler) {
        this.context = context;
        this.cardReaderConnectionHandler = cardReaderConnectionHandler;
        lastCardReaderConnectionHandler = cardReaderConnectionHandler;
        statusConnect = false;
        buildTlv = new BuildTlv();
        hostReader = false;
        virtualPinPad = false;
        halfHostReader = false;
        isSupportReversal = false;
        configuration = new Configuration();
        connectionType = ConnectionType.CONNECT;
        state = new CardReaderProcessState();
        DictionaryHolder.init();
    }

    
    
    /**
     * Only resets per-connection state: a fresh parser error list, so errors from an earlier
     * session do not carry over, and an UNKNOWN contact type until the reader reports one.
     */
    @Override
    public void connect() {
        parserError = new ArrayList<String>();
        readerTypeContact = ReaderTypeContact.UNKNOWN;
    }

    /**
     * The handlers and components are stored before validation, so they replace earlier ones even
     * when the type is refused. transactionComponents must not be null because its type is read at
     * once.
     */
    @Override
    public void readCard(TransactionComponents transactionComponents, CardReaderResponseExternalHandler cardReaderResponseExternalHandler, CardReaderProgressHandler cardReaderProgressHandler, CardDataStatusTransactionHandler cardDataStatusTransactionHandler, PinCodeResponseHandler responseHandler) {
        this.cardReaderResponseExternalHandler = cardReaderResponseExternalHandler;
        this.cardReaderProgressHandler = cardReaderProgressHandler;
        this.cardDataStatusTransactionHandler = cardDataStatusTransactionHandler;
        this.pinCodeResponseHandler = responseHandler;
        this.transactionComponents = transactionComponents;
        transactionType = transactionComponents.getTransactionType();
        if (validateTransactionType(transactionType)) {
            // Reached only for a type listed by getSupportedTransactionTypes; otherwise the reader
            // is never started and only the status handler hears about it.
            startCardReading(cardReaderProgressHandler);
        } else {
            //тип транзакции не поддерживается ридером
            cardDataStatusTransactionHandler.unsupportedMethod();
        }
    }

    protected abstract void startCardReading(CardReaderProgressHandler cardReaderProgressHandler);

    /**
     * Only registers the handlers that later card data and progress events are sent to; the base
     * starts no reading here.
     */
    @Override
    public void getCommonCardData(CardReaderResponseExternalHandler cardReaderResponseExternalHandler, CardReaderProgressHandler cardReaderProgressHandler, CardDataStatusTransactionHandler cardDataStatusTransactionHandler) {
        this.cardReaderResponseExternalHandler = cardReaderResponseExternalHandler;
        this.cardReaderProgressHandler = cardReaderProgressHandler;
        this.cardDataStatusTransactionHandler = cardDataStatusTransactionHandler;
    }

    @Override
    public void getCardReaderInformation(ReaderInfoStatusTransactionHandler readerInfoStatusTransactionHandler) {
        // Unsupported operations in the base are reported through the handler passed in, which
        // therefore must not be null.
        readerInfoStatusTransactionHandler.unsupportedMethod();
    }

    @Override
    public void writeAids(List<ApplicationId> aidsRemoteService, List<ApplicationId> additionalTerminalConfiguration, ApplicationIdComponents identifierComponents, StatusTransactionHandler statusTransactionHandler) {
        statusTransactionHandler.unsupportedMethod();
    }

    @Override
    public void writePublicKeys(List<PublicKey> publicKeys, ConfigurationStatusTransactionHandler handler) {
        handler.unsupportedMethod();
    }

    @Override
    public void writeKey(TerminalKeyData keyData, ConfigurationStatusTransactionHandler handler) {
        handler.unsupportedMethod();
    }

    @Override
    public void enableContactLess(StatusTransactionHandler statusTransactionHandler) {
        statusTransactionHandler.unsupportedMethod();
    }

    @Override
    public void disableContactLess(StatusTransactionHandler statusTransactionHandler) {
        statusTransactionHandler.unsupportedMethod();
    }

    @Override
    public void installFirmWare(byte[] firmWare, StatusTransactionHandler statusTransactionHandler) {
        statusTransactionHandler.unsupportedMethod();
    }


    @Override
    public void reconciliationNotCloseDay(CardReaderResponseExternalHandler cardReaderResponseExternalHandler) {
        // Only remembers the external handler so later completion or result events reach it; the
        // base sends nothing to the device.
        this.cardReaderResponseExternalHandler = cardReaderResponseExternalHandler;
    }

    @Override
    public void tidRequest(GetMerchantIdGroupHandler getMerchantIdGroupHandler) {
        // Stores the handler that a merchant group ID request will be routed to; nothing is
        // requested here.
        this.getMerchantIdGroupHandler = getMerchantIdGroupHandler;
    }

    @Override
    public void reconciliation(CardReaderResponseExternalHandler cardReaderResponseExternalHandler) {
        this.cardReaderResponseExternalHandler = cardReaderResponseExternalHandler;
    }

    @Override
    public void revertLastOperation(CardReaderResponseExternalHandler cardReaderResponseExternalHandler) {
        this.cardReaderResponseExternalHandler = cardReaderResponseExternalHandler;
    }

    @Override
    public void reversalOperation(CardReaderResponseExternalHandler cardReaderResponseExternalHandler, ReversalTransactionComponents components) {
        this.cardReaderResponseExternalHandler = cardReaderResponseExternalHandler;
    }

    @Override
    public void enterServiceMenu(CardReaderResponseExternalHandler cardReaderResponseExternalHandler) {
        this.cardReaderResponseExternalHandler = cardReaderResponseExternalHandler;
    }


    /**
     * The success flag is ignored in the base; it only lets a waiting reader flow continue, and a
     * null handler means nothing happens.
     */
    @Override
    public void completeTransaction(boolean success, WaitReaderHandler waitReaderHandler) {
        if (waitReaderHandler != null) {
            waitReaderHandler.onOperationContinue();
        }
    }

    /**
     * The connection handler is detached first, so the disconnect event that follows finds no
     * connection handler to notify, unless a force-disconnect callback is set.
     */
    @Override
    public void disconnectWithOutCallBacks() {
        onReaderDisconnectedWithOutCallbacks();
        disconnect();
    }

    @Override
    public void disconnectWithOutCallBacks(ForceDisconnectCallback forceDisconnectCallbackHandler) {
        // The callback is stored before anything else so that onReaderDisconnected routes the
        // final event to it.
        this.forceDisconnectCallbackHandler = forceDisconnectCallbackHandler;
        onReaderDisconnectedWithOutCallbacks();
        // When the reader is not connected no disconnect event would ever arrive, so
        // onReaderDisconnected is called directly and the callback receives
        // onCardReaderForceDisconnected at once.
        if (isConnected()) {
            disconnect();
        } else {
            onReaderDisconnected();
        }
    }

    @Override
    public void disconnectWithOutCallBacks(ForceDisconnectCallback forceDisconnectCallbackHandler, Integer timeout) {
        // Example: a null timeout becomes 30000, so if no disconnect event arrives within 30
        // seconds the callback gets onTimeout instead.
        if (timeout == null) {
            timeout = DEFAULT_DISCONNECT_TIMEOUT;
        }
        // Any earlier disconnect timer is cancelled so that two timers cannot report a timeout for
        // the same callback.
        clearDisconnectTimer();

        disconnectTimer = new Timer();
        // The Integer is unboxed here and used as the schedule delay in milliseconds.
        int finalTimeout = timeout;
        disconnectTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The field is checked and cleared under the reader's lock, as onReaderDisconnected
                // does, so the handler hears either the timeout or the disconnect, once. The fired
                // timer is cancelled, which ends its thread.
                synchronized (CardReader.this) {
                    // On the following lines the unqualified name refers to the method parameter
                    // captured by the task, not the field, so it still holds the callback after
                    // the field has been nulled.
                    if (CardReader.this.forceDisconnectCallbackHandler != null) {
                        CardReader.this.forceDisconnectCallbackHandler = null;
                        forceDisconnectCallbackHandler.onTimeout();
                    }
                    clearDisconnectTimer();
                }
            }
        }, finalTimeout);

        // The timer is armed before disconnecting, because when the reader is already disconnected
        // this call runs onReaderDisconnected synchronously, which cancels the timer and clears
        // the field straight away.
        disconnectWithOutCallBacks(forceDisconnectCallbackHandler);
    }

    /**
     * Cancelling stops any pending run. The reference is kept, and calling Timer.cancel again on
     * an already cancelled timer has no effect, so repeated calls are harmless.
     */
    private void clearDisconnectTimer() {
        if (disconnectTimer != null) {
            disconnectTimer.cancel();
        }
    }

    /**
     * The base does nothing here, so no disconnect event is produced by this call itself.
     */
    @Override
    public void disconnect() {
    }

    /**
     * The reader name is not used in the base; this only restores a connection handler detached by
     * a callback-less disconnect, so the next connection's events are delivered again.
     */
    @Override
    public void selectedReader(String reader) {
        if (cardReaderConnectionHandler == null) {
            cardReaderConnectionHandler = lastCardReaderConnectionHandler;
        }
    }

    @Override
    public void onReaderConnected() {
        Timber.d("onReaderConnected");
        // The flag is set before notifying, so isConnected is already true inside the handler's
        // callback.
        statusConnect = true;
        if (cardReaderConnectionHandler != null) {
            cardReaderConnectionHandler.onReaderConnected();
        }
    }

    /**
     * Synchronized on the reader, the same monitor the disconnect timer task takes, so a
     * disconnect and a timeout cannot both reach one callback.
     */
    @Override
    public synchronized void onReaderDisconnected() {
        Timber.d("onReaderDisconnected");
        statusConnect = false;
        // A pending force-disconnect callback takes priority and the connection handler is not
        // told in that case; the timer is cancelled and the field cleared so onTimeout cannot
        // follow.
        if (forceDisconnectCallbackHandler != null) {
            forceDisconnectCallbackHandler.onCardReaderForceDisconnected();
            clearDisconnectTimer();
            forceDisconnectCallbackHandler = null;
        } else {
            if (cardReaderConnectionHandler != null) {
                cardReaderConnectionHandler.onReaderDisconnected();
            }
        }
    }

    @Override
    public void onReaderDisconnectedWithOutCallbacks() {
        // The handler is notified and then dropped, so a second call does nothing until
        // selectedReader restores it.
        if (cardReaderConnectionHandler != null) {
            cardReaderConnectionHandler.onReaderDisconnectedWithOutCallbacks();
            cardReaderConnectionHandler = null;
        }
    }

    @Override
    public void onReaderError() {
        Timber.d("onReaderError");
        // An error also marks the reader as disconnected before the handler is told.
        statusConnect = false;
        if (cardReaderConnectionHandler != null) {
            cardReaderConnectionHandler.onReaderError();
        }
    }

    @Override
    public void onPleaseInsertCard() {
        // These progress forwarders need cardReaderProgressHandler, which is assigned only by
        // readCard or getCommonCardData, so one of those must have run first.
        cardReaderProgressHandler.onPleaseInsertCard();
    }

    @Override
    public void onPleaseRemoveCard() {
        cardReaderProgressHandler.onPleaseRemoveCard();
    }

    @Override
    public void onCardInserted() {
        cardReaderProgressHandler.onCardInserted();
    }

    @Override
    public void useChip() {
        cardReaderProgressHandler.useChip();
    }

    @Override
    public void onNeedToCompleteMobileInstructionsAndTapAgain() {
        cardReaderProgressHandler.onNeedToCompleteMobileInstructionsAndTapAgain();
    }

    @Override
    public void onPinpadPinEnterStarted() {
        cardReaderProgressHandler.onPinpadPinEnterStarted();
    }

    /**
     * Created in the constructor and used by buildCardData to turn parser output into a TLV
     * string.
     */
    protected BuildTlv buildTlv;

    @Override
    public void setParserData(Object parserData) {
        Timber.d("setParserData");
        // cardData is not assigned in this class; buildCardData only fills an existing instance,
        // and if none exists the handler receives null.
        buildCardData(parserData);
        cardReaderResponseExternalHandler.onReceiveCardData(cardData);
    }

    @Override
    public void onReceiveCommonCardData(CommonCardData common) {
        cardReaderResponseExternalHandler.onReceiveCommonCardData(common);
    }

    @Override
    public void onlineVerificationResult(Object parserData, boolean onlineRequestRequested) {
        Timber.d("onlineVerificationResult");
        // The order matters: card data is refreshed first, then the state records the online
        // request, then the verification type is derived from the refreshed PIN-entered and
        // signature values. This requires cardData to be non-null.
        buildCardData(parserData);
        state.onlineRequestWasSend();
        state.setVerificationType(VerificationType.getVerificationType(cardData.getPinEntered(), cardData.getSignature()));
        cardReaderResponseExternalHandler.onRequiredOnlineVerification(cardData, onlineRequestRequested);
    }

    /**
     * Fills the existing cardData from the parser output; nothing happens when either is null.
     */
    protected void buildCardData(Object parserData) {
        if (cardData != null && parserData != null) {
            cardData.createWithObject(parserData);
            // Only reads other than magnetic stripe and contactless track get a TLV block; for
            // those two types the encrypted data is kept and no TLV is added.
            if (cardData.getCardType() != CardTransType.MAGNETIC_STRIPE &&
                    cardData.getCardType() != CardTransType.CONTACTLESS_TRACK) {
                String tlvCardData = buildTlv.createTlv(parserData);
                cardData.addTlvInObject(tlvCardData);
                // For TLV-carrying reads the encrypted data is cleared after the TLV string has
                // been added.
                cardData.setEncryptData(null);
            }
        }
    }


    /**
     * Метод служит для инициализации сканирования Bar коду.
     *
     * @param barcodeResultHandler     обработчик события считвания баркода.
     * @param screenData данные для отображения на экране. Если данные отсутствуют то используются значения по умолчанию.
     */
    @Override
    public void scanBarCode(ScanBarCodeResultHandler barcodeResultHandler, ScanBarCodeScreenData screenData) {
        // Barcode scanning is reported as unsupported no matter what screen data is given.
        barcodeResultHandler.unsupportedMethod();
    }

    @Override
    public void completeTransactionData(CompletionTransactionData info) {
        // Each of the three completion methods maps to one CompleteType (COMPLETE, DECLINE or
        // ADVICE_REQUIRED); info must be non-null because it is logged through toString.
        Timber.v("completeTransactionData: " + info.toString());
        cardReaderResponseExternalHandler.onCompleteTransaction(CompleteType.COMPLETE, info);
    }

    @Override
    public void declineTransactionData(CompletionTransactionData info) {
        Timber.v("declineTransactionData: " + info.toString());
        cardReaderResponseExternalHandler.onCompleteTransaction(CompleteType.DECLINE, info);
    }

    @Override
    public void adviceRequiredTransactionData(CompletionTransactionData info) {
        Timber.v("adviceRequiredTransactionData: " + info.toString());
        cardReaderResponseExternalHandler.onCompleteTransaction(CompleteType.ADVICE_REQUIRED, info);
    }

    /**
     * Метод отображает найденные устройства.
     *
     * @param devices список устройств.
     */
    @Override
    public void viewDeviceOfList(List<String> devices) {
        if (cardReaderConnectionHandler != null) {
            cardReaderConnectionHandler.viewDeviceOfList(devices);
        }
    }

    @Override
    public void viewApplicationIdentifierOfList(List<ApplicationId> aids) {
        // Exactly one AID is selected automatically without asking the user. A null, empty or
        // multi-entry list goes to the handler; for example, two AIDs lead to
        // onRequiredApplicationSelection with both.
        if (aids != null && aids.size() == 1) {
            selectedApplicationIdentifier(aids.get(0));
        } else {
            cardReaderResponseExternalHandler.onRequiredApplicationSelection(aids);
        }
    }

    @Override
    public void rebootTerminal(StatusTransactionHandler statusTransactionHandler) {
        statusTransactionHandler.unsupportedMethod();
    }

    @Override
    public void updateConfigurationFirmware(byte[] firmWare, TypeUploadFirmware typeUploadFirmware, StatusTransactionHandler statusTransactionHandler) {
        statusTransactionHandler.unsupportedMethod();
    }

    @Override
    public void getLastTransactionInformation(CardReaderResponseExternalHandler cardReaderResponseExternalHandler, StatusTransactionHandler statusTransactionHandler) {
        // Only the external handler is stored; the base starts no request for the last
        // transaction.
        this.cardReaderResponseExternalHandler = cardReaderResponseExternalHandler;
    }

    @Override
    public void calculateMac(MacCalculationCallbackHandler handler, MacCalculationData macCalculationData) {
        handler.unsupportedMethod();
    }

    @Override
    public Single<Result<EncryptByCustomSessionKeyResultData, ErrorEnumInterface>> encryptByCustomSessionKey(EncryptByCustomSessionKeyData data) {
        // Unsupported here is signalled as an error on the Single, not as a Result value, so
        // subscribers receive onError with UnsupportedOperationException.
        return Single.error(new UnsupportedOperationException("UnsupportedMethod"));
    }

    @Override
    public Single<Result<CheckKcvResultData, ErrorEnumInterface>> checkKcv(CheckKcvData checkKcvData) {
        // The same error signal as for the session-key encryption: the Single fails with
        // UnsupportedOperationException.
        return Single.error(new UnsupportedOperationException("UnsupportedMethod"));
    }

    /**
     * Проверяет, входит ли выбранный тип транзакции в {@link #getSupportedTransactionTypes()}.
     *
     * @return признак validate - true выбранный тип транзакции соответсвует возможностям, false - нет.
     */
    protected boolean validateTransactionType(TransactionType transactionType) {
        // A linear scan using reference equality on enum constants. An empty list rejects every
        // type, and a null type is accepted only if the list itself contains null.
        TransactionType[] types = getSupportedTransactionTypes();
        for (TransactionType type : types) {
            //если возможности кард ридера соотвествют транзакции, то повертаем валидное значение
            if (type == transactionType) {
                return true;
            }
        }
        return false;
    }

    public boolean isPinPad() {
        return pinPad;
    }

    public ReaderInfo getReaderInfo() {
        return readerInfo;
    }

    /**
     * Reflects statusConnect: it is set true by onReaderConnected and false by
     * onReaderDisconnected or onReaderError; it starts false in the constructor.
     */
    public boolean isConnected() {
        return statusConnect;
    }

    public boolean isHostReader() {
        return hostReader;
    }

    public boolean isHalfHostReader() {
        return halfHostReader;
    }

    public boolean isSupportReversal() {
        return isSupportReversal;
    }

    /**
     * The extra data is ignored in the base.
     */
    @Override
    public void addAdditionalData(AdditionalData additionalData) {
    }

    @Override
    public void addPinPadButtons(ButtonKeyboardData buttonKeyboardData) {
    }

    @Override
    public void addPinpadClickListener(Activity activity) {
    }

    @Override
    public void cancelOperation() {
    }

    @Override
    public void completeSwipedTransaction() {
    }

    /**
     * The base builds no file and returns null, so callers must handle a null result.
     */
    @Override
    public byte[] createConfigurationFile(ConfigurationDataFile configurationDataFile, TypeUploadFirmware typeUploadFirmware) {
        return null;
    }

    @Override
    public boolean isTypeContactLess() {
        // The base reports false, so its readers count as not contactless.
        return false;
    }

    @Override
    public void revertLastOperation() {
    }

    @Override
    public void selectedApplicationIdentifier(ApplicationId applicationId) {
    }

    @Override
    public boolean setCardDataProcessResultWithAdditionalSettings(ParserComponents parserComponents) {
        // The components are ignored and processing is always reported as successful.
        return true;
    }

    @Override
    public void setHostAddress(String host, String port) {
    }

    @Override
    public void setOnlineVerificationResult(VerificationComponents verificationComponents) {
    }

    /**
     * No-op; the dictionaries are set up only by DictionaryHolder.init in the constructor.
     */
    @Override
    public void updateDictionary(DictionaryReaders dictionaryReaders) {
    }
}
