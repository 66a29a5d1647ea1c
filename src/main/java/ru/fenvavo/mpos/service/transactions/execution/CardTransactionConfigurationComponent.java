/*
 * Once the card reader reports that configuration is done, this component builds the reader's
 * transaction parameters and starts reading the card. The parameters come from the transaction
 * DTO, the merchant and custom-configuration singletons, and the key data in the DTO's
 * configuration. Type, amount and start date are written into the shared TransactionData, and the
 * handler is told configuration is complete before readCard is called. Progress events reach the
 * handler only when it also implements CardStatusInternalHandler. Configuration or card-data
 * errors first force-disconnect the reader and then report to the handler with an error payload
 * that wraps transactionData.
 */
package ru.fenvavo.mpos.service.transactions.execution;

import java.util.Date;
import java.util.HashMap;

import java9.util.function.Consumer;
import java9.util.stream.StreamSupport;

import ru.fenvavo.mpos.service.data.CustomConfigurationHolder;
import ru.fenvavo.mpos.service.hardware.ForceDisconnectCallbackWithAutoTimeout;
import ru.fenvavo.mpos.service.hardware.configuration.CardReaderConfigurationInternalHandler;
import ru.fenvavo.mpos.service.hardware.dto.KeyType;
import ru.fenvavo.mpos.service.hardware.error.AllError;
import ru.fenvavo.mpos.service.hardware.error.ErrorHandler;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.CardDataConv;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.CardReaderConv;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.ContactlessLimitConv;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.CustomSettingTerminalConv;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.EncryptionKeysConv;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.TransactionComponentsConv;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.interfaces.CardDataStatusTransactionHandlerConv;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.interfaces.CardReaderProgressHandlerConv;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.interfaces.CardReaderResponseExternalHandlerConv;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.interfaces.ErrorEnumInterfaceConv;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.interfaces.PinCodeResponseHandlerConv;
import ru.fenvavo.mpos.service.network.utils.MerchantDataHolder;
import ru.fenvavo.mpos.service.transactions.conversion.ContactlessModeConverter;
import ru.fenvavo.mpos.service.transactions.conversion.InternalGoodsDataConverter;
import ru.fenvavo.mpos.service.transactions.conversion.InternalMacDataConverter;
import ru.fenvavo.mpos.service.transactions.data.TransactionData;
import ru.fenvavo.mpos.service.transactions.data.error.TransactionErrorData;
import ru.fenvavo.mpos.service.transactions.dto.TransactionDto;
import ru.fenvavo.mpos.service.transactions.handling.CardStatusInternalHandler;
import ru.fenvavo.mpos.service.transactions.handling.TransactionInternalHandler;

import timber.log.Timber;

public class CardTransactionConfigurationComponent implements CardReaderConfigurationInternalHandler {

    /**
     * Used only when the DTO's country code is null. An empty string from the DTO is passed
     * through unchanged.
     */
    private static final String DEFAULT_COUNTRY_CODE = "643";
    /**
     * Used only when the DTO's terminal capabilities value is null.
     */
    private static final String DEFAULT_TERMINAL_CAPABILITIES = "E0C0F8";
    private final TransactionDto transactionDto;
    private final TransactionData transactionData;
    private final CardReaderConv cardReader;
    /**
     * Receives configuration completion and all errors. Card progress events are forwarded to it
     * only if it is also a CardStatusInternalHandler.
     */
    private final TransactionInternalHandler handler;
    private final CardReaderResponseExternalHandlerConv cardReaderCallbackHandler;
    private final PinCodeResponseHandlerConv pinCodeResponseHandler;

    public CardTransactionConfigurationComponent(TransactionDto transactionDto,
                                                 TransactionData transactionData,
                                                 CardReaderConv cardReader,
                                                 TransactionInternalHandler handler,
                                                 CardReaderResponseExternalHandlerConv cardReaderCallbackHandler,
                                                 PinCodeResponseHandlerConv pinCodeResponseHandler) {
        this.transactionDto = transactionDto;
        this.transactionData = transactionData;
        this.cardReader = cardReader;
        this.handler = handler;
        this.cardReaderCallbackHandler = cardReaderCallbackHandler;
        this.pinCodeResponseHandler = pinCodeResponseHandler;
    }

    @Override
    public void onSuccess() {
        // The parameter object handed to cardReader.readCard at the end of this method.
        TransactionComponentsConv transactionComponentsConv = new TransactionComponentsConv();

        transactionComponentsConv.setTransactionType(transactionDto.getTransactionType());
        // The amount is turned into text with String.valueOf, so its format follows the DTO
        // value's numeric type with no padding added.
        transactionComponentsConv.setAmount(String.valueOf(transactionDto.getTransactionAmount()));
        transactionComponentsConv.setCurrency(transactionDto.getTransactionCurrency().getCurrency3DigitCode());
        transactionComponentsConv.setCountryCode(transactionDto.getCountryCode() != null ? transactionDto.getCountryCode()
                : DEFAULT_COUNTRY_CODE);
        transactionComponentsConv.setCurrencyExponent(String.valueOf(transactionDto.getTransactionCurrency().getExponent()));
        transactionComponentsConv.setTerminalCapabilities(transactionDto.getTerminalCapabilities() != null ? transactionDto.getTerminalCapabilities()
                : DEFAULT_TERMINAL_CAPABILITIES);
        transactionComponentsConv.setRrn(transactionDto.getRrn());
        transactionComponentsConv.setMaskedPan(transactionDto.getCardNumber());
        transactionComponentsConv.setMerchantId(transactionDto.getMerchantId());
        transactionComponentsConv.setContactlessMode(new ContactlessModeConverter().convert(transactionDto.getContactlessMode()));
        transactionComponentsConv.setGoodsData(new InternalGoodsDataConverter().convert(transactionDto.getGoodsData()));
        // Reads the CustomConfigurationHolder singleton at call time, so settings changed before
        // this callback fires are picked up.
        transactionComponentsConv.setCustomSettingTerminalConv(new CustomSettingTerminalConv.Builder()
                .setOfflineMode(CustomConfigurationHolder.getInstance().isOfflineMode())
                .setVisaTest23Completed(CustomConfigurationHolder.getInstance().isVisaTest23Completed())
                .setEnergySaverModeTime(CustomConfigurationHolder.getInstance().getEnergySaverModeTime())
                .setShutDownModeTime(CustomConfigurationHolder.getInstance().getShutDownModeTime())
                .build());
        // Merchant category and name/location come from the MerchantDataHolder singleton, not from
        // the DTO.
        transactionComponentsConv.setMerchantCategoryCode(MerchantDataHolder.getInstance().getMerchantCategoryCode());
        transactionComponentsConv.setMerchantNameAndLocation(MerchantDataHolder.getInstance().getMerchantNameAndLocation());
        transactionComponentsConv.setAdditionalTerminalCapabilities(transactionDto.getAdditionalTerminalCapabilities());
        transactionComponentsConv.setTerminalType(transactionDto.getTerminalType());
        transactionComponentsConv.setTransactionQualifiersConv(transactionDto.getTransactionQualifiersConv());
        transactionComponentsConv.setMacData(new InternalMacDataConverter().convert(transactionDto.getMacDataContainer()));
        transactionComponentsConv.setExternalTerminalId(transactionDto.getExternalTerminalId());
        transactionComponentsConv.setBinRangeConv(transactionDto.getBinRangesDataConv());

        // The contactless limit is looked up by the currency code set earlier on
        // transactionComponentsConv, so setCurrency must run before this. Without configuration
        // data or default limit data, setLimit is never called.
        if (transactionDto.getConfigurationData() != null && transactionDto.getConfigurationData().getDefaultLimitData() != null) {
            transactionComponentsConv.setLimit(installPatametersForOnlyContactTransaction(transactionDto
                    .getConfigurationData()
                    .getDefaultLimitData()
                    .getCurrentContactlessLimit(transactionComponentsConv.getCurrency())));
        }

        EncryptionKeysConv encryptionKeysConv = new EncryptionKeysConv();

        // Copy every key present in the configuration into the matching encryption key slot
        StreamSupport.stream(new HashMap<KeyType, Consumer<String>>() {{
            // Each key type maps to its own setter, so the unspecified HashMap iteration order
            // does not change the result. The null-check filter must stay before forEach, because
            // getKey dereferences the whole chain unchecked.
            put(KeyType.TPK, encryptionKeysConv::setPinEncryptionKey);
            put(KeyType.TMAK, encryptionKeysConv::setMacGenerationKey);
            put(KeyType.TDK, encryptionKeysConv::setDataEncryptionKey);
        }}.entrySet())
                .filter(entry -> mapElementNotNull(entry.getKey()))
                .forEach(entry -> entry.getValue().accept(getKey(entry.getKey())));

        // If none of the three keys was present, null is passed instead of an empty keys object.
        transactionComponentsConv.setEncryptionKeys(encryptionKeysConv.notEmpty() ? encryptionKeysConv : null);
        // Type, amount and the current time are recorded before reading starts. Error callbacks
        // wrap transactionData, so they then carry these values.
        transactionData.setTransactionType(transactionDto.getTransactionType());
        transactionData.setTransactionAmount(transactionDto.getTransactionAmount());
        transactionData.setTransactionDate(new Date());

        // Sent before readCard, so the handler learns configuration finished before any progress
        // or error callback from the read.
        handler.onConfigurationCompleted();

        // Arguments in order: parameters, the external response handler, the progress listener
        // below, the card-data status listener, and the PIN handler, all passed in at
        // construction.
        cardReader.readCard(transactionComponentsConv, cardReaderCallbackHandler, new CardReaderProgressHandlerConv() {
            @Override
            public void onPleaseInsertCard() {
                // With a plain TransactionInternalHandler, the insert, remove, inserted and
                // use-chip events are only logged.
                if (isCardStatusHandler()) {
                    ((CardStatusInternalHandler) handler).onPleaseInsertCard();
                }
                Timber.d("CardReaderProgressHandler insert card");
            }

            @Override
            public void onPleaseRemoveCard() {
                if (isCardStatusHandler()) {
                    ((CardStatusInternalHandler) handler).onPleaseRemoveCard();
                }
                Timber.d("CardReaderProgressHandler remove card");
            }

            @Override
            public void onCardInserted() {
                if (isCardStatusHandler()) {
                    ((CardStatusInternalHandler) handler).onCardInserted();
                }
                Timber.d("CardReaderProgressHandler card inserted");
            }

            @Override
            public void useChip() {
                if (isCardStatusHandler()) {
                    ((CardStatusInternalHandler) handler).useChip();
                }
                Timber.d("CardReaderProgressHandler use chip");
            }

            @Override
            public void onStatusChanged() {
                // This and the mobile-instructions event have no log line, so with a handler that
                // is not a CardStatusInternalHandler they are dropped silently.
                if (isCardStatusHandler()) {
                    ((CardStatusInternalHandler) handler).onStatusChanged();
                }
            }

            @Override
            public void onNeedToCompleteMobileInstructionsAndTapAgain() {
                if (isCardStatusHandler()) {
                    ((CardStatusInternalHandler) handler).onNeedToCompleteMobileInstructionsAndTapAgain();
                }
            }
        }, new CardDataStatusTransactionHandlerConv() {
            @Override
            public void success(final CardDataConv cardData) {
                // Only logs. The CardDataConv is not used in this class.
                Timber.d("CardDataStatusTransactionHandler success");
            }

            @Override
            public void error(final ErrorEnumInterfaceConv errorEnumInterface) {
                // The reader is disconnected first, and the error is reported only from the
                // disconnect callback. The reader's code goes through getCommonEnumByCode, then
                // AllError.convertByErrorHandler.
                cardReader.disconnectWithOutCallBacks(new ForceDisconnectCallbackWithAutoTimeout() {
                    @Override
                    public void onCardReaderForceDisconnected() {
                        handler.onError(AllError.convertByErrorHandler(errorEnumInterface.getCommonEnumByCode(errorEnumInterface.getCode())), new TransactionErrorData(transactionData, null));
                    }
                }, null);
            }

            @Override
            public void unsupportedMethod() {
                Timber.d("CardDataStatusTransactionHandler unsupportedMethod");
            }
        }, pinCodeResponseHandler);
    }

    /**
     * Has no null checks. Call it only after mapElementNotNull returned true for the same keyType,
     * or a missing level throws NullPointerException.
     */
    private String getKey(KeyType keyType) {
        return transactionDto
                .getConfigurationData()
                .getKeyDataMap()
                .get(keyType)
                .getKey();
    }

    /**
     * Checks every level, from configuration data down to the key string, in the same order getKey
     * walks it.
     */
    private boolean mapElementNotNull(KeyType keyType) {
        return transactionDto.getConfigurationData() != null
                && transactionDto.getConfigurationData().getKeyDataMap() != null
                && transactionDto.getConfigurationData().getKeyDataMap().get(keyType) != null
                && transactionDto.getConfigurationData().getKeyDataMap().get(keyType).getKey() != null;
    }


    /**
     * This changes the given limit object in place and returns that same object. Example: if
     * onlyContactOperation is TRUE and the limit was "00050000", it becomes "00000000" and the
     * flag is cleared. If the flag is null or false, the limit is returned untouched.
     */
    public ContactlessLimitConv installPatametersForOnlyContactTransaction(ContactlessLimitConv contactlessLimitConv) {
        if (transactionData.getOnlyContactOperation() != null && transactionData.getOnlyContactOperation()) {
            // A zero contactless limit restricts this operation to contact cards only
            contactlessLimitConv.setContactlessTransactionLimit("00000000");
            // Clearing the flag makes the contact-only restriction apply to one configuration pass
            // only. A later onSuccess on the same TransactionData keeps the configured limit.
            transactionData.setOnlyContactOperation(false);
        }
        return contactlessLimitConv;
    }

    @Override
    public void onSuccessException(final ErrorHandler exception) {
        // Only a non-null description is copied into readerError. The transaction then continues
        // exactly as on plain success.
        if (exception.getFinalDescription() != null) {
            transactionDto.setReaderError(exception.getFinalDescription());
        }
        onSuccess();
    }

    @Override
    public void onError(final ErrorHandler errorHandler) {
        // Unlike the card-data error path, the given ErrorHandler is reported as-is, after the
        // reader has been force-disconnected.
        cardReader.disconnectWithOutCallBacks(new ForceDisconnectCallbackWithAutoTimeout() {
            @Override
            public void onCardReaderForceDisconnected() {
                handler.onError(errorHandler, new TransactionErrorData(transactionData, null));
            }
        }, null);
    }

    private boolean isCardStatusHandler() {
        return handler instanceof CardStatusInternalHandler;
    }

}
