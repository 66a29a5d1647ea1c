package ru.fenvavo.mpos.service;

import android.content.Context;

import java.util.ArrayList;

import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.configuration.ConfigurationModule;
import ru.fenvavo.mpos.service.configuration.ConfigurationModuleImpl;
import ru.fenvavo.mpos.service.data.ServerTimeHolder;
import ru.fenvavo.mpos.service.data.dynamic.ActivationDataHolder;
import ru.fenvavo.mpos.service.data.dynamic.DynamicDataHolder;
import ru.fenvavo.mpos.service.data.dynamic.SessionDataHolder;
import ru.fenvavo.mpos.service.data.dynamic.objects.Configuration;
import ru.fenvavo.mpos.service.handling.CloseDayHandler;
import ru.fenvavo.mpos.service.handling.LoginHandler;
import ru.fenvavo.mpos.service.hardware.configuration.paperdata.holder.ReaderStateHolders;
import ru.fenvavo.mpos.service.internal.ConfigurationService;
import ru.fenvavo.mpos.service.internal.SessionExpiringController;
import ru.fenvavo.mpos.service.internal.impl.ConfigurationServiceImpl;
import ru.fenvavo.mpos.service.internal.impl.handling.CloseDayInternalHandlerImpl;
import ru.fenvavo.mpos.service.internal.impl.handling.SessionProlongationInternalHandlerProxy;
import ru.fenvavo.mpos.service.network.DeviceIdHolder;
import ru.fenvavo.mpos.service.network.HttpClientConfiguration;
import ru.fenvavo.mpos.service.network.NetworkCallbackReceiver;
import ru.fenvavo.mpos.service.network.ServerChoose;
import ru.fenvavo.mpos.service.network.request.BaseSessionRequest;
import ru.fenvavo.mpos.service.network.request.LoginRequest;
import ru.fenvavo.mpos.service.network.response.LoginResponse;
import ru.fenvavo.mpos.service.network.retrofit.RetrofitNetworkManager;
import ru.fenvavo.mpos.service.result.Result;
import ru.fenvavo.mpos.service.transactions.network.closeday.CloseDayRequestNetworkCallbackReceiver;
import ru.fenvavo.mpos.service.transactions.network.closeday.CloseDayResponse;

/**
 * The mPOS service's entry point. Built once with the application's context and the processing
 * server's URL; it starts the stores, owns the service's state and sends every request.
 */
public class ServiceDispatcher {

    private static final int DEFAULT_TIMEOUT_SECONDS = 60;
    private static final int DEFAULT_ATTEMPTS_NUMBER = 1;
    private static final String CONTENT_TYPE = "application/json; charset=utf-8";

    private final DynamicDataHolder dynamicDataHolder = new DynamicDataHolder();
    private final SessionExpiringController sessionExpiringController =
            new SessionExpiringController(dynamicDataHolder.getSessionDataHolder());
    private final ConfigurationModule configurationModule;
    private final ConfigurationService configurationService;

    public ServiceDispatcher(Context context, String serverUrl) {
        ReaderStateHolders.start(context);
        ServerTimeHolder.init();
        DeviceIdHolder.init(context);
        RetrofitNetworkManager.init(HttpClientConfiguration.createConfiguration(serverUrl, false,
                DEFAULT_TIMEOUT_SECONDS, DEFAULT_ATTEMPTS_NUMBER, CONTENT_TYPE, ServerChoose.API_2_0));
        configurationModule = new ConfigurationModuleImpl(dynamicDataHolder);
        configurationService = new ConfigurationServiceImpl(configurationModule, dynamicDataHolder, sessionExpiringController);
    }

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
        RetrofitNetworkManager.getInstance().executePostRequest(new LoginRequest(login, password), LoginResponse.class,
                new NetworkCallbackReceiver<LoginResponse>() {
                    @Override
                    public void onResult(ResultType resultType, String description, String resultCode, LoginResponse response) {
                        if (resultType == ResultType.SUCCESSFUL) {
                            saveLoginData(login, response);
                        }
                        handler.handle(new Result(resultType, description, resultCode));
                    }

                    @Override
                    public void onRepeat(int attempt) {
                    }
                });
    }

    /**
     * Closes the operational day on the server; the handler gets the day's card operations.
     */
    public void closeDay(CloseDayHandler handler) {
        SessionDataHolder session = dynamicDataHolder.getSessionDataHolder();
        RetrofitNetworkManager.getInstance().executePostRequest(
                new BaseSessionRequest("closeDay", session.getLogin(), session.getSession()),
                CloseDayResponse.class,
                new CloseDayRequestNetworkCallbackReceiver(
                        new SessionProlongationInternalHandlerProxy<>(sessionExpiringController,
                                new CloseDayInternalHandlerImpl(handler, null, dynamicDataHolder)),
                        dynamicDataHolder));
    }

    private void saveLoginData(String login, LoginResponse response) {
        SessionDataHolder session = dynamicDataHolder.getSessionDataHolder();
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
        dynamicDataHolder.getCountersDataHolder().setOperationalDayNumber(response.getOperationalDayNumber());
        dynamicDataHolder.getCountersDataHolder().setTransactionNumber(response.getTransactionNumber());
        dynamicDataHolder.getCountersPrinterDataHolder().setOperationalDayNumber(response.getOperationalDayNumber());
        dynamicDataHolder.getCountersPrinterDataHolder().setTransactionNumber(response.getTransactionNumber());
        dynamicDataHolder.getPaymentInstrumentsDataHolder().setPaymentInstruments(response.getPaymentInstruments());
        ActivationDataHolder.getInstance().setActivationTypes(
                response.getActivationTypes() == null ? new ArrayList<>() : response.getActivationTypes());
        sessionExpiringController.start(response.getSessionLifetime());
    }
}
