/*
 * Holds one card reader's configuration as read from JSON, with each field bound by Gson
 * annotations to the named key, and exposes it through getters. The list getters strip null
 * entries from the stored lists in place and hand back a fresh empty list when a list is absent.
 * getContactlessApplicationIdentifiers also writes into the stored identifiers: it merges each
 * one's contactless limits with the reader-wide ones via getAllContactlessLimits and fills missing
 * capabilities from the reader. Later calls to the other identifier getters therefore see those
 * changes.
 */
package ru.fenvavo.mpos.service.data.dynamic.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import java9.util.stream.Stream;
import java9.util.stream.StreamSupport;

public class Reader {
    @Expose
    @SerializedName("ExternalTerminalId")
    private String externalTerminalId;
    @Expose
    @SerializedName("ExternalMerchantId")
    private String externalFirmId;
    @Expose
    @SerializedName("@rnum")
    private String readerNumber;
    @Expose
    @SerializedName("@rnm")
    private String readerName;
    @Expose
    @SerializedName("@rtp")
    private CardReaderType cardReaderType = CardReaderType.UNKNOWN;
    @Expose
    @SerializedName("@tc")
    private String terminalCapabilities;
    @Expose
    @SerializedName("@tca")
    private String additionalTerminalCapabilities;
    @Expose
    @SerializedName("@tcr")
    private String terminalCapabilitiesForRefund;
    @Expose
    @SerializedName("@tpcl")
    private ContactlessType contactlessType = ContactlessType.UNKNOWN;

    @Expose
    @SerializedName("@tpk")
    @Deprecated
    private String terminalPinKey;

    @Expose
    @SerializedName("tpk")
    private TerminalKey terminalPinKeyNew;

    @Expose
    @SerializedName("@kcv")
    @Deprecated
    private String keyCheckValue;

    @Expose
    @SerializedName("tmk")
    private TerminalKey terminalMasterKeyNew;

    @Expose
    @SerializedName("PK")
    @Deprecated
    private String pinEncryptionKey;

    @Expose
    @SerializedName("DK")
    private String dataEncryptionKey;

    @Expose
    @SerializedName("MK")
    private String macGenerationKey;

    @Expose
    @SerializedName("tdkKey")
    private TerminalKey terminalDataKey;

    @Expose
    @SerializedName("mackey")
    private TerminalKey terminalMacKeyNew;

    @Expose
    @SerializedName("PublicKey")
    private List<PublicKey> publicKeys;

    @Expose
    @SerializedName("AID")
    private List<ApplicationIdentifier> applicationIdentifiers;

    @Expose
    @SerializedName("CNLS")
    private List<ContactlessLimit> contactlessLimits;
    @Expose
    @SerializedName("@cc")
    private String countryCode;
    @Expose
    @SerializedName("@info")
    private String info;
    /**
     * Both booleans read as false when their keys are absent.
     */
    @Expose
    @SerializedName("CashBox")
    private boolean cashBox;
    @Expose
    @SerializedName("CashBoxType")
    private boolean cashBoxType;
    @Expose
    @SerializedName("TerminalTransactionQualifiers")
    private String terminalTransactionQualifiers;
    @Expose
    @SerializedName("externalType")
    private String terminalType;
    @Expose
    @SerializedName("Firmware")
    private Firmware firmware;

    public String getTerminalTransactionQualifiers() {
        return terminalTransactionQualifiers;
    }

    public boolean isCashBoxType() {
        return cashBoxType;
    }

    public boolean isCashBox() {
        return cashBox;
    }

    public String getExternalFirmId() {
        return externalFirmId;
    }

    public String getExternalTerminalId() {
        return externalTerminalId;
    }

    public Firmware getFirmware() {
        return firmware;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getInfo() {
        return info;
    }

    public String getReaderName() {
        return readerName;
    }

    public String getReaderNumber() {
        return readerNumber;
    }

    public CardReaderType getCardReaderType() {
        return cardReaderType;
    }

    public String getTerminalCapabilities() {
        return terminalCapabilities;
    }

    public String getTerminalCapabilitiesForRefund() {
        return terminalCapabilitiesForRefund;
    }

    public String getTerminalPinKey() {
        return terminalPinKey;
    }

    public String getKeyCheckValue() {
        return keyCheckValue;
    }

    public TerminalKey getTerminalPinKeyNew() {
        return terminalPinKeyNew;
    }

    public TerminalKey getTerminalMasterKeyNew() {
        return terminalMasterKeyNew;
    }

    public ContactlessType getContactlessType() {
        return contactlessType;
    }

    public String getPinEncryptionKey() {
        return pinEncryptionKey;
    }

    public String getDataEncryptionKey() {
        return dataEncryptionKey;
    }

    public String getMacGenerationKey() {
        return macGenerationKey;
    }

    /**
     * Returns the stored list itself, so changes made by the caller reach this reader. A missing
     * list yields a new empty list that is not kept, so adding to it changes nothing here.
     */
    public List<PublicKey> getPublicKeys() {
        if (publicKeys != null) {
            // removeAll with a singleton of null drops every null element, which Gson produces for
            // null entries in a JSON array.
            publicKeys.removeAll(Collections.singleton(null));
        }
        return publicKeys == null ? new ArrayList<>() : publicKeys;
    }

    public List<ApplicationIdentifier> getApplicationIdentifiers() {
        if (applicationIdentifiers != null) {
            applicationIdentifiers.removeAll(Collections.singleton(null));
        }
        return applicationIdentifiers == null ? new ArrayList<>() : applicationIdentifiers;
    }

    /**
     * Builds a new list holding only identifiers typed CONTACT, and any other type is left out.
     * The entries are the stored objects, not copies.
     */
    public List<ApplicationIdentifier> getContactApplicationIdentifiers() {
        if (applicationIdentifiers != null) {
            // Nulls go first so the getType call below cannot meet a null element.
            applicationIdentifiers.removeAll(Collections.singleton(null));
            List<ApplicationIdentifier> contactIdentifiers = new ArrayList<>();
            for (ApplicationIdentifier identifier : applicationIdentifiers) {
                if (identifier.getType() == ApplicationIdentifierType.CONTACT) {
                    contactIdentifiers.add(identifier);
                }
            }
            return contactIdentifiers;
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Only CONTACTLESS identifiers come back, but the merge of limits runs on every stored
     * identifier, contact ones included, and those changes stay on the shared objects.
     */
    public List<ApplicationIdentifier> getContactlessApplicationIdentifiers() {
        if (applicationIdentifiers != null) {
            applicationIdentifiers.removeAll(Collections.singleton(null));
            List<ApplicationIdentifier> contactlessIdentifiers = new ArrayList<>();
                for (ApplicationIdentifier identifier : applicationIdentifiers) {
                    // Each identifier's own limits are merged with the reader-wide ones, its own
                    // winning per currency. Repeating the call gives the same currencies, because
                    // after the first merge the stored list already holds every reader currency.
                    identifier.setContactlessLimits(getAllContactlessLimits(identifier.getContactlessLimits(), getContactlessLimits()));
                }
            for (ApplicationIdentifier identifier : applicationIdentifiers) {
                if (identifier.getType() == ApplicationIdentifierType.CONTACTLESS) {
                    // A capability already set on the identifier is kept; the reader's value is
                    // copied in only when the identifier has none and the reader has one.
                    if (identifier.getTerminalCapabilities() == null && getTerminalCapabilities() != null) {
                        identifier.setTerminalCapabilities(getTerminalCapabilities());
                    }
                    if (identifier.getAdditionalTerminalCapabilities() == null && getAdditionalTerminalCapabilities() != null) {
                        identifier.setAdditionalTerminalCapabilities(getAdditionalTerminalCapabilities());
                    }
                    contactlessIdentifiers.add(identifier);
                }
            }
            return contactlessIdentifiers;
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Merges both lists into one limit per currency code; a limit from the first list wins over the second.
     */
    public static List<ContactlessLimit> getAllContactlessLimits(List<ContactlessLimit> aidContactlessLimits, List<ContactlessLimit> contactlessLimits) {
        // Streams the first list before the second, and the containsKey check keeps the first
        // entry seen per currency code while skipping later ones. For example, own limits {643: A}
        // and reader limits {643: B, 840: C} give A and C. Null lists are filtered out, so two
        // nulls give an empty list.
        Map<String, ContactlessLimit> limitsMap = Stream.of(aidContactlessLimits, contactlessLimits)
                .filter(limits -> limits != null)
                .flatMap(StreamSupport::stream)
                .collect(HashMap::new, (m, limit) -> {
                    if (!m.containsKey(limit.getCurrencyCode())) {
                        m.put(limit.getCurrencyCode(), limit);
                    }
                }, HashMap::putAll);
        // The order of the result follows HashMap iteration, not the input order.
        return new ArrayList<>(limitsMap.values());
    }

    /**
     * Same rules as getPublicKeys: the stored list with nulls removed, or a new empty list that is
     * not kept.
     */
    public List<ContactlessLimit> getContactlessLimits() {
        if (contactlessLimits != null) {
            contactlessLimits.removeAll(Collections.singleton(null));
        }
        return contactlessLimits == null ? new ArrayList<>() : contactlessLimits;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setCardReaderType(CardReaderType cardReaderType) {
        this.cardReaderType = cardReaderType;
    }

    public String getAdditionalTerminalCapabilities() {
        return additionalTerminalCapabilities;
    }

    public String getTerminalType() {
        return terminalType;
    }

    @Override
    public String toString() {
        // Prints the reader type, a space and the reader number, falling back to info when the
        // number is null; for example, number "12" gives the type followed by " 12".
        return (readerNumber != null) ? cardReaderType + " " + readerNumber : cardReaderType + " " + info;
    }

    public TerminalKey getTerminalMacKeyNew() {
        return terminalMacKeyNew;
    }

    public TerminalKey getTerminalDataKey() {
        return terminalDataKey;
    }
}
