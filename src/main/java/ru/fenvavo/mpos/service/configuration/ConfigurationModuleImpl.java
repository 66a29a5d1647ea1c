/*
 * Answers configuration queries by reading the session and payment-instrument holders of the
 * shared DynamicDataHolder and the process-wide activation and reader singletons. It also sends
 * terminal-level requests through the process-wide RetrofitNetworkManager. Nothing is cached here,
 * so every call reads the holders afresh and follows the latest login. Each request method builds
 * a request, hands it over together with the expected response class, and wraps the caller's
 * handler in an OutputDataNetworkCallbackReceiver. The answer therefore arrives asynchronously.
 */
package ru.fenvavo.mpos.service.configuration;

import java.util.ArrayList;
import java.util.List;

import ru.fenvavo.mpos.service.authorization.data.Access;
import ru.fenvavo.mpos.service.commons.handler.InternalHandler;
import ru.fenvavo.mpos.service.configuration.data.RegisterRequestData;
import ru.fenvavo.mpos.service.configuration.dto.SetLanguageDto;
import ru.fenvavo.mpos.service.data.CurrentReaderHolder;
import ru.fenvavo.mpos.service.data.MerchantData;
import ru.fenvavo.mpos.service.data.UserData;
import ru.fenvavo.mpos.service.data.dynamic.ActivationDataHolder;
import ru.fenvavo.mpos.service.data.dynamic.DynamicDataHolder;
import ru.fenvavo.mpos.service.data.dynamic.SessionDataHolder;
import ru.fenvavo.mpos.service.data.dynamic.objects.ActivationType;
import ru.fenvavo.mpos.service.data.dynamic.objects.CardReaderType;
import ru.fenvavo.mpos.service.data.dynamic.objects.Configuration;
import ru.fenvavo.mpos.service.data.dynamic.objects.OperationType;
import ru.fenvavo.mpos.service.data.dynamic.objects.PIDataType;
import ru.fenvavo.mpos.service.data.dynamic.objects.PIDataTypeAccess;
import ru.fenvavo.mpos.service.data.dynamic.objects.PaymentInstrumentStructureData;
import ru.fenvavo.mpos.service.network.HttpClientConfiguration;
import ru.fenvavo.mpos.service.network.OutputData;
import ru.fenvavo.mpos.service.network.OutputDataNetworkCallbackReceiver;
import ru.fenvavo.mpos.service.network.request.BaseRequest;
import ru.fenvavo.mpos.service.network.request.BaseSessionRequest;
import ru.fenvavo.mpos.service.network.request.RegisterRequest;
import ru.fenvavo.mpos.service.network.response.BaseSessionResponse;
import ru.fenvavo.mpos.service.network.response.CheckConnectionResponse;
import ru.fenvavo.mpos.service.network.retrofit.RetrofitNetworkManager;

public class ConfigurationModuleImpl implements ConfigurationModule {

    /**
     * Shared with the rest of the service. The holders it returns are the same final objects on
     * every call, so values set elsewhere are seen here at once.
     */
    private final DynamicDataHolder dynamicDataHolder;

    public ConfigurationModuleImpl(DynamicDataHolder dynamicDataHolder) {
        this.dynamicDataHolder = dynamicDataHolder;
    }

    @Override
    public boolean isOperationAllowed(OperationType operationType) {
        // The whole list is rebuilt on each call and then searched. It never contains null, so a
        // null operationType gives false.
        return getAllowedOperationsList().contains(operationType);
    }

    /**
     * The processes of the user's access rights that are switched on, in their order; a process
     * with an unknown name is left out.
     */
    @Override
    public List<OperationType> getAllowedOperationsList() {
        List<OperationType> operations = new ArrayList<>();
        // A null access or a null process list yields an empty list, not an error.
        Access access = getSessionDataHolder().getAccess();
        if (access != null && access.getProcessList() != null) {
            for (Access.Process process : access.getProcessList()) {
                OperationType operationType = OperationType.getByCode(process.getName());
                // Unknown names and values that are false or null are skipped. For example, three
                // processes (one known and true, one unknown and true, one known with a null
                // value) give a one-element list. A known process listed twice as true appears
                // twice.
                if (operationType != null && Boolean.TRUE.equals(process.getValue())) {
                    operations.add(operationType);
                }
            }
        }
        return operations;
    }

    @Override
    public List<ActivationType> getAllowedActivationTypes() {
        // Comes from the ActivationDataHolder singleton, not from the dynamicDataHolder passed to
        // the constructor.
        return ActivationDataHolder.getInstance().getActivationTypes();
    }

    @Override
    public UserData getLastActivatedUser() {
        return getSessionDataHolder().getUser();
    }

    @Override
    public MerchantData getLastActivatedMerchant() {
        return getSessionDataHolder().getMerchant();
    }

    @Override
    public String getLastUsedSession() {
        return getSessionDataHolder().getSession();
    }

    @Override
    public void setLanguage(SetLanguageDto setLanguageDto) {
        // Only forwards the language. A null setLanguageDto throws a NullPointerException before
        // anything changes.
        RetrofitNetworkManager.getInstance().setLanguage(setLanguageDto.getLanguage());
    }

    /**
     * Only the URL changes; timeout, attempts and the other settings stay.
     */
    @Override
    public void setNewServerUrl(String newServerUrl) {
        // The current configuration must be non-null, because its getters are called without a
        // check. Its gzip flag, timeout, attempts, content type and server choice are copied into
        // a new object, which is then set in its place.
        HttpClientConfiguration configuration = RetrofitNetworkManager.getInstance().getHttpClientConfiguration();
        RetrofitNetworkManager.getInstance().setHttpClientConfiguration(
                HttpClientConfiguration.createConfiguration(newServerUrl, configuration.isGzipEnabled(),
                        configuration.getTimeout(), configuration.getAttemptsNumber(),
                        configuration.getContentType(), configuration.getServerChoose()));
    }

    @Override
    public void checkConnectionToMposServer(InternalHandler<OutputData<CheckConnectionResponse>> internalHandler) {
        // Built from the request name alone, without the stored login or session.
        RetrofitNetworkManager.getInstance().executePostRequest(new BaseRequest("checkConnection"),
                CheckConnectionResponse.class, new OutputDataNetworkCallbackReceiver<>(internalHandler));
    }

    @Override
    public void sendRegisterRequest(InternalHandler<OutputData<BaseSessionResponse>> internalHandler,
                                    RegisterRequestData registerRequestData, String fcmToken) {
        // Login and session are read from the holder at send time, null if never set.
        // registerRequestData must be non-null, since its form data is read without a check.
        // fcmToken is passed on as given.
        RetrofitNetworkManager.getInstance().executePostRequest(
                new RegisterRequest(getSessionDataHolder().getLogin(), getSessionDataHolder().getSession(),
                        registerRequestData.getFormData(), fcmToken),
                BaseSessionResponse.class, new OutputDataNetworkCallbackReceiver<>(internalHandler));
    }

    @Override
    public void getLicense(InternalHandler<OutputData<BaseSessionResponse>> internalHandler) {
        // Uses the generic session request type with the stored login and session, and expects a
        // BaseSessionResponse.
        RetrofitNetworkManager.getInstance().executePostRequest(
                new BaseSessionRequest("getLicense", getSessionDataHolder().getLogin(), getSessionDataHolder().getSession()),
                BaseSessionResponse.class, new OutputDataNetworkCallbackReceiver<>(internalHandler));
    }

    /**
     * The A90 takes the PIN on its own screen, on a virtual PIN-pad.
     */
    @Override
    public boolean isVirtualPinPadDevice() {
        // The reader type code comes from the process-wide CurrentReaderHolder. Any code that
        // getByCode does not map to AISINO_A90 gives false.
        return CardReaderType.getByCode(CurrentReaderHolder.getInstance().getCardReaderType()) == CardReaderType.AISINO_A90;
    }

    @Override
    public boolean isPaymentInstrumentsAllowed(PIDataType pIDataType) {
        // False when the user lacks the instrument or its access flag is not TRUE.
        return dynamicDataHolder.getPaymentInstrumentsDataHolder().getAccessPaymentInstrument(pIDataType);
    }

    /**
     * True only for an allowed instrument whose operations include the given one.
     */
    @Override
    public boolean isPaymentInstrumentAccess(PIDataType pIDataType, PIDataTypeAccess pIDataTypeAccess) {
        // data is null when the user lacks the instrument. isPaymentInstrumentsAllowed is then
        // false, so the && stops before data.getAccessList() can throw.
        PaymentInstrumentStructureData data =
                dynamicDataHolder.getPaymentInstrumentsDataHolder().getPaymentInstumentStructureData(pIDataType);
        return isPaymentInstrumentsAllowed(pIDataType)
                && data.getAccessList() != null && data.getAccessList().contains(pIDataTypeAccess);
    }

    @Override
    public boolean hasPaymentInstruments() {
        return dynamicDataHolder.getPaymentInstrumentsDataHolder().hasPaymentInstruments();
    }

    /**
     * Null before the first login.
     */
    @Override
    public Configuration getConfiguration() {
        return getSessionDataHolder().getConfiguration();
    }

    private SessionDataHolder getSessionDataHolder() {
        return dynamicDataHolder.getSessionDataHolder();
    }
}
