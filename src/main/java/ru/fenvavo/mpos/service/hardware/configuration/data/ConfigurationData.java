/*
 * Bundles everything needed to configure one reader: which reader it is, whether contactless is
 * on, its applications, CA public keys, terminal keys by type and default limits. Every field is
 * final and set once in the constructor. The lists and map inside are stored as passed, not
 * copied, so changes made by the caller stay visible here.
 */
package ru.fenvavo.mpos.service.hardware.configuration.data;

import java.util.Map;

import ru.fenvavo.mpos.service.hardware.dto.KeyType;

/**
 * What a reader is configured with before a card transaction, and which reader (type and serial
 * number) it is.
 */
public class ConfigurationData {
    /**
     * Together with serialNumber this names the reader. The state holders load and save per reader
     * by this same pair of type and serial number.
     */
    private final String cardReaderType;
    private final String serialNumber;
    private final boolean contactlessEnabled;
    private final ApplicationIdsData applicationIdsData;
    private final PublicKeysData publicKeysData;
    /**
     * Holds at most one KeyData per KeyType, since map keys are unique. A type absent from the map
     * has no key to load.
     */
    private final Map<KeyType, KeyData> keyDataMap;
    private final DefaultLimitData defaultLimitData;

    public ConfigurationData(String cardReaderType, String serialNumber, boolean contactlessEnabled, ApplicationIdsData applicationIdsData,
                             PublicKeysData publicKeysData, Map<KeyType, KeyData> keyDataMap, DefaultLimitData defaultLimitData) {
        this.cardReaderType = cardReaderType;
        this.serialNumber = serialNumber;
        this.contactlessEnabled = contactlessEnabled;
        this.applicationIdsData = applicationIdsData;
        this.publicKeysData = publicKeysData;
        this.keyDataMap = keyDataMap;
        this.defaultLimitData = defaultLimitData;
    }

    public String getCardReaderType() {
        return cardReaderType;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public boolean isContactlessEnabled() {
        return contactlessEnabled;
    }

    public ApplicationIdsData getApplicationIdsData() {
        return applicationIdsData;
    }

    public PublicKeysData getPublicKeysData() {
        return publicKeysData;
    }

    public Map<KeyType, KeyData> getKeyDataMap() {
        return keyDataMap;
    }

    public DefaultLimitData getDefaultLimitData() {
        return defaultLimitData;
    }
}
