/*
 * Carries the outcome of a host-run operation to the code that finishes a payment. A caller
 * creates it with the implicit no-argument constructor and fills it by chaining setResultCode and
 * setErrorMessage, each of which returns this object.
 */
package ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data;

import java.util.Date;

import ru.fenvavo.mpos.service.hardware.external.cardreaderlib.data.enums.CardTransTypeConv;

/**
 * The end of an operation a reader ran with its own host: the result code (0 for success), the
 * host's code and message, and what the receipt shows. The library's readers report none; the
 * card strategy gives the server's "reconciliation required" this way.
 */
public class TransactionCompletionDataConv {
    /**
     * Defaults to 0, which counts as success, so an instance whose result code is never set reads
     * as successful.
     */
    private int resultCode;
    /**
     * Apart from errorMessage, no setter exists for this field or any field below, so on instances
     * of this class they keep their defaults: null for objects and false for the two booleans.
     */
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

    /**
     * Returns this so a result and its message can be set in one expression, such as new
     * TransactionCompletionDataConv().setResultCode(code).setErrorMessage(message).
     */
    public TransactionCompletionDataConv setResultCode(int resultCode) {
        this.resultCode = resultCode;
        return this;
    }

    public String getHostResultCode() {
        return hostResultCode;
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

    public CardTransTypeConv getCardEntryType() {
        return cardEntryType;
    }

    /**
     * Reads false unless assigned, since primitive booleans default to false; isSign behaves the
     * same way.
     */
    public boolean isPinEntered() {
        return pinEntered;
    }

    public boolean isSign() {
        return sign;
    }

    public String getTerminalNumber() {
        return terminalNumber;
    }

    public String getAuthorizationCode() {
        return authorizationCode;
    }

    public String getRrn() {
        return rrn;
    }

    public String getMaskedCardNumber() {
        return maskedCardNumber;
    }

    public String getCardExpiryDate() {
        return cardExpiryDate;
    }

    public String getPaymentSystemName() {
        return paymentSystemName;
    }

    public String getTransactionNumber() {
        return transactionNumber;
    }

    public String getReceipt() {
        return receipt;
    }

    public String getCardHolderName() {
        return cardHolderName;
    }
}
