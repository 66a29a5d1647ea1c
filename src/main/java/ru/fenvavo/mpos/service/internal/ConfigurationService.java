/*
 * Combines queries over the stored configuration with three server requests: checkConnection,
 * sendRegisterRequest and getLicense. These three return nothing and report through the handler
 * passed in. The permission queries answer per operation type, activation type and payment
 * instrument type, and getConfiguration exposes the whole configuration.
 */
package ru.fenvavo.mpos.service.internal;

import java.util.List;

import ru.fenvavo.mpos.service.configuration.data.RegisterRequestData;
import ru.fenvavo.mpos.service.configuration.dto.SetLanguageDto;
import ru.fenvavo.mpos.service.data.MerchantData;
import ru.fenvavo.mpos.service.data.UserData;
import ru.fenvavo.mpos.service.data.dynamic.objects.ActivationType;
import ru.fenvavo.mpos.service.data.dynamic.objects.Configuration;
import ru.fenvavo.mpos.service.data.dynamic.objects.OperationType;
import ru.fenvavo.mpos.service.data.dynamic.objects.PIDataType;
import ru.fenvavo.mpos.service.data.dynamic.objects.PIDataTypeAccess;
import ru.fenvavo.mpos.service.handling.CheckConnectionHandler;
import ru.fenvavo.mpos.service.handling.GetLicenseHandler;
import ru.fenvavo.mpos.service.handling.SendRegisterRequestHandler;

/**
 * The service's configuration: what the logged-in user may do, the terminal settings, and the
 * connection check, registration and licence requests.
 */
public interface ConfigurationService {

    boolean isOperationAllowed(OperationType operationType);

    List<OperationType> getAllowedOperationsList();

    List<ActivationType> getAllowedActivationTypes();

    UserData getLastActivatedUser();

    MerchantData getLastActivatedMerchant();

    String getLastUsedSession();

    void setLanguage(SetLanguageDto setLanguageDto);

    /**
     * Takes the server URL as a plain string; the interface sets no format for it.
     */
    void setNewServerUrl(String newServerUrl);

    void checkConnection(CheckConnectionHandler handler);

    /**
     * The fcmToken goes along with the registration data, and the outcome reaches the handler.
     */
    void sendRegisterRequest(SendRegisterRequestHandler handler, RegisterRequestData registerRequestData, String fcmToken);

    void getLicense(GetLicenseHandler handler);

    boolean isVirtualPinPadDevice();

    boolean isPaymentInstrumentsAllowed(PIDataType pIDataType);

    /**
     * Unlike isPaymentInstrumentsAllowed, this asks about one kind of access to the given
     * instrument type.
     */
    boolean isPaymentInstrumentAccess(PIDataType pIDataType, PIDataTypeAccess pIDataTypeAccess);

    boolean hasPaymentInstruments();

    Configuration getConfiguration();
}
