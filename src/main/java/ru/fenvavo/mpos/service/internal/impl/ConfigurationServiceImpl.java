/*
 * Implements ConfigurationService by handing almost every call straight to ConfigurationModule,
 * with no logic of its own. Queries for allowed operations, activation types, payment-instrument
 * rules, the last user, merchant and session, and the configuration return whatever the module
 * returns. Setters for language and server URL pass their arguments through. The three
 * asynchronous calls, checkConnection, sendRegisterRequest and getLicense, do not give the
 * caller's handler to the module directly. Each one wraps it in an internal handler
 * implementation. For the connection check and registration, that wrapper also gets the module and
 * the DynamicDataHolder, so it can work with both when the reply arrives. Results then reach the
 * caller through the wrapped handler, not through a return value.
 */
package ru.fenvavo.mpos.service.internal.impl;

import java.util.List;

import ru.fenvavo.mpos.service.configuration.ConfigurationModule;
import ru.fenvavo.mpos.service.configuration.data.RegisterRequestData;
import ru.fenvavo.mpos.service.configuration.dto.SetLanguageDto;
import ru.fenvavo.mpos.service.data.MerchantData;
import ru.fenvavo.mpos.service.data.UserData;
import ru.fenvavo.mpos.service.data.dynamic.DynamicDataHolder;
import ru.fenvavo.mpos.service.data.dynamic.objects.ActivationType;
import ru.fenvavo.mpos.service.data.dynamic.objects.Configuration;
import ru.fenvavo.mpos.service.data.dynamic.objects.OperationType;
import ru.fenvavo.mpos.service.data.dynamic.objects.PIDataType;
import ru.fenvavo.mpos.service.data.dynamic.objects.PIDataTypeAccess;
import ru.fenvavo.mpos.service.handling.CheckConnectionHandler;
import ru.fenvavo.mpos.service.handling.GetLicenseHandler;
import ru.fenvavo.mpos.service.handling.SendRegisterRequestHandler;
import ru.fenvavo.mpos.service.internal.ConfigurationService;
import ru.fenvavo.mpos.service.internal.SessionExpiringController;
import ru.fenvavo.mpos.service.internal.impl.handling.CheckConnectionInternalHandlerImpl;
import ru.fenvavo.mpos.service.internal.impl.handling.GetLicenseInternalHandlerImpl;
import ru.fenvavo.mpos.service.internal.impl.handling.SendRegisterRequestInternalHandlerImpl;

public class ConfigurationServiceImpl implements ConfigurationService {

    private final ConfigurationModule configurationModule;
    private final DynamicDataHolder dynamicDataHolder;
    private final SessionExpiringController sessionExpiringController;

    public ConfigurationServiceImpl(
            ConfigurationModule configurationModule,
            DynamicDataHolder dynamicDataHolder,
            SessionExpiringController sessionExpiringController
    ) {
        this.configurationModule = configurationModule;
        this.dynamicDataHolder = dynamicDataHolder;
        this.sessionExpiringController = sessionExpiringController;
    }

    /**
     * The answer comes entirely from the module, so any caching or defaults live there, not in
     * this class.
     */
    @Override
    public boolean isOperationAllowed(OperationType operationType) {
        return configurationModule.isOperationAllowed(operationType);
    }

    @Override
    public List<OperationType> getAllowedOperationsList() {
        return configurationModule.getAllowedOperationsList();
    }

    @Override
    public List<ActivationType> getAllowedActivationTypes() {
        return configurationModule.getAllowedActivationTypes();
    }

    @Override
    public UserData getLastActivatedUser() {
        return configurationModule.getLastActivatedUser();
    }

    @Override
    public MerchantData getLastActivatedMerchant() {
        return configurationModule.getLastActivatedMerchant();
    }

    @Override
    public String getLastUsedSession() {
        return configurationModule.getLastUsedSession();
    }

    @Override
    public void setLanguage(SetLanguageDto setLanguageDto) {
        configurationModule.setLanguage(setLanguageDto);
    }

    /**
     * Only forwards the URL. Whether later requests pick it up depends on the module.
     */
    @Override
    public void setNewServerUrl(String newServerUrl) {
        configurationModule.setNewServerUrl(newServerUrl);
    }

    @Override
    public void checkConnection(CheckConnectionHandler handler) {
        // The caller's handler is wrapped together with the module and dynamicDataHolder, so the
        // internal handler can reach both when the connection check completes. The result then
        // arrives through the handler's callbacks, not a return value.
        configurationModule
                .checkConnectionToMposServer(
                        new CheckConnectionInternalHandlerImpl(
                                handler,
                                configurationModule,
                                dynamicDataHolder
                        )
                );
    }

    @Override
    public void sendRegisterRequest(SendRegisterRequestHandler handler, RegisterRequestData registerRequestData, String fcmToken) {
        // The registration data and token pass through unchanged. The wrapper gets the module and
        // dynamicDataHolder in the same way as checkConnection does.
        configurationModule
                .sendRegisterRequest(
                        new SendRegisterRequestInternalHandlerImpl(
                                handler,
                                configurationModule,
                                dynamicDataHolder
                        ),
                        registerRequestData,
                        fcmToken
                );
    }

    @Override
    public void getLicense(GetLicenseHandler handler) {
        // This wrapper gets only the caller's handler, unlike the connection and registration
        // wrappers, which also receive the module and dynamicDataHolder.
        configurationModule.getLicense(new GetLicenseInternalHandlerImpl(handler));
    }

    @Override
    public boolean isVirtualPinPadDevice() {
        return configurationModule.isVirtualPinPadDevice();
    }

    /**
     * The payment-instrument checks and hasPaymentInstruments all defer to the module with the
     * same arguments.
     */
    @Override
    public boolean isPaymentInstrumentsAllowed(PIDataType pIDataType) {
        return configurationModule.isPaymentInstrumentsAllowed(pIDataType);
    }

    @Override
    public boolean isPaymentInstrumentAccess(PIDataType pIDataType, PIDataTypeAccess pIDataTypeAccess) {
        return configurationModule.isPaymentInstrumentAccess(pIDataType, pIDataTypeAccess);
    }

    @Override
    public boolean hasPaymentInstruments() {
        return configurationModule.hasPaymentInstruments();
    }

    @Override
    public Configuration getConfiguration() {
        // Returns whatever Configuration object the module holds. Nothing is copied or checked for
        // null here.
        return configurationModule.getConfiguration();
    }
}
