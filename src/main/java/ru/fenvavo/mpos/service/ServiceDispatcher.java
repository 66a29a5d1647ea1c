/*
 * Wires up and fronts the mPOS service: the constructor initialises the process-wide holders and
 * the REST client, builds the smartpos, card reader and printer modules around one shared
 * TerminalConfiguration, and hooks a websocket manager into the REST request flow. One
 * DynamicDataHolder is the shared state. login fills its session and counters, and closeDay,
 * startTransaction and the configuration service read it later. Transactions run in two phases:
 * startTransaction stamps the DTO, picks a strategy and an internal handler, and stores the
 * strategy; sendOnline, setUserInformation, the retry and the reversal then act on that stored
 * strategy. Printing, card reader and crypto calls pass straight through to their modules. An
 * outside application's request is turned into a TransactionDto and follows the same
 * startTransaction path.
 */
package ru.fenvavo.mpos.service;

import android.content.Context;

import java.util.ArrayList;

import io.reactivex.Single;

import ru.fenvavo.aisinoprinterlib.dto.operations.PrinterFiscalData;
import ru.fenvavo.aisinoprinterlib.dto.operations.PrinterReconciliationData;
import ru.fenvavo.mpos.service.commons.CommonResult;
import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.commons.data.CardReaderInformationDto;
import ru.fenvavo.mpos.service.commons.data.TerminalConfiguration;
import ru.fenvavo.mpos.service.configuration.ConfigurationModule;
import ru.fenvavo.mpos.service.configuration.ConfigurationModuleImpl;
import ru.fenvavo.mpos.service.data.ServerTimeHolder;
import ru.fenvavo.mpos.service.data.dynamic.ActivationDataHolder;
import ru.fenvavo.mpos.service.data.dynamic.DynamicDataHolder;
import ru.fenvavo.mpos.service.data.dynamic.SessionDataHolder;
import ru.fenvavo.mpos.service.data.dynamic.objects.Configuration;
import ru.fenvavo.mpos.service.data.dynamic.objects.CardReaderType;
import ru.fenvavo.mpos.service.data.dynamic.objects.TransactionNumber;
import ru.fenvavo.mpos.service.data.dynamic.objects.TypeOperationExtended;
import ru.fenvavo.mpos.service.externalapplication.ExternalApplicationModule;
import ru.fenvavo.mpos.service.externalapplication.ExternalApplicationModuleImpl;
import ru.fenvavo.mpos.service.externalapplication.enums.ExtAppTypeOperation;
import ru.fenvavo.mpos.service.externalapplication.json.object.dto.ExtAppResponseDto;
import ru.fenvavo.mpos.service.handling.AddAdditionalCardReaderFinalRequestHandler;
import ru.fenvavo.mpos.service.handling.CloseDayHandler;
import ru.fenvavo.mpos.service.handling.GetCardReaderForTransactionHandler;
import ru.fenvavo.mpos.service.handling.GetCardReaderInformationHandler;
import ru.fenvavo.mpos.service.handling.LoginHandler;
import ru.fenvavo.mpos.service.handling.transactions.CardTransactionFlowHandler;
import ru.fenvavo.mpos.service.handling.transactions.PrintReceiptTransactionHandler;
import ru.fenvavo.mpos.service.handling.transactions.ReconciliationFlowHandler;
import ru.fenvavo.mpos.service.handling.transactions.TransactionFlowHandler;
import ru.fenvavo.mpos.service.hardware.cardreader.AddCardReaderRequest;
import ru.fenvavo.mpos.service.hardware.cardreader.CardReaderModule;
import ru.fenvavo.mpos.service.hardware.configuration.paperdata.holder.ReaderStateHolders;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.EncryptByCustomSessionKeyResultDataConv;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.enums.TransactionTypeConv;
import ru.fenvavo.mpos.service.hardware.printer.FiscalReceiptType;
import ru.fenvavo.mpos.service.hardware.printer.PrinterModule;
import ru.fenvavo.mpos.service.hardware.printer.PrintingType;
import ru.fenvavo.mpos.service.hardware.printer.dto.PrinterDocumentData;
import ru.fenvavo.mpos.service.hardware.printer.dto.data.PrinterInformationCheck;
import ru.fenvavo.mpos.service.hardware.smartpos.SmartposModule;
import ru.fenvavo.mpos.service.hardware.smartpos.SmartposModuleImpl;
import ru.fenvavo.mpos.service.hardware.smartpos.operations.calculationmac.external.MacCalculationResult;
import ru.fenvavo.mpos.service.hardware.smartpos.operations.checkkcv.external.CheckKcvResult;
import ru.fenvavo.mpos.service.internal.ConfigurationService;
import ru.fenvavo.mpos.service.internal.ExternalApplicationService;
import ru.fenvavo.mpos.service.internal.SessionExpiringController;
import ru.fenvavo.mpos.service.internal.impl.ConfigurationServiceImpl;
import ru.fenvavo.mpos.service.internal.impl.ExternalApplicationServiceImpl;
import ru.fenvavo.mpos.service.internal.impl.handling.AlipayTransactionInternalHandlerImpl;
import ru.fenvavo.mpos.service.internal.impl.handling.CardTransactionInternalHandlerImpl;
import ru.fenvavo.mpos.service.internal.impl.handling.CashTransactionInternalHandlerImpl;
import ru.fenvavo.mpos.service.internal.impl.handling.CloseDayInternalHandlerImpl;
import ru.fenvavo.mpos.service.internal.impl.handling.EcomTransactionInternalHandlerImpl;
import ru.fenvavo.mpos.service.internal.impl.handling.ReconciliationInternalHandlerImpl;
import ru.fenvavo.mpos.service.internal.impl.handling.ReconciliationInternalNotCloseDayHandlerImpl;
import ru.fenvavo.mpos.service.internal.impl.handling.ReversalTransactionInternalHandlerImpl;
import ru.fenvavo.mpos.service.internal.impl.handling.SessionProlongationInternalHandlerProxy;
import ru.fenvavo.mpos.service.internal.smartpos.calculationmac.MacCalculationDto;
import ru.fenvavo.mpos.service.internal.smartpos.calculationmac.MacCalculationDtoConverter;
import ru.fenvavo.mpos.service.internal.smartpos.checkkcv.CheckKcvDto;
import ru.fenvavo.mpos.service.internal.smartpos.checkkcv.CheckKcvDtoConverter;
import ru.fenvavo.mpos.service.internal.smartpos.encryptbycustomkey.EncryptByCustomSessionKeyDto;
import ru.fenvavo.mpos.service.internal.smartpos.encryptbycustomkey.EncryptByCustomSessionKeyDtoConverter;
import ru.fenvavo.mpos.service.network.DeviceIdHolder;
import ru.fenvavo.mpos.service.network.HttpClientConfiguration;
import ru.fenvavo.mpos.service.network.NetworkCallbackReceiver;
import ru.fenvavo.mpos.service.network.ServerChoose;
import ru.fenvavo.mpos.service.network.request.BaseSessionRequest;
import ru.fenvavo.mpos.service.network.request.LoginRequest;
import ru.fenvavo.mpos.service.network.response.BaseSessionResponse;
import ru.fenvavo.mpos.service.network.response.LoginResponse;
import ru.fenvavo.mpos.service.network.retrofit.RetrofitNetworkManager;
import ru.fenvavo.mpos.service.network.retrofit.SSLConfiguration;
import ru.fenvavo.mpos.service.result.Result;
import ru.fenvavo.mpos.service.transactions.LocationListenerImpl;
import ru.fenvavo.mpos.service.transactions.data.RevertMode;
import ru.fenvavo.mpos.service.transactions.data.TransactionData;
import ru.fenvavo.mpos.service.transactions.data.TransactionMoneyInteractionType;
import ru.fenvavo.mpos.service.transactions.dto.TransactionConfirmationDto;
import ru.fenvavo.mpos.service.transactions.dto.TransactionDto;
import ru.fenvavo.mpos.service.transactions.execution.factory.TransactionExecutionStrategyFactoryImpl;
import ru.fenvavo.mpos.service.transactions.execution.strategy.TransactionExecutionStrategy;
import ru.fenvavo.mpos.service.transactions.handling.TransactionInternalHandler;
import ru.fenvavo.mpos.service.transactions.network.closeday.CloseDayRequestNetworkCallbackReceiver;
import ru.fenvavo.mpos.service.transactions.network.closeday.CloseDayResponse;
import ru.fenvavo.mpos.service.websockets.WebsocketManager;
import ru.fenvavo.mpos.service.websockets.WebsocketMessageDispatcher;

/**
 * The mPOS service's entry point. Built once with the application's context and the processing
 * server's URL; it starts the stores, owns the service's state and sends every request.
 */
public class ServiceDispatcher {

    /**
     * Passed with the two constants below into the one HTTP client configuration the constructor
     * builds, so every REST call made from this class shares these values.
     */
    private static final int DEFAULT_TIMEOUT_SECONDS = 60;
    /**
     * Attempts count given to the client configuration; the onRepeat callbacks in this class
     * ignore any repeat notice, so the caller's handler is not told about a retry.
     */
    private static final int DEFAULT_ATTEMPTS_NUMBER = 1;
    /**
     * Content type handed to the client configuration for the JSON request bodies.
     */
    private static final String CONTENT_TYPE = "application/json; charset=utf-8";

    /**
     * Holds the session, the counters and the payment instruments. The same instance goes to the
     * configuration service, the transaction factory and every internal handler, so they all see
     * what login writes.
     */
    private final DynamicDataHolder dynamicDataHolder = new DynamicDataHolder();
    /**
     * Field initialisers run in declaration order, so the holder above already exists when this
     * controller takes its session holder; saveLoginData starts it, and the close-day proxy and
     * every transaction handler receive it.
     */
    private final SessionExpiringController sessionExpiringController =
            new SessionExpiringController(dynamicDataHolder.getSessionDataHolder());
    private final ConfigurationService configurationService;
    private final SmartposModule smartposModule;
    private final PrinterModule printerModule;
    private final CardReaderModule cardReaderModule;
    private final Context context;
    private final ExternalApplicationService externalApplicationService;
    /**
     * Strategy stored by the latest startTransaction; the follow-up methods read it, possibly from
     * a thread other than the one that set it, which is why it is volatile. It is null until the
     * first start, and each new start replaces it.
     */
    private volatile TransactionExecutionStrategy transactionExecutionStrategy;

    public ServiceDispatcher(Context context, String serverUrl) {
        this.context = context;
        // The external application service is built first and is shared by the close-day handler
        // and every transaction handler, which save their answers through it.
        externalApplicationService = new ExternalApplicationServiceImpl(new ExternalApplicationModuleImpl(context));
        ReaderStateHolders.start(context);
        ServerTimeHolder.init();
        DeviceIdHolder.init(context);
        // Every RetrofitNetworkManager.getInstance() call, the one at the end of this constructor
        // included, relies on this init having run first.
        RetrofitNetworkManager.init(HttpClientConfiguration.createConfiguration(serverUrl, false,
                DEFAULT_TIMEOUT_SECONDS, DEFAULT_ATTEMPTS_NUMBER, CONTENT_TYPE, ServerChoose.API_2_0));
        ConfigurationModule configurationModule = new ConfigurationModuleImpl(dynamicDataHolder);
        configurationService = new ConfigurationServiceImpl(configurationModule, dynamicDataHolder, sessionExpiringController);
        // One configuration object is given to both the smartpos and the card reader module, so
        // both work with the same instance.
        TerminalConfiguration terminalConfiguration = new TerminalConfiguration();
        smartposModule = new SmartposModuleImpl(context, terminalConfiguration);
        cardReaderModule = new CardReaderModule(context, terminalConfiguration);
        printerModule = new PrinterModule(context);
        // The server's crypto requests come over a websocket that is open while a request is in flight.
        WebsocketManager websocketManager = new WebsocketManager(serverUrl, true, SSLConfiguration.forUrl(serverUrl));
        // The message dispatcher receives this dispatcher, so handling of incoming websocket
        // messages can call back into this object.
        websocketManager.init(new WebsocketMessageDispatcher(this, websocketManager));
        // Registration follows init, so the websocket manager is already set up when the first
        // request's flow callbacks reach it.
        RetrofitNetworkManager.getInstance().addRequestFlowCallbacks(websocketManager);
    }

    /**
     * Returns the live holder itself, so a change made through it is seen by every later request.
     */
    public DynamicDataHolder getDynamicDataHolder() {
        return dynamicDataHolder;
    }

    public ConfigurationService getConfigurationService() {
        return configurationService;
    }

    /**
     * Opens a session. On success the session and all the server sent with it are kept for the
     * later requests; on failure nothing is kept.
     */
    public void login(LoginHandler handler, String login, String password) {
        // Only the credentials go to the server; the session and everything else come back in the
        // response, and saveLoginData stores them.
        RetrofitNetworkManager.getInstance().executePostRequest(new LoginRequest(login, password), LoginResponse.class,
                new NetworkCallbackReceiver<LoginResponse>() {
                    @Override
                    public void onResult(ResultType resultType, String description, String resultCode, LoginResponse response) {
                        // Only SUCCESSFUL saves anything; any other result leaves whatever an
                        // earlier login stored untouched.
                        if (resultType == ResultType.SUCCESSFUL) {
                            // Saving comes before the handler call, so a handler that starts a
                            // transaction right away already finds the new session and counters.
                            saveLoginData(login, response);
                        }
                        // The handler hears every outcome with the server's description and code,
                        // but not the response body.
                        handler.handle(new Result(resultType, description, resultCode));
                    }

                    // Repeat notices are dropped; only the final onResult reaches the handler.
                    @Override
                    public void onRepeat(int attempt) {
                    }
                });
    }

    /**
     * Closes the operational day on the server; the handler gets the day's card operations.
     */
    public void closeDay(CloseDayHandler handler) {
        // The request is built from the session holder as it stands at call time, so closeDay
        // belongs after a successful login.
        SessionDataHolder session = dynamicDataHolder.getSessionDataHolder();
        // The response goes through CloseDayRequestNetworkCallbackReceiver, then
        // SessionProlongationInternalHandlerProxy, which holds the session expiring controller,
        // and then the close-day handler, which reports to the caller's handler.
        RetrofitNetworkManager.getInstance().executePostRequest(
                new BaseSessionRequest("closeDay", session.getLogin(), session.getSession()),
                CloseDayResponse.class,
                new CloseDayRequestNetworkCallbackReceiver(
                        new SessionProlongationInternalHandlerProxy<>(sessionExpiringController,
                                new CloseDayInternalHandlerImpl(handler, externalApplicationService, dynamicDataHolder)),
                        dynamicDataHolder));
    }

    /**
     * A MAC over the data with the MAC key, on the reader the request names.
     */
    public Single<CommonResult<MacCalculationResult>> calculateMac(MacCalculationDto macCalculationDto) {
        // A new converter per call maps the public DTO to the module's input, and the module's
        // Single is returned unchanged; the two methods below follow the same pattern.
        return smartposModule.calculateMac(new MacCalculationDtoConverter().convert(macCalculationDto));
    }

    public Single<CommonResult<EncryptByCustomSessionKeyResultDataConv>> encryptByCustomKey(EncryptByCustomSessionKeyDto encryptByCustomSessionKeyDto) {
        return smartposModule.encryptByCustomSessionKey(new EncryptByCustomSessionKeyDtoConverter().convert(encryptByCustomSessionKeyDto));
    }

    public Single<CommonResult<CheckKcvResult>> checkKcv(CheckKcvDto checkKcvDto) {
        return smartposModule.checkKcv(new CheckKcvDtoConverter().convert(checkKcvDto));
    }

    /*
     * Printing on the built-in printer: each print's outcome goes to its handler on the main
     * thread. Call from the main thread.
     */

    public void printSlipCheck(PrintReceiptTransactionHandler handler, PrinterDocumentData slipData) {
        // A null printing type marks the slip print; template and correction prints go through the
        // same module method with their own PrintingType.
        printerModule.printDocument(handler, null, slipData);
    }

    public void printTemplate(PrintReceiptTransactionHandler handler, PrinterDocumentData templateData) {
        printerModule.printDocument(handler, PrintingType.TEMPLATE_PRINT, templateData);
    }

    public void printCorrectionCheck(PrintReceiptTransactionHandler handler, PrinterDocumentData correctionData) {
        printerModule.printDocument(handler, PrintingType.CORRECTION_CHECK, correctionData);
    }

    public void printFiscalCheck(PrintReceiptTransactionHandler handler, PrinterFiscalData fiscalData) {
        // Fiscal receipts use their own module method and the fiscal data type, not
        // PrinterDocumentData.
        printerModule.printFiscalReceipt(handler, fiscalData);
    }

    /**
     * The receipt again, with the copy mark, under the check number the information names.
     */
    public void printRepeatedCheck(PrintReceiptTransactionHandler handler, PrinterFiscalData fiscalData,
                                   PrinterInformationCheck printerInformationCheck) {
        printerModule.printFiscalReceiptCopy(handler, fiscalData, printerInformationCheck);
    }

    public void printLastFiscalCheck(PrintReceiptTransactionHandler handler, FiscalReceiptType fiscalReceiptType) {
        printerModule.printLastFiscalReceipt(handler, fiscalReceiptType);
    }

    public void printReconciliationShortReport(PrintReceiptTransactionHandler handler, PrinterReconciliationData reconciliationData) {
        // The short and full reports take the same reconciliation data and differ only in the
        // module method they call.
        printerModule.printReconciliationShort(handler, reconciliationData);
    }

    public void printReconciliationFullReport(PrintReceiptTransactionHandler handler, PrinterReconciliationData reconciliationData) {
        printerModule.printReconciliationFull(handler, reconciliationData);
    }

    /**
     * Connects a card reader of the type and reads what it reports of itself; with several
     * devices found the handler first gets their list, and selectCardReader connects the one
     * chosen.
     */
    public void getCardReaderInformation(GetCardReaderInformationHandler handler, CardReaderType cardReaderType) {
        // The handler is passed to the module as is; device discovery and the device list come
        // from the module, not from this class.
        cardReaderModule.getCardReaderInformation(handler, cardReaderType);
    }

    public void selectCardReader(String device) {
        cardReaderModule.selectCardReader(device);
    }

    /**
     * Connects the card reader the next transaction runs on; the handler also hears when it is
     * lost.
     */
    public void getCardReaderForTransaction(GetCardReaderForTransactionHandler handler, CardReaderType cardReaderType) {
        // When a CARD transaction's DTO names no reader, startTransaction takes
        // cardReaderModule.getCardReader(), so connect the reader here before starting such a
        // transaction.
        cardReaderModule.getCardReaderForTransaction(handler, cardReaderType);
    }

    /**
     * Adds the card reader described to the session's user on the server.
     */
    public void sendFinalDataInAddAdditionalCardReader(CardReaderInformationDto cardReaderInformationDto,
                                                       AddAdditionalCardReaderFinalRequestHandler handler) {
        // This method adds no login or session of its own; the request is built from the DTO
        // alone.
        RetrofitNetworkManager.getInstance().executePostRequest(new AddCardReaderRequest(cardReaderInformationDto),
                BaseSessionResponse.class, new NetworkCallbackReceiver<BaseSessionResponse>() {
                    @Override
                    public void onResult(ResultType resultType, String description, String resultCode, BaseSessionResponse response) {
                        // Every outcome reaches the handler, and the BaseSessionResponse body is
                        // not read.
                        handler.handle(new Result(resultType, description, resultCode));
                    }

                    @Override
                    public void onRepeat(int attempt) {
                    }
                });
    }

    /**
     * Starts the transaction the DTO asks for, under the session and the terminal's current day
     * and transaction number; the flow handler hears its steps. It goes on with {@link #sendOnline}
     * once the handler heard onTransactionInit, and with {@link #setUserInformation} once it heard
     * onUserInformationRequested.
     */
    public void startTransaction(TransactionDto transactionDto, TransactionFlowHandler flowHandler) {
        SessionDataHolder session = dynamicDataHolder.getSessionDataHolder();
        // The login, session, day and transaction numbers from the holders overwrite whatever the
        // caller put in the DTO. For example, after a login that returned day 12 and transaction
        // 5, the DTO carries 12 and 5 unless the counters changed since.
        transactionDto.setLogin(session.getLogin());
        transactionDto.setSession(session.getSession());
        transactionDto.setOperationalDayNumber(dynamicDataHolder.getCountersDataHolder().getOperationalDayNumber());
        transactionDto.setTransactionNumber(dynamicDataHolder.getCountersDataHolder().getTransactionNumber());
        // Only a CARD transaction without a reader gets the module's current reader. Any other DTO
        // keeps its reader as given, and createInternalHandler later picks the handler family from
        // whether a reader is set.
        if (transactionDto.getCardReader() == null && transactionDto.getTransactionMoneyInteractionType() == TransactionMoneyInteractionType.CARD) {
            transactionDto.setCardReader(cardReaderModule.getCardReader());
        }
        // A fresh TransactionData per start, so nothing from the previous transaction carries
        // over.
        TransactionData transactionData = new TransactionData();
        // The factory sets the money interaction type for a payment or refund; a cancel keeps this one.
        transactionData.setMoneyInteractionType(transactionDto.getTransactionMoneyInteractionType() == null
                ? TransactionMoneyInteractionType.CASH : transactionDto.getTransactionMoneyInteractionType());
        // The location listener is built per transaction from the context and this DTO.
        TransactionExecutionStrategy strategy = new TransactionExecutionStrategyFactoryImpl(transactionDto, transactionData,
                dynamicDataHolder, new LocationListenerImpl(context, transactionDto)).getTransactionExecutionStrategy();
        // The handler is created after the factory has run, so the switch in createInternalHandler
        // reads the money type the factory set rather than only the default above.
        TransactionInternalHandler internalHandler = createInternalHandler(transactionDto, transactionData, flowHandler);
        // Stored before anything starts, so follow-up calls made from handler callbacks during the
        // start reach this strategy and not the previous one. If creating the handler throws, the
        // previous strategy stays.
        transactionExecutionStrategy = strategy;
        // The handler is told the transaction started before the strategy does any work.
        internalHandler.onTransactionStarted();
        strategy.startTransaction(internalHandler);
    }

    /**
     * Sends the running transaction to the server.
     */
    public void sendOnline() {
        // Acts on the strategy stored by the latest startTransaction; before the first start the
        // field is null. The three methods below share this precondition.
        transactionExecutionStrategy.sendOnline();
    }

    /**
     * Confirms the running transaction with the user's information.
     */
    public void setUserInformation(TransactionConfirmationDto transactionConfirmationDto) {
        transactionExecutionStrategy.setUserInformation(transactionConfirmationDto);
    }

    /**
     * Sends the running transaction's last request again, after onErrorWithPossibilityToRetry.
     */
    public void tryToRepeatExecuteLastRequest() {
        transactionExecutionStrategy.tryToRepeatExecuteLastRequest();
    }

    /**
     * Reverses the last transaction of the running strategy on the server.
     */
    public void sendTransactionReversalRequest(RevertMode revertMode) {
        transactionExecutionStrategy.sendTransactionReversalRequest(revertMode);
    }

    /**
     * Takes an outside application's request and starts the operation it asks for, as
     * {@link #startTransaction} does; the answers are saved for the calling application. A request
     * that cannot be read runs nothing; one without a token, or for another login than the
     * session's, runs nothing and gets an error answer.
     *
     * @param typeTransactionCode the operation's code ({@link ExtAppTypeOperation})
     * @param callApp             the calling application, whose preferences get the answers
     * @param typeCode            how the answers go back ({@link ru.fenvavo.mpos.service.externalapplication.enums.ExtAppExchangeType})
     */
    public void inputExternalApplicationData(String typeTransactionCode, String jsonRequest, String callApp,
                                             String typeCode, TransactionFlowHandler flowHandler) {
        ExternalApplicationModule module = externalApplicationService.getExternalApplicationModule();
        // Clearing first drops the previous outside request's data, so fields this request leaves
        // out are not taken from the last one.
        module.clearInternalData();
        module.inputExternalApplicationData(typeTransactionCode, jsonRequest, callApp, typeCode);
        TypeOperationExtended operation = module.getOperationType();
        // No flow handler callback fires on this path, so the caller learns nothing through
        // flowHandler.
        if (operation == null) {
            return;
        }
        // The login in the request is optional and is checked only when present. A valid token
        // with no login passes, while a login different from the session's is refused even with a
        // valid token.
        if (!module.isAllowedToken() || (module.getLogin() != null
                && !module.getLogin().equals(dynamicDataHolder.getSessionDataHolder().getLogin()))) {
            // The refusal goes out with the UNKNOWN operation type and an empty first field,
            // whatever operation was requested.
            module.outputExternalApplicationData(new ExtAppResponseDto("", "Operation is not allowed"), ExtAppTypeOperation.UNKNOWN);
            return;
        }
        // Only the type, money type, amount and goods come from the request; startTransaction
        // stamps the login, session and counters.
        TransactionDto transactionDto = new TransactionDto();
        transactionDto.setTransactionType(operation.getTransactionType());
        transactionDto.setTransactionMoneyInteractionType(operation.getMoneyInteractionType());
        transactionDto.setTransactionAmount(module.getAmount());
        transactionDto.setGoodsData(module.getListOfGoodsData());
        TransactionNumber number = module.getNumberOfOperation();
        // The request's operation number fills both the original and the reversal fields with the
        // same day and transaction numbers; without it those four fields stay unset.
        if (number != null) {
            transactionDto.setOriginalOperationalDayNumber(number.getOperationalDayNumber());
            transactionDto.setOriginalTransactionNumber(number.getTransactionNumber());
            transactionDto.setOperationalDayNumberForReversal(number.getOperationalDayNumber());
            transactionDto.setTransactionNumberForReversal(number.getTransactionNumber());
        }
        startTransaction(transactionDto, flowHandler);
    }

    private TransactionInternalHandler createInternalHandler(TransactionDto transactionDto, TransactionData transactionData,
                                                             TransactionFlowHandler flowHandler) {
        // A reader takes precedence over everything else. For example, a CANCEL DTO that carries a
        // reader goes to the card handlers' default branch, not to the reversal handler.
        if (transactionDto.getCardReader() != null) {
            return createCardInternalHandler(transactionDto, flowHandler);
        }
        // Without a reader, CANCEL is checked before the money type, so a cancel always gets the
        // reversal handler whatever money type it carries.
        if (transactionDto.getTransactionType() == TransactionTypeConv.CANCEL) {
            return new ReversalTransactionInternalHandlerImpl(flowHandler, sessionExpiringController,
                    externalApplicationService, dynamicDataHolder, transactionDto);
        }
        // The switch reads the type in transactionData, which the factory set or the null check
        // defaulted, not the DTO's own field.
        switch (transactionData.getMoneyInteractionType()) {
            case ALIPAY:
                return new AlipayTransactionInternalHandlerImpl(flowHandler, sessionExpiringController,
                        externalApplicationService, dynamicDataHolder, transactionDto);
            case ECOM:
                return new EcomTransactionInternalHandlerImpl(flowHandler, sessionExpiringController,
                        externalApplicationService, dynamicDataHolder, transactionDto);
            // Covers CASH and every money type not listed above.
            default:
                return new CashTransactionInternalHandlerImpl(flowHandler, sessionExpiringController,
                        externalApplicationService, dynamicDataHolder, transactionDto);
        }
    }

    /**
     * A reconciliation reports to a ReconciliationFlowHandler, any other operation on a reader to a
     * CardTransactionFlowHandler.
     */
    private TransactionInternalHandler createCardInternalHandler(TransactionDto transactionDto, TransactionFlowHandler flowHandler) {
        // The casts require a flowHandler of the matching subtype; a mismatch throws
        // ClassCastException while the handler is being created, before the strategy is stored or
        // started.
        switch (transactionDto.getTransactionType()) {
            case RECONCILIATION:
                return new ReconciliationInternalHandlerImpl((ReconciliationFlowHandler) flowHandler, dynamicDataHolder,
                        sessionExpiringController, externalApplicationService, transactionDto);
            case RECONCILIATION_NOT_CLOSE_DAY:
                return new ReconciliationInternalNotCloseDayHandlerImpl((ReconciliationFlowHandler) flowHandler, dynamicDataHolder,
                        sessionExpiringController, externalApplicationService, transactionDto);
            default:
                return new CardTransactionInternalHandlerImpl((CardTransactionFlowHandler) flowHandler, dynamicDataHolder,
                        sessionExpiringController, externalApplicationService, transactionDto);
        }
    }

    private void saveLoginData(String login, LoginResponse response) {
        SessionDataHolder session = dynamicDataHolder.getSessionDataHolder();
        // The login comes from the call's argument, not from the response.
        session.setLogin(login);
        session.setSession(response.getSession());
        session.setUser(response.getUser());
        session.setMerchant(response.getMerchant());
        session.setAccess(response.getAccess());
        session.setWorkFlow(response.getWorkFlow());
        session.setParams(response.getParams());
        // Configuration puts its defaults in place of the settings the server leaves out.
        LoginResponse.Settings settings = response.getConfiguration() == null
                ? new LoginResponse.Settings() : response.getConfiguration();
        session.setConfiguration(new Configuration(settings.getMandatoryFiscal(),
                settings.getEmailScreenOnOperations(), settings.getReceiptPrintingMode(), settings.getAmountInputType()));
        // The transaction counters and the printer counters both start from the same server
        // numbers; for example, day 12 and transaction 5 go into both holders.
        dynamicDataHolder.getCountersDataHolder().setOperationalDayNumber(response.getOperationalDayNumber());
        dynamicDataHolder.getCountersDataHolder().setTransactionNumber(response.getTransactionNumber());
        dynamicDataHolder.getCountersPrinterDataHolder().setOperationalDayNumber(response.getOperationalDayNumber());
        dynamicDataHolder.getCountersPrinterDataHolder().setTransactionNumber(response.getTransactionNumber());
        dynamicDataHolder.getPaymentInstrumentsDataHolder().setPaymentInstruments(response.getPaymentInstruments());
        // Activation types live in a process-wide singleton outside dynamicDataHolder; a null list
        // is stored as an empty one.
        ActivationDataHolder.getInstance().setActivationTypes(
                response.getActivationTypes() == null ? new ArrayList<>() : response.getActivationTypes());
        // The session timer starts from the server's lifetime only after all the session fields
        // above are stored.
        sessionExpiringController.start(response.getSessionLifetime());
    }
}
