/*
 * A mutable record that the transaction flow fills in field by field as it learns each value.
 * Beyond the one-way confirmation flag it has no logic. Wrapper-typed fields start null, meaning
 * not known yet, while the two primitive flags start false. Values are stored exactly as given,
 * with no checks or conversions, so any rules about formats or consistency between fields sit with
 * the callers.
 */
package ru.fenvavo.mpos.service.transactions.data;

import java.util.Date;

import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.MifareDataConv;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.enums.CardTransTypeConv;
import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.enums.TransactionTypeConv;

/**
 * The record of a transaction that the flow handler gets: what was done, under which numbers,
 * and what the server said about the merchant and the payment instrument.
 */
public class TransactionData {

    /**
     * The operation type uses the reader library's enum and is null until set.
     */
    private TransactionTypeConv transactionType;
    private TransactionMoneyInteractionType moneyInteractionType;
    /**
     * A Long rather than a long, so null can mean that no amount was set; the class applies no
     * unit or scale, so the number means whatever its setter was given.
     */
    private Long transactionAmount;
    /**
     * Date is mutable and both the setter and the getter pass the same object, so changing a
     * returned Date also changes this record.
     */
    private Date transactionDate;
    /**
     * Both numbers are Integer, so null marks a number that has not been set; callers must check
     * for null before unboxing them.
     */
    private Integer transactionNumber;
    private Integer operationalDayNumber;
    /**
     * The card number and the original card number are independent fields, and neither is derived
     * from the other here.
     */
    private String cardNumber;
    private String originalCardNumber;
    /**
     * Kept as a plain string and not parsed or checked here.
     */
    private String formUrl;
    /**
     * Starts false. Only processingConfirmation changes it, and it can only set it to true.
     */
    private boolean confirmationInProcess;
    /**
     * The merchant details are stored as given, with no format checks; firmExternalId sits beside
     * firmId, and the two are not linked in this class.
     */
    private String firmId;
    private String firmTitle;
    private String firmAddress;
    private String firmPhone;
    private String firmWeb;
    private String firmInn;
    private String firmExternalId;
    /**
     * The terminal id and the external terminal id are stored separately, in the same way as the
     * merchant pair above.
     */
    private String terminalId;
    private String terminalExternalId;
    /**
     * Free text, stored exactly as the setter receives it.
     */
    private String transactionGeoLocation;

    public TransactionTypeConv getTransactionType() {
        return transactionType;
    }

    public void setTransactionType(TransactionTypeConv transactionType) {
        this.transactionType = transactionType;
    }

    public TransactionMoneyInteractionType getMoneyInteractionType() {
        return moneyInteractionType;
    }

    public void setMoneyInteractionType(TransactionMoneyInteractionType moneyInteractionType) {
        this.moneyInteractionType = moneyInteractionType;
    }

    public Long getTransactionAmount() {
        return transactionAmount;
    }

    public void setTransactionAmount(Long transactionAmount) {
        this.transactionAmount = transactionAmount;
    }

    public Date getTransactionDate() {
        return transactionDate;
    }

    public void setTransactionDate(Date transactionDate) {
        this.transactionDate = transactionDate;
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

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getOriginalCardNumber() {
        return originalCardNumber;
    }

    public void setOriginalCardNumber(String originalCardNumber) {
        this.originalCardNumber = originalCardNumber;
    }

    public String getFormUrl() {
        return formUrl;
    }

    public void setFormUrl(String formUrl) {
        this.formUrl = formUrl;
    }

    /**
     * Marks the transaction as registered and waiting for its confirmation.
     */
    public void processingConfirmation() {
        // No method clears the flag, so a TransactionData object cannot go back to false; a fresh
        // object is needed for that.
        confirmationInProcess = true;
    }

    public boolean isConfirmationInProcess() {
        return confirmationInProcess;
    }

    public String getFirmId() {
        return firmId;
    }

    public void setFirmId(String firmId) {
        this.firmId = firmId;
    }

    public String getFirmTitle() {
        return firmTitle;
    }

    public void setFirmTitle(String firmTitle) {
        this.firmTitle = firmTitle;
    }

    public String getFirmAddress() {
        return firmAddress;
    }

    public void setFirmAddress(String firmAddress) {
        this.firmAddress = firmAddress;
    }

    public String getFirmPhone() {
        return firmPhone;
    }

    public void setFirmPhone(String firmPhone) {
        this.firmPhone = firmPhone;
    }

    public String getFirmWeb() {
        return firmWeb;
    }

    public void setFirmWeb(String firmWeb) {
        this.firmWeb = firmWeb;
    }

    public String getFirmInn() {
        return firmInn;
    }

    public void setFirmInn(String firmInn) {
        this.firmInn = firmInn;
    }

    public String getFirmExternalId() {
        return firmExternalId;
    }

    public void setFirmExternalId(String firmExternalId) {
        this.firmExternalId = firmExternalId;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    public String getTerminalExternalId() {
        return terminalExternalId;
    }

    public void setTerminalExternalId(String terminalExternalId) {
        this.terminalExternalId = terminalExternalId;
    }

    public String getTransactionGeoLocation() {
        return transactionGeoLocation;
    }

    public void setTransactionGeoLocation(String transactionGeoLocation) {
        this.transactionGeoLocation = transactionGeoLocation;
    }

    // Card reader fields: the card, the host's answer and what a reversal of it may do.
    private String terminalCapabilities;
    /**
     * These card and application values are plain strings stored as given and are not parsed or
     * validated here.
     */
    private String terminalVerificationResults;
    private String transactionStatusInformation;
    private String applicationId;
    private String applicationLabel;
    private String cardPaymentSystemType;
    private String cardExpiryDate;
    private String cardHolderName;
    /**
     * How the card was read, using the reader library's enum; CardTransactionTypeConverter turns
     * the same enum into its name for the caller.
     */
    private CardTransTypeConv cardMethod;
    /**
     * Held by reference. MifareDataConverter works on the same type and produces a new empty
     * instance from one.
     */
    private MifareDataConv mifareData;
    /**
     * Null until the verification type is set.
     */
    private VerificationType verificationType;
    /**
     * A Boolean, so there are three states: null means not stated, as distinct from an explicit
     * false.
     */
    private Boolean externalReversalOfLastOperation;
    /**
     * The host's result code, the authorization code, the rrn and the receipt number are all kept
     * as the strings given.
     */
    private String hostResultCode;
    private String authorizationCode;
    private String rrn;
    private String receiptNumber;
    /**
     * The terminal's receipt text as a single string, stored unchanged.
     */
    private String terminalReceipt;
    /**
     * A Boolean that can be null, unlike skipCompleteTransaction just below, which defaults to
     * false.
     */
    private Boolean onlyContactOperation;
    private boolean skipCompleteTransaction;
    /**
     * Both reversal flags are Boolean, so null is distinct from false; auto-unboxing a null
     * getReversible() result throws NullPointerException.
     */
    private Boolean reversible;
    private Boolean autoReversible;
    /**
     * Integer, and null until set; this class applies no unit or range.
     */
    private Integer reversalAvailabilityLimit;
    /**
     * The reversal starting point is held twice, once as a Date and once as a string. The two
     * setters are independent, so nothing in this class keeps them in step.
     */
    private Date reversalAvailabilityStartingPoint;
    private String reversalAvailabilityStartingPointGMT;

    public void setTerminalCapabilities(String terminalCapabilities) {
        this.terminalCapabilities = terminalCapabilities;
    }

    public void setTerminalVerificationResults(String terminalVerificationResults) {
        this.terminalVerificationResults = terminalVerificationResults;
    }

    public void setTransactionStatusInformation(String transactionStatusInformation) {
        this.transactionStatusInformation = transactionStatusInformation;
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    public void setApplicationLabel(String applicationLabel) {
        this.applicationLabel = applicationLabel;
    }

    public void setCardPaymentSystemType(String cardPaymentSystemType) {
        this.cardPaymentSystemType = cardPaymentSystemType;
    }

    public String getCardExpiryDate() {
        return cardExpiryDate;
    }

    public void setCardExpiryDate(String cardExpiryDate) {
        this.cardExpiryDate = cardExpiryDate;
    }

    public String getCardHolderName() {
        return cardHolderName;
    }

    public void setCardHolderName(String cardHolderName) {
        this.cardHolderName = cardHolderName;
    }

    public void setCardMethod(CardTransTypeConv cardMethod) {
        this.cardMethod = cardMethod;
    }

    public void setMifareData(MifareDataConv mifareData) {
        this.mifareData = mifareData;
    }

    public VerificationType getVerificationType() {
        return verificationType;
    }

    public void setVerificationType(VerificationType verificationType) {
        this.verificationType = verificationType;
    }

    public Boolean getExternalReversalOfLastOperation() {
        return externalReversalOfLastOperation;
    }

    public void setExternalReversalOfLastOperation(Boolean externalReversalOfLastOperation) {
        this.externalReversalOfLastOperation = externalReversalOfLastOperation;
    }

    public String getHostResultCode() {
        return hostResultCode;
    }

    public void setHostResultCode(String hostResultCode) {
        this.hostResultCode = hostResultCode;
    }

    public String getAuthorizationCode() {
        return authorizationCode;
    }

    public void setAuthorizationCode(String authorizationCode) {
        this.authorizationCode = authorizationCode;
    }

    public String getRrn() {
        return rrn;
    }

    public void setRrn(String rrn) {
        this.rrn = rrn;
    }

    public void setReceiptNumber(String receiptNumber) {
        this.receiptNumber = receiptNumber;
    }

    public String getTerminalReceipt() {
        return terminalReceipt;
    }

    public void setTerminalReceipt(String terminalReceipt) {
        this.terminalReceipt = terminalReceipt;
    }

    /**
     * Returns the wrapper, so the result may be null; callers must test for null before treating
     * it as true or false.
     */
    public Boolean getOnlyContactOperation() {
        return onlyContactOperation;
    }

    public void setOnlyContactOperation(Boolean onlyContactOperation) {
        this.onlyContactOperation = onlyContactOperation;
    }

    public boolean isSkipCompleteTransaction() {
        return skipCompleteTransaction;
    }

    /**
     * Primitive boolean, so this setter cannot clear the value to null the way the wrapper setters
     * can.
     */
    public void setSkipCompleteTransaction(boolean skipCompleteTransaction) {
        this.skipCompleteTransaction = skipCompleteTransaction;
    }

    /**
     * May return null when reversibility was never set; this is not the same as false.
     */
    public Boolean getReversible() {
        return reversible;
    }

    public void setReversible(Boolean reversible) {
        this.reversible = reversible;
    }

    public void setAutoReversible(Boolean autoReversible) {
        this.autoReversible = autoReversible;
    }

    public void setReversalAvailabilityLimit(Integer reversalAvailabilityLimit) {
        this.reversalAvailabilityLimit = reversalAvailabilityLimit;
    }

    /**
     * Stores the caller's Date object itself, so later changes to that object show through here.
     */
    public void setReversalAvailabilityStartingPoint(Date reversalAvailabilityStartingPoint) {
        this.reversalAvailabilityStartingPoint = reversalAvailabilityStartingPoint;
    }

    public void setReversalAvailabilityStartingPointGMT(String reversalAvailabilityStartingPointGMT) {
        this.reversalAvailabilityStartingPointGMT = reversalAvailabilityStartingPointGMT;
    }
}
