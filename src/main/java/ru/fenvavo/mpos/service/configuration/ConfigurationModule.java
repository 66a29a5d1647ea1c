/*
 * Declares what the service asks of its configuration layer. Most queries are answered
 * synchronously from state stored at login: the allowed operations and activation types, user,
 * merchant, session, configuration and payment-instrument rights. Two setters change how the
 * network layer talks to the server, namely the answer language and the server URL. The three
 * request methods return nothing; each result reaches the caller later, only through the
 * InternalHandler passed in. Queries therefore reflect whichever login last filled the stored
 * state.
 */
package ru.fenvavo.mpos.service.configuration;

import java.util.List;

import ru.fenvavo.mpos.service.commons.handler.InternalHandler;
import ru.fenvavo.mpos.service.configuration.data.RegisterRequestData;
import ru.fenvavo.mpos.service.configuration.dto.SetLanguageDto;
import ru.fenvavo.mpos.service.data.MerchantData;
import ru.fenvavo.mpos.service.data.UserData;
import ru.fenvavo.mpos.service.data.dynamic.objects.ActivationType;
import ru.fenvavo.mpos.service.data.dynamic.objects.Configuration;
import ru.fenvavo.mpos.service.data.dynamic.objects.OperationType;
import ru.fenvavo.mpos.service.data.dynamic.objects.PIDataType;
import ru.fenvavo.mpos.service.data.dynamic.objects.PIDataTypeAccess;
import ru.fenvavo.mpos.service.network.OutputData;
import ru.fenvavo.mpos.service.network.response.BaseSessionResponse;
import ru.fenvavo.mpos.service.network.response.CheckConnectionResponse;

/**
 * The configuration the last login brought, the network settings, and the requests that concern
 * the terminal rather than an operation.
 */
public interface ConfigurationModule {

    /**
     * True only when the operation appears in the allowed list below.
     */
    boolean isOperationAllowed(OperationType operationType);

    List<OperationType> getAllowedOperationsList();

    List<ActivationType> getAllowedActivationTypes();

    UserData getLastActivatedUser();

    MerchantData getLastActivatedMerchant();

    String getLastUsedSession();

    void setLanguage(SetLanguageDto setLanguageDto);

    void setNewServerUrl(String newServerUrl);

    /**
     * The outcome, success or failure, comes back only through the handler.
     */
    void checkConnectionToMposServer(InternalHandler<OutputData<CheckConnectionResponse>> internalHandler);

    void sendRegisterRequest(InternalHandler<OutputData<BaseSessionResponse>> internalHandler,
                             RegisterRequestData registerRequestData, String fcmToken);

    void getLicense(InternalHandler<OutputData<BaseSessionResponse>> internalHandler);

    boolean isVirtualPinPadDevice();

    boolean isPaymentInstrumentsAllowed(PIDataType pIDataType);

    /**
     * Combines two checks: the instrument must be allowed, and its access list must contain the
     * given kind.
     */
    boolean isPaymentInstrumentAccess(PIDataType pIDataType, PIDataTypeAccess pIDataTypeAccess);

    boolean hasPaymentInstruments();

    Configuration getConfiguration();
}
