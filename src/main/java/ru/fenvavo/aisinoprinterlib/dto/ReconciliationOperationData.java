/*
 * Mutable record of one card operation, filled by chaining its setters, each of which returns the
 * same instance. Every field starts unset: references are null and totalAmount is 0. No setter
 * checks its value, so empty or null text passes through as given. The only non-text fields are
 * the currency, the operation kind and the amount.
 */
package ru.fenvavo.aisinoprinterlib.dto;

import ru.fenvavo.aisinoprinterlib.enums.CurrencyCode;
import ru.fenvavo.aisinoprinterlib.enums.TransactionType;

/**
 * One card operation of a reconciliation. The amount is in minor units.
 */
public class ReconciliationOperationData {
    private String externalTerminalId;
    private String externalMerchantName;
    private String externalMerchantAdress;
    private String externalMerchantId;
    /**
     * Its exponent tells how many of totalAmount's digits are minor units; every currency in
     * CurrencyCode uses 2.
     */
    private CurrencyCode currencyCode;
    private TransactionType operationType;
    private String checkId;
    /**
     * Date and time stay separate strings with no format enforced here; nothing in this class
     * parses or combines them.
     */
    private String date;
    private String time;
    private String authorizationCode;
    private String cardNumber;
    private String cardType;
    private String refNumber;
    /**
     * With an exponent of 2, a value of 12345 reads as 123.45. A long leaves room for large sums,
     * and a negative value is not rejected here.
     */
    private long totalAmount;

    public String getExternalTerminalId() {
        return externalTerminalId;
    }

    public ReconciliationOperationData setExternalTerminalId(String externalTerminalId) {
        this.externalTerminalId = externalTerminalId;
        return this;
    }

    public String getExternalMerchantName() {
        return externalMerchantName;
    }

    public ReconciliationOperationData setExternalMerchantName(String externalMerchantName) {
        this.externalMerchantName = externalMerchantName;
        return this;
    }

    public String getExternalMerchantAdress() {
        return externalMerchantAdress;
    }

    public ReconciliationOperationData setExternalMerchantAdress(String externalMerchantAdress) {
        this.externalMerchantAdress = externalMerchantAdress;
        return this;
    }

    public String getExternalMerchantId() {
        return externalMerchantId;
    }

    public ReconciliationOperationData setExternalMerchantId(String externalMerchantId) {
        this.externalMerchantId = externalMerchantId;
        return this;
    }

    public CurrencyCode getCurrencyCode() {
        return currencyCode;
    }

    public ReconciliationOperationData setCurrencyCode(CurrencyCode currencyCode) {
        this.currencyCode = currencyCode;
        return this;
    }

    public TransactionType getOperationType() {
        return operationType;
    }

    /**
     * Chooses the operation kind, whose Message gives the name printed for it.
     */
    public ReconciliationOperationData setOperationType(TransactionType operationType) {
        this.operationType = operationType;
        return this;
    }

    public String getCheckId() {
        return checkId;
    }

    public ReconciliationOperationData setCheckId(String checkId) {
        this.checkId = checkId;
        return this;
    }

    public String getDate() {
        return date;
    }

    public ReconciliationOperationData setDate(String date) {
        this.date = date;
        return this;
    }

    public String getTime() {
        return time;
    }

    public ReconciliationOperationData setTime(String time) {
        this.time = time;
        return this;
    }

    public String getAuthorizationCode() {
        return authorizationCode;
    }

    public ReconciliationOperationData setAuthorizationCode(String authorizationCode) {
        this.authorizationCode = authorizationCode;
        return this;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public ReconciliationOperationData setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
        return this;
    }

    public String getCardType() {
        return cardType;
    }

    public ReconciliationOperationData setCardType(String cardType) {
        this.cardType = cardType;
        return this;
    }

    public String getRefNumber() {
        return refNumber;
    }

    public ReconciliationOperationData setRefNumber(String refNumber) {
        this.refNumber = refNumber;
        return this;
    }

    public long getTotalAmount() {
        return totalAmount;
    }

    /**
     * Stores the amount as given, with no rounding or scaling, so the caller converts from major
     * units first: 15.50 becomes 1550.
     */
    public ReconciliationOperationData setTotalAmount(long totalAmount) {
        this.totalAmount = totalAmount;
        return this;
    }
}
