package ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data;

import java.util.Date;

import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.enums.CardTransTypeConv;

/**
 * The end of an operation a reader ran with its own host: the result code (0 for success), the
 * host's code and message, and what the receipt shows.
 */
public class TransactionCompletionDataConv {
    private int resultCode;
    private String hostResultCode;
    private String errorMessage;
    private Date operationDateTime;
    private CardTransTypeConv cardEntryType;
    private boolean pinEntered;
    private boolean sign;
    private String terminalNumber;
    private String authorizationCode;
    private String rrn;
    private String maskedCardNumber;
    private String cardExpiryDate;
    private String paymentSystemName;
    private String transactionNumber;
    private String receipt;
    private String cardHolderName;

    public int getResultCode() {
        return resultCode;
    }

    public TransactionCompletionDataConv setResultCode(int resultCode) {
        this.resultCode = resultCode;
        return this;
    }

    public String getHostResultCode() {
        return hostResultCode;
    }

    public TransactionCompletionDataConv setHostResultCode(String hostResultCode) {
        this.hostResultCode = hostResultCode;
        return this;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public TransactionCompletionDataConv setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
        return this;
    }

    public Date getOperationDateTime() {
        return operationDateTime;
    }

    public TransactionCompletionDataConv setOperationDateTime(Date operationDateTime) {
        this.operationDateTime = operationDateTime;
        return this;
    }

    public CardTransTypeConv getCardEntryType() {
        return cardEntryType;
    }

    public TransactionCompletionDataConv setCardEntryType(CardTransTypeConv cardEntryType) {
        this.cardEntryType = cardEntryType;
        return this;
    }

    public boolean isPinEntered() {
        return pinEntered;
    }

    public TransactionCompletionDataConv setPinEntered(boolean pinEntered) {
        this.pinEntered = pinEntered;
        return this;
    }

    public boolean isSign() {
        return sign;
    }

    public TransactionCompletionDataConv setSign(boolean sign) {
        this.sign = sign;
        return this;
    }

    public String getTerminalNumber() {
        return terminalNumber;
    }

    public TransactionCompletionDataConv setTerminalNumber(String terminalNumber) {
        this.terminalNumber = terminalNumber;
        return this;
    }

    public String getAuthorizationCode() {
        return authorizationCode;
    }

    public TransactionCompletionDataConv setAuthorizationCode(String authorizationCode) {
        this.authorizationCode = authorizationCode;
        return this;
    }

    public String getRrn() {
        return rrn;
    }

    public TransactionCompletionDataConv setRrn(String rrn) {
        this.rrn = rrn;
        return this;
    }

    public String getMaskedCardNumber() {
        return maskedCardNumber;
    }

    public TransactionCompletionDataConv setMaskedCardNumber(String maskedCardNumber) {
        this.maskedCardNumber = maskedCardNumber;
        return this;
    }

    public String getCardExpiryDate() {
        return cardExpiryDate;
    }

    public TransactionCompletionDataConv setCardExpiryDate(String cardExpiryDate) {
        this.cardExpiryDate = cardExpiryDate;
        return this;
    }

    public String getPaymentSystemName() {
        return paymentSystemName;
    }

    public TransactionCompletionDataConv setPaymentSystemName(String paymentSystemName) {
        this.paymentSystemName = paymentSystemName;
        return this;
    }

    public String getTransactionNumber() {
        return transactionNumber;
    }

    public TransactionCompletionDataConv setTransactionNumber(String transactionNumber) {
        this.transactionNumber = transactionNumber;
        return this;
    }

    public String getReceipt() {
        return receipt;
    }

    public TransactionCompletionDataConv setReceipt(String receipt) {
        this.receipt = receipt;
        return this;
    }

    public String getCardHolderName() {
        return cardHolderName;
    }

    public TransactionCompletionDataConv setCardHolderName(String cardHolderName) {
        this.cardHolderName = cardHolderName;
        return this;
    }
}
