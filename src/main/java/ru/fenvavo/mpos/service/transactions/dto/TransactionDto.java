/*
 * A mutable holder that travels with a transaction. The caller fills the request fields through
 * setters, and the service then writes the session, numbers, reader output and result codes into
 * the same object as the flow goes on. Nothing here checks or derives a value, and each accessor
 * reads or writes a single field. clearDataResultAndDescription is the only method that touches
 * several fields, and it changes just the four result fields.
 */
package ru.fenvavo.mpos.service.transactions.dto;

import java.util.List;

import ru.fenvavo.mpos.service.data.dynamic.objects.CardReaderType;
import ru.fenvavo.mpos.service.data.dynamic.objects.ContactlessType;
import ru.fenvavo.mpos.service.data.dynamic.objects.Currency;
import ru.fenvavo.mpos.service.data.dynamic.objects.GoodsData;
import ru.fenvavo.mpos.service.data.dynamic.objects.MacData;
import ru.fenvavo.mpos.service.data.dynamic.objects.PIDataType;
import ru.fenvavo.mpos.service.hardware.configuration.data.ConfigurationData;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.BinRangesDataConv;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.CardReaderConv;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.MifareDataConv;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.TransactionQualifiersConv;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.enums.CardTransTypeConv;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.enums.TransactionTypeConv;
import ru.fenvavo.mpos.service.transactions.data.TransactionMoneyInteractionType;
import ru.fenvavo.mpos.service.transactions.data.VerificationType;

/**
 * What a transaction is asked to do, filled by the caller, and the session and numbers the service
 * gives it while it runs. The card reader is null for a transaction without a card; the numbers "for
 * reversal" name the transaction a reversal undoes, the "original" ones the payment a refund
 * returns.
 */
public class TransactionDto {

    private String login;
    /**
     * Until the service writes the session and the two numbers below, all three read as null.
     */
    private String session;
    private TransactionTypeConv transactionType;
    private TransactionMoneyInteractionType transactionMoneyInteractionType;
    /**
     * setCardReader does not touch cardReaderType or savedCardReaderName. Each of the three is set
     * on its own, so they can describe different readers if only one is updated.
     */
    private CardReaderConv cardReader;
    private CardReaderType cardReaderType;
    private String savedCardReaderName;
    /**
     * As a boxed Long, an amount that was never set is null, not 0, and unboxing it into a long
     * throws NullPointerException.
     */
    private Long transactionAmount;
    private Currency transactionCurrency;
    private PIDataType piDataType;
    /**
     * The goods list is kept by reference, not copied, so any change the caller makes to it after
     * setGoodsData is seen here.
     */
    private List<GoodsData> goodsData;
    private Integer transactionNumber;
    private Integer operationalDayNumber;
    /**
     * Each number pairs with the operational day number beside it. For both the reversal pair and
     * the original pair, the Integers stay null unless a caller sets them.
     */
    private Integer transactionNumberForReversal;
    private Integer operationalDayNumberForReversal;
    private Integer originalTransactionNumber;
    private Integer originalOperationalDayNumber;
    private String cardNumber;
    private String originalCardNumber;
    private String rrn;
    private String cardHolderName;
    /**
     * As a primitive, autoReversal reads false until it is set, with no "unknown" state like the
     * boxed fields have.
     */
    private boolean autoReversal;
    private String geoLocation;

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public TransactionTypeConv getTransactionType() {
        return transactionType;
    }

    /**
     * The money interaction type below is stored apart from the card reader, so setting CASH does
     * not clear cardReader. RegisterTransactionDto also keeps its own money interaction type next
     * to this object, and the two are not linked.
     */
    public void setTransactionType(TransactionTypeConv transactionType) {
        this.transactionType = transactionType;
    }

    public TransactionMoneyInteractionType getTransactionMoneyInteractionType() {
        return transactionMoneyInteractionType;
    }

    public void setTransactionMoneyInteractionType(TransactionMoneyInteractionType transactionMoneyInteractionType) {
        this.transactionMoneyInteractionType = transactionMoneyInteractionType;
    }

    public CardReaderConv getCardReader() {
        return cardReader;
    }

    public void setCardReader(CardReaderConv cardReader) {
        this.cardReader = cardReader;
    }

    public CardReaderType getCardReaderType() {
        return cardReaderType;
    }

    public void setCardReaderType(CardReaderType cardReaderType) {
        this.cardReaderType = cardReaderType;
    }

    public String getSavedCardReaderName() {
        return savedCardReaderName;
    }

    public void setSavedCardReaderName(String savedCardReaderName) {
        this.savedCardReaderName = savedCardReaderName;
    }

    public Long getTransactionAmount() {
        return transactionAmount;
    }

    /**
     * No range check is made here, so a zero or negative amount is stored as given.
     */
    public void setTransactionAmount(Long transactionAmount) {
        this.transactionAmount = transactionAmount;
    }

    public Currency getTransactionCurrency() {
        return transactionCurrency;
    }

    public void setTransactionCurrency(Currency transactionCurrency) {
        this.transactionCurrency = transactionCurrency;
    }

    public PIDataType getPiDataType() {
        return piDataType;
    }

    public void setPiDataType(PIDataType piDataType) {
        this.piDataType = piDataType;
    }

    public List<GoodsData> getGoodsData() {
        return goodsData;
    }

    public void setGoodsData(List<GoodsData> goodsData) {
        this.goodsData = goodsData;
    }

    public Integer getTransactionNumber() {
        return transactionNumber;
    }

    public void setTransactionNumber(Integer transactionNumber) {
        this.transactionNumber = transactionNumber;
    }

    public Integer getOperationalDayNumber() {
        return operationalDayNumber;
    }

    public void setOperationalDayNumber(Integer operationalDayNumber) {
        this.operationalDayNumber = operationalDayNumber;
    }

    public Integer getTransactionNumberForReversal() {
        return transactionNumberForReversal;
    }

    public void setTransactionNumberForReversal(Integer transactionNumberForReversal) {
        this.transactionNumberForReversal = transactionNumberForReversal;
    }

    public Integer getOperationalDayNumberForReversal() {
        return operationalDayNumberForReversal;
    }

    public void setOperationalDayNumberForReversal(Integer operationalDayNumberForReversal) {
        this.operationalDayNumberForReversal = operationalDayNumberForReversal;
    }

    public Integer getOriginalTransactionNumber() {
        return originalTransactionNumber;
    }

    public void setOriginalTransactionNumber(Integer originalTransactionNumber) {
        this.originalTransactionNumber = originalTransactionNumber;
    }

    public Integer getOriginalOperationalDayNumber() {
        return originalOperationalDayNumber;
    }

    public void setOriginalOperationalDayNumber(Integer originalOperationalDayNumber) {
        this.originalOperationalDayNumber = originalOperationalDayNumber;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    /**
     * cardNumber and originalCardNumber are independent strings, and nothing here masks or
     * compares them.
     */
    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getOriginalCardNumber() {
        return originalCardNumber;
    }

    public void setOriginalCardNumber(String originalCardNumber) {
        this.originalCardNumber = originalCardNumber;
    }

    public String getRrn() {
        return rrn;
    }

    public void setRrn(String rrn) {
        this.rrn = rrn;
    }

    public String getCardHolderName() {
        return cardHolderName;
    }

    public void setCardHolderName(String cardHolderName) {
        this.cardHolderName = cardHolderName;
    }

    public boolean isAutoReversal() {
        return autoReversal;
    }

    public void setAutoReversal(boolean autoReversal) {
        // Setting autoReversal does not fill the reversal numbers, which are set separately.
        this.autoReversal = autoReversal;
    }

    /**
     * "latitude,longitude" of the device, or null when unknown.
     */
    public String getGeoLocation() {
        // The string comes back as stored; nothing here parses or checks the coordinates.
        return geoLocation;
    }

    public void setGeoLocation(String geoLocation) {
        this.geoLocation = geoLocation;
    }

    // Card reader fields: what the reader read, the host answered and the reader is configured with.
    private boolean fallback;
    /**
     * Card data is kept as the reader returned it, with the encrypted track beside clearPan and
     * pinBlock; this class does not encrypt, decode or check any of it.
     */
    private String encryptedTrack2Data;
    private String discretionaryData;
    /**
     * Because trackLength is a primitive int, 0 is both the default and a real value, so nothing
     * here tells an unset length from a zero one.
     */
    private int trackLength;
    private String tlv;
    private String terminalCapabilities;
    private String terminalVerificationResults;
    private String transactionStatusInformation;
    private String keySerialNumber;
    private String pinKsn;
    /**
     * OnlineCardDataDto has its own fields for card number, verification type and Mifare data, so
     * setting them here does not change that object.
     */
    private CardTransTypeConv cardMethod;
    private MifareDataConv mifareData;
    private String clearPan;
    private String pinBlock;
    /**
     * The sign flag is separate from verificationType, and setting one leaves the other alone, so
     * sign may be null while VerificationType.isSign() returns true.
     */
    private Boolean sign;
    private VerificationType verificationType;
    private String encryptedHashesContainer;
    /**
     * clearDataResultAndDescription does not reset status, so it keeps its last value across
     * answers unless set again.
     */
    private String status;
    /**
     * These four codes are the only fields clearDataResultAndDescription sets to null. Each setter
     * below replaces only its own field.
     */
    private String resultCode;
    private String descriptionResultCode;
    private String resultCodeHost;
    private String descriptionResultCodeHost;
    private String countryCode;
    private String merchantId;
    /**
     * Reader configuration values such as country code, merchant id, contactless mode, terminal
     * type and capabilities are plain fields here; none of them is derived from configurationData.
     */
    private ContactlessType contactlessMode;
    private String additionalTerminalCapabilities;
    private String terminalType;
    private TransactionQualifiersConv transactionQualifiersConv;
    private MacData macDataContainer;
    private String externalTerminalId;
    private BinRangesDataConv binRangesDataConv;
    private ConfigurationData configurationData;
    /**
     * readerError is a string kept apart from resultCode, so a reader fault and a server code can
     * both be present.
     */
    private String readerError;
    private String reconciliationId;

    public void setFallback(boolean fallback) {
        this.fallback = fallback;
    }

    public String getEncryptedTrack2Data() {
        return encryptedTrack2Data;
    }

    public void setEncryptedTrack2Data(String encryptedTrack2Data) {
        this.encryptedTrack2Data = encryptedTrack2Data;
    }

    public void setDiscretionaryData(String discretionaryData) {
        this.discretionaryData = discretionaryData;
    }

    public void setTrackLength(int trackLength) {
        this.trackLength = trackLength;
    }

    public String getTlv() {
        return tlv;
    }

    public void setTlv(String tlv) {
        this.tlv = tlv;
    }

    public String getTerminalCapabilities() {
        return terminalCapabilities;
    }

    public void setTerminalCapabilities(String terminalCapabilities) {
        this.terminalCapabilities = terminalCapabilities;
    }

    public void setTerminalVerificationResults(String terminalVerificationResults) {
        this.terminalVerificationResults = terminalVerificationResults;
    }

    public void setTransactionStatusInformation(String transactionStatusInformation) {
        this.transactionStatusInformation = transactionStatusInformation;
    }

    public void setKeySerialNumber(String keySerialNumber) {
        this.keySerialNumber = keySerialNumber;
    }

    public void setPinKsn(String pinKsn) {
        this.pinKsn = pinKsn;
    }

    public CardTransTypeConv getCardMethod() {
        return cardMethod;
    }

    public void setCardMethod(CardTransTypeConv cardMethod) {
        this.cardMethod = cardMethod;
    }

    public void setMifareData(MifareDataConv mifareData) {
        this.mifareData = mifareData;
    }

    public String getClearPan() {
        return clearPan;
    }

    /**
     * clearPan and cardNumber are separate, and setting the clear PAN does not fill or mask
     * cardNumber.
     */
    public void setClearPan(String clearPan) {
        this.clearPan = clearPan;
    }

    public String getPinBlock() {
        return pinBlock;
    }

    public void setPinBlock(String pinBlock) {
        this.pinBlock = pinBlock;
    }

    public void setSign(Boolean sign) {
        this.sign = sign;
    }

    public VerificationType getVerificationType() {
        return verificationType;
    }

    public void setVerificationType(VerificationType verificationType) {
        this.verificationType = verificationType;
    }

    public void setEncryptedHashesContainer(String encryptedHashesContainer) {
        this.encryptedHashesContainer = encryptedHashesContainer;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getResultCode() {
        return resultCode;
    }

    /**
     * Setting only the code leaves the old descriptionResultCode in place. A new code stored after
     * an earlier answer would sit beside the old description unless clearDataResultAndDescription
     * ran first.
     */
    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getDescriptionResultCode() {
        return descriptionResultCode;
    }

    public void setDescriptionResultCode(String descriptionResultCode) {
        this.descriptionResultCode = descriptionResultCode;
    }

    /**
     * The host code and its description are also set one at a time, with no link kept between
     * them.
     */
    public void setResultCodeHost(String resultCodeHost) {
        this.resultCodeHost = resultCodeHost;
    }

    public void setDescriptionResultCodeHost(String descriptionResultCodeHost) {
        this.descriptionResultCodeHost = descriptionResultCodeHost;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public ContactlessType getContactlessMode() {
        return contactlessMode;
    }

    public void setContactlessMode(ContactlessType contactlessMode) {
        this.contactlessMode = contactlessMode;
    }

    public String getAdditionalTerminalCapabilities() {
        return additionalTerminalCapabilities;
    }

    public void setAdditionalTerminalCapabilities(String additionalTerminalCapabilities) {
        this.additionalTerminalCapabilities = additionalTerminalCapabilities;
    }

    public String getTerminalType() {
        return terminalType;
    }

    public void setTerminalType(String terminalType) {
        this.terminalType = terminalType;
    }

    public TransactionQualifiersConv getTransactionQualifiersConv() {
        return transactionQualifiersConv;
    }

    public void setTransactionQualifiersConv(TransactionQualifiersConv transactionQualifiersConv) {
        this.transactionQualifiersConv = transactionQualifiersConv;
    }

    public MacData getMacDataContainer() {
        return macDataContainer;
    }

    /**
     * The MAC container is stored by reference like the other objects here, and no copy is made on
     * set or get.
     */
    public void setMacDataContainer(MacData macDataContainer) {
        this.macDataContainer = macDataContainer;
    }

    public String getExternalTerminalId() {
        return externalTerminalId;
    }

    public void setExternalTerminalId(String externalTerminalId) {
        this.externalTerminalId = externalTerminalId;
    }

    public BinRangesDataConv getBinRangesDataConv() {
        return binRangesDataConv;
    }

    /**
     * binRangesDataConv and configurationData are held as given; this class neither loads nor
     * refreshes them.
     */
    public void setBinRangesDataConv(BinRangesDataConv binRangesDataConv) {
        this.binRangesDataConv = binRangesDataConv;
    }

    public ConfigurationData getConfigurationData() {
        return configurationData;
    }

    public void setConfigurationData(ConfigurationData configurationData) {
        this.configurationData = configurationData;
    }

    public void setReaderError(String readerError) {
        this.readerError = readerError;
    }

    public String getReconciliationId() {
        return reconciliationId;
    }

    /**
     * clearDataResultAndDescription also leaves reconciliationId alone.
     */
    public void setReconciliationId(String reconciliationId) {
        this.reconciliationId = reconciliationId;
    }

    /**
     * Forgets the last answer's codes and descriptions before a new one is kept.
     */
    public void clearDataResultAndDescription() {
        // Only these four fields change. Status, reconciliationId, the card data and the
        // transaction numbers keep their values, so the transaction's identity and card data
        // survive the reset.
        resultCode = null;
        descriptionResultCode = null;
        resultCodeHost = null;
        descriptionResultCodeHost = null;
    }
}
